// Replacement of the framework's ActivityWrapper: the activity's BALayout.
package anywheresoftware.b4a.objects;

import android.view.View;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

@SuppressWarnings("deprecation")
public class ActivityWrapper extends ViewWrapper<BALayout> {
	/**
	 * Unlike the framework's, this constructor ignores eventName and hooks no activity events.
	 */
	public ActivityWrapper(BA ba, String eventName) {
		setObject(ba.vg);
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(ba, getObject(), layoutFile);
	}

	public void AddView(View view, int left, int top, int width, int height) {
		getObject().addView(view, new BALayout.LayoutParams(width, height, left, top));
	}

	/** No debugger shell runs here. */
	public void reinitializeForShell(BA ba, String eventName) {
	}
}
