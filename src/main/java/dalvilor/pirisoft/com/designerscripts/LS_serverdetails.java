/*
 * Sets a 0.3 auto-scale rate, then scales each view in the given map by that rate.
 */
package dalvilor.pirisoft.com.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

public class LS_serverdetails{

public static void LS_general(java.util.LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
}
}
