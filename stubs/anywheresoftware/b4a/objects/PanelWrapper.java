// Replacement of the framework's PanelWrapper: a view group that loads layouts.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class PanelWrapper extends ViewWrapper<ViewGroup> {
	public ViewWrapper<View> GetView(int index) {
		ViewWrapper<View> v = new ViewWrapper<View>();
		v.setObject(getObject().getChildAt(index));
		return v;
	}

	public void LoadLayout(String layoutFile, BA ba) throws Exception {
		LayoutBuilder.loadLayout(ba, getObject(), layoutFile);
	}
}
