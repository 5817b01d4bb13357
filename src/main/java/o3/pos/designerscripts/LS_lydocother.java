/*
 * Scales all views at rate 0.3, then gives txtdaddress1 the full width and splits a row between
 * txttelephone and txtfaxno.
 */
package o3.pos.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_lydocother { 
 public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height, float scale) { 
LayoutBuilder.setScaleRate(0.3); 
LayoutBuilder.scaleAll(views); 

views.get("txtdaddress1").vw.setWidth((int)((1.0) * width));
// txttelephone and txtfaxno each get half the width, e.g. 240 at width 480.
views.get("txttelephone").vw.setWidth((int)((1.0) * width /2.0));
views.get("txtfaxno").vw.setWidth((int)((1.0) * width /2.0));
// txtfaxno starts at txttelephone's right edge, so telephone at left 0 puts fax at 240.
views.get("txtfaxno").vw.setLeft((int)(views.get("txttelephone").vw.getWidth() + views.get("txttelephone").vw.getLeft()));

}
}
