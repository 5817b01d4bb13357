/*
 * Scales all views at rate 0.3, anchors panelbottom to the bottom edge slightly wider than the
 * screen, and right-aligns btnsearch.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lydailyprofitreport { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

// The -2 left and 1.05 * width make the panel overhang both sides, e.g. -2 to 502 at width 480.
views.get("panelbottom").vw.setLeft((int)((-2)));
views.get("panelbottom").vw.setWidth((int)((1.05) * width));
views.get("panelbottom").vw.setTop((int)((1.0) * height - views.get("panelbottom").vw.getHeight()));
// Right-aligns btnsearch with a 10*scale margin: width 480, scale 1 and a button 80 wide give left
// 390.
views.get("btnsearch").vw.setLeft((int)((1.0) * width - 10.0*scale -  views.get("btnsearch").vw.getWidth()));

}
}
