/*
 * Scales all views at rate 0.3, then puts label1 at the bottom edge and centres imglogo
 * horizontally.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lylogin { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

// Uses label1's scaled height, so height 800 and label 40 give top 760.
views.get("label1").vw.setTop((int)((1.0) * height - views.get("label1").vw.getHeight()));
// Centres imglogo: width 480 and logo 200 give left 140.
views.get("imglogo").vw.setLeft((int)((1.0) * width /2.0 - views.get("imglogo").vw.getWidth() /2.0));

}
}
