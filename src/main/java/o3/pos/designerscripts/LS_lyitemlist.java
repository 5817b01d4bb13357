/*
 * Scales all views at rate 0.3, then pins panelbottom to the bottom edge, slightly wider than the
 * screen.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lyitemlist { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

views.get("panelbottom").vw.setLeft((int)((-2)));
// With left -2 and 1.05 * width, the panel spans -2 to 502 at width 480.
views.get("panelbottom").vw.setWidth((int)((1.05) * width));
// Top from the scaled height: height 800 and panel 60 give 740.
views.get("panelbottom").vw.setTop((int)((1.0) * height - views.get("panelbottom").vw.getHeight()));

}
}
