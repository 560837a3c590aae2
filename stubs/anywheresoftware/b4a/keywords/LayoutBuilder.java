// Replacement of the framework's layout loader: inflates res/layout/<name>, runs the layout's designer
// script, then binds each view with an id to the module's field and events.
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("deprecation")
public class LayoutBuilder {
	private static double scaleRate;
	private static int screenWidth, screenHeight;

	public static class ViewWrapperAndAnchor {
		public final View view;

		public ViewWrapperAndAnchor(View view) {
			this.view = view;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** Scales every view by 1 + rate x ((100%x + 100%y) / (320dip + 430dip) - 1). */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		float scale = (float) (1 + scaleRate * ((screenWidth + screenHeight) / (750 * Common.Density) - 1));
		for (ViewWrapperAndAnchor v : views.values()) {
			android.widget.AbsoluteLayout.LayoutParams lp = (android.widget.AbsoluteLayout.LayoutParams) v.view.getLayoutParams();
			lp.x = (int) (lp.x * scale);
			lp.y = (int) (lp.y * scale);
			lp.width = (int) (lp.width * scale);
			lp.height = (int) (lp.height * scale);
			if (v.view instanceof TextView) {
				TextView t = (TextView) v.view;
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, t.getTextSize() * scale);
			}
		}
	}

	public static void loadLayout(BA ba, ViewGroup parent, String name) throws Exception {
		name = name.toLowerCase(BA.cul);
		android.content.res.Resources res = ba.context.getResources();
		int first = parent.getChildCount();
		LayoutInflater.from(ba.context).inflate(res.getIdentifier(name, "layout", ba.context.getPackageName()), parent, true);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		// Only direct children added to parent are collected, so views nested inside an inflated
		// group get no field and no events; the library's loader binds every view of the layout.
		for (int i = first; i < parent.getChildCount(); i++) {
			View v = parent.getChildAt(i);
			views.put(v.getId() == View.NO_ID ? "view" + i : res.getResourceEntryName(v.getId()), new ViewWrapperAndAnchor(v));
		}
		screenWidth = ba.vg.getWidth();
		screenHeight = ba.vg.getHeight();
		Class.forName(ba.packageName + ".designerscripts.LS_" + name)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, parent.getWidth(), parent.getHeight(), Common.Density);
		Class<?> module = Class.forName(ba.className);
		for (Map.Entry<String, ViewWrapperAndAnchor> e : views.entrySet()) {
			if (e.getValue().view.getId() == View.NO_ID)
				continue;
			Field field = null;
			try {
				field = module.getField("_" + e.getKey());
			} catch (NoSuchFieldException ignored) {
			}
			@SuppressWarnings("unchecked")
			ViewWrapper<View> wrapper = field == null ? new ViewWrapper<View>() : (ViewWrapper<View>) field.getType().newInstance();
			wrapper.setObject(e.getValue().view);
			wrapper.innerInitialize(ba, e.getKey());
			if (field != null)
				field.set(ba.activity, wrapper);
		}
	}
}
