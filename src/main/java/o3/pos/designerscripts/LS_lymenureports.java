/*
 * Scales all views at rate 0.3, then stretches paneltopmenu and panelbottom past the screen edges,
 * with panelbottom at the bottom.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lymenureports { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

// Width 1.05 * width with left -2 spans -2 to 502 at width 480; the top of -2 also hides the
// panel's upper edge.
views.get("paneltopmenu").vw.setWidth((int)((1.05) * width));
views.get("paneltopmenu").vw.setLeft((int)((-2)));
views.get("paneltopmenu").vw.setTop((int)((-2)));
views.get("panelbottom").vw.setLeft((int)((-2)));
// Reads panelbottom's scaled height, so height 800 and panel 60 give top 740.
views.get("panelbottom").vw.setTop((int)((1.0) * height - views.get("panelbottom").vw.getHeight()));
views.get("panelbottom").vw.setWidth((int)((1.05) * width));

}
}
