/*
 * Scales all views at rate 0.3, anchors panelbottom to the bottom edge, overhanging both sides,
 * and splits the width between two date buttons with label2 aligned to the second.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lydoclist { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

views.get("panelbottom").vw.setLeft((int)((-2)));
views.get("panelbottom").vw.setWidth((int)((1.05) * width));
views.get("panelbottom").vw.setTop((int)((1.0) * height - views.get("panelbottom").vw.getHeight()));
// Each date button takes half the width less 10*scale: width 480 and scale 1 give 230.
views.get("btndatefrom").vw.setWidth((int)((1.0) * width /2.0 - 10.0*scale));
views.get("btndateto").vw.setWidth((int)(views.get("btndatefrom").vw.getWidth()));
// btndateto starts 1*scale before btndatefrom's right edge, so the two overlap by that much: left
// 10 and width 230 put btndateto at 239.
views.get("btndateto").vw.setLeft((int)(views.get("btndatefrom").vw.getLeft() + views.get("btndatefrom").vw.getWidth() -  1.0*scale));
// label2 copies btndateto's left, so it must come after that left is set.
views.get("label2").vw.setLeft((int)(views.get("btndateto").vw.getLeft()));

}
}
