/*
 * Scales all views at rate 0.3, then pins panelbottom to the bottom edge and stretches it slightly
 * past both sides.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lycustomerlist { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

// With left -2 and width 1.05 * width, the panel overhangs both edges; at width 480 it spans -2 to
// 502.
views.get("panelbottom").vw.setLeft((int)((-2)));
views.get("panelbottom").vw.setWidth((int)((1.05) * width));
// Uses panelbottom's scaled height, e.g. height 800 and panel 60 put its top at 740.
views.get("panelbottom").vw.setTop((int)((1.0) * height - views.get("panelbottom").vw.getHeight()));

}
}
