/*
 * Scales all views at rate 0.3, then shifts panelbottom 2 px left and widens it to overhang both
 * sides.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lyproductcategory { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

views.get("panelbottom").vw.setLeft((int)((-2)));
// The extra 4*scale covers the -2 shift plus 2 px on the right at scale 1, e.g. -2 to 482 at width
// 480.
views.get("panelbottom").vw.setWidth((int)((1.0) * width + 4.0*scale));

}
}
