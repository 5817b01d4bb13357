/*
 * Scales all views at rate 0.3, then stretches the top and bottom panels past the screen edges and
 * places btnlogout and btnexit side by side.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lymenu { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

// paneltopmenu moves 2 px past the top and left edges and widens to 1.05 * width, so it overhangs
// both sides, e.g. -2 to 502 at width 480.
views.get("paneltopmenu").vw.setWidth((int)((1.05) * width));
views.get("paneltopmenu").vw.setLeft((int)((-2)));
views.get("paneltopmenu").vw.setTop((int)((-2)));
views.get("panelbottom").vw.setLeft((int)((-2)));
// Uses panelbottom's scaled height, e.g. height 800 and panel 60 give top 740.
views.get("panelbottom").vw.setTop((int)((1.0) * height - views.get("panelbottom").vw.getHeight()));
views.get("panelbottom").vw.setWidth((int)((1.05) * width));
views.get("label1").vw.setWidth((int)((1.0) * width));
// btnlogout and btnexit each take half the width, 240 at width 480.
views.get("btnlogout").vw.setWidth((int)((1.0) * width /2.0));
// The setTop(5) two lines below replaces this value, so btnlogout ends at top 5.
views.get("btnlogout").vw.setTop((int)((1.0) * height - views.get("btnlogout").vw.getHeight()));
views.get("btnlogout").vw.setLeft((int)((5)));
views.get("btnlogout").vw.setTop((int)((5)));
views.get("btnexit").vw.setWidth((int)((1.0) * width /2.0));
// The setTop(5) at the end replaces this value, leaving btnexit at top 5 level with btnlogout.
views.get("btnexit").vw.setTop((int)((1.0) * height - views.get("btnexit").vw.getHeight()));
// Starts at btnlogout's width, not its right edge, so with btnlogout at left 5 the two overlap by
// 5 px.
views.get("btnexit").vw.setLeft((int)(views.get("btnlogout").vw.getWidth()));
views.get("btnexit").vw.setTop((int)((5)));

}
}
