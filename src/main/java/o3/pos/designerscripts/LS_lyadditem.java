/*
 * Scales all views at rate 0.3, then sizes and places btnscan to fill the rest of the row after
 * btnsearchfromlist's scaled size and position.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lyadditem { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

// Example: width 480, btnsearchfromlist 100 wide and scale 1 give 480 - 100 - 30 = 350, leaving
// room for the 10*scale gap set below and 20 more.
views.get("btnscan").vw.setWidth((int)((1.0) * width - views.get("btnsearchfromlist").vw.getWidth() - 30.0* scale));
views.get("btnscan").vw.setLeft((int)(views.get("btnsearchfromlist").vw.getLeft() + views.get("btnsearchfromlist").vw.getWidth() + 10.0*scale));

}
}
