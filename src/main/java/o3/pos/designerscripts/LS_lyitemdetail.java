/*
 * Scales all views at rate 0.3, right-aligns btnsave, sizes txtbarcode to sit beside btnscan, and
 * offsets two image views from the fields they follow.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lyitemdetail { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

// The 15 px margin is unscaled.
views.get("btnsave").vw.setLeft((int)((1) * width -  views.get("btnsave").vw.getWidth() - 15));
// txtbarcode fills the width less btnscan's scaled width and 30*scale; btnscan's left is then
// taken from this width, so the order matters.
views.get("txtbarcode").vw.setWidth((int)((1.0) * width - views.get("btnscan").vw.getWidth() -30.0*scale));
// The 10 gap here is unscaled: width 480, btnscan 80 and scale 1 give txtbarcode 370, so btnscan's
// left is txtbarcode's left + 380.
views.get("btnscan").vw.setLeft((int)(views.get("txtbarcode").vw.getLeft() + views.get("txtbarcode").vw.getWidth() + 10));
// Both image views sit 8*scale right of the left edge of cbogstcode and txtunitprice3.
views.get("imageview6").vw.setLeft((int)(views.get("cbogstcode").vw.getLeft() + 8.0*scale));
views.get("imageview7").vw.setLeft((int)(views.get("txtunitprice3").vw.getLeft() + 8.0*scale));

}
}
