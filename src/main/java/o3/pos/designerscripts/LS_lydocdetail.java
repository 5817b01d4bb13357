/*
 * Scales all views at rate 0.3, then lays out a header row of txtdocno and txtcustomername and
 * stacks panelcenter directly above a bottom-anchored panelbottom.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lydocdetail { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

views.get("txtdocno").vw.setLeft((int)((5)));
// txtcustomername starts at txtdocno's right edge, so txtdocno's left must already be set to 5.
views.get("txtcustomername").vw.setLeft((int)(views.get("txtdocno").vw.getWidth() + views.get("txtdocno").vw.getLeft()));
// panelcenter's bottom, top + (height - top - panelbottom height + 2), lands on height -
// panelbottom height + 2, which matches panelbottom's top set below, so the two meet exactly.
views.get("panelcenter").vw.setHeight((int)((1.0) * height - views.get("panelcenter").vw.getTop() - views.get("panelbottom").vw.getHeight() + 2.0));
views.get("panelbottom").vw.setWidth((int)((1.05) * width));
views.get("panelbottom").vw.setLeft((int)((-2)));
views.get("panelbottom").vw.setTop((int)((1.0) * height + 2.0 - views.get("panelbottom").vw.getHeight()));
// txtcustomername takes what txtdocno leaves, minus 30 unscaled pixels: width 480 and txtdocno 150
// give 300.
views.get("txtcustomername").vw.setWidth((int)((1.0) * width - views.get("txtdocno").vw.getWidth() - 30.0));

}
}
