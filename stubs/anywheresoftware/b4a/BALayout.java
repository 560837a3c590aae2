// Replacement of the framework's BALayout: the views of a layout at left, top, width and height.
package anywheresoftware.b4a;

import android.content.Context;

import anywheresoftware.b4a.keywords.Common;

@SuppressWarnings("deprecation")
public class BALayout extends android.widget.AbsoluteLayout {
	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		Common.Density = scale;
	}
}
