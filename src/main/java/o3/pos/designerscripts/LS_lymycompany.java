/*
 * Scales all views at rate 0.3, right-aligns btnsave, then lays out three rows of paired fields
 * that each split txtaddress1's scaled width.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lymycompany { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

// Right-aligned with an unscaled 15 px margin: width 480 and btnsave 100 give left 365.
views.get("btnsave").vw.setLeft((int)((1) * width -  views.get("btnsave").vw.getWidth() - 15));
// Each pair splits txtaddress1's width in half, e.g. 400 gives two fields 200 wide; the integer
// cast drops any half pixel.
views.get("txtphoneno").vw.setWidth((int)(views.get("txtaddress1").vw.getWidth() /2.0));
views.get("txtfaxno").vw.setWidth((int)(views.get("txtaddress1").vw.getWidth() /2.0));
// The second field of each pair starts at the first's right edge, so it needs that width already
// set; txtphoneno at 10 and 200 wide puts txtfaxno at 210.
views.get("txtfaxno").vw.setLeft((int)(views.get("txtphoneno").vw.getLeft() + views.get("txtphoneno").vw.getWidth()));
views.get("txtwebsite").vw.setWidth((int)(views.get("txtaddress1").vw.getWidth() /2.0));
views.get("txtemail").vw.setWidth((int)(views.get("txtaddress1").vw.getWidth() /2.0));
// Same pattern for the txtwebsite and txtemail row, reading txtwebsite's width set just above.
views.get("txtemail").vw.setLeft((int)(views.get("txtwebsite").vw.getLeft() + views.get("txtwebsite").vw.getWidth()));
views.get("txtregno").vw.setWidth((int)(views.get("txtaddress1").vw.getWidth() /2.0));
views.get("txtgstno").vw.setWidth((int)(views.get("txtaddress1").vw.getWidth() /2.0));
// Same pattern for the txtregno and txtgstno row.
views.get("txtgstno").vw.setLeft((int)(views.get("txtregno").vw.getLeft() + views.get("txtregno").vw.getWidth()));

}
}
