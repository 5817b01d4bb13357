/*
 * Groups nullable integers for a color and a text color, both starting empty and each clearable on
 * its own.
 */
package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

@BA.ShortName("xnProp")
@BA.ActivityObject
public class xnProp 
{
	public xnObjInteger Color;
	public xnObjInteger TextColor;
	
	public xnProp()
	{
		Color = new xnObjInteger();
		TextColor = new xnObjInteger();
	}
	
	public void ColorClear()
	{
		Color.Clear();
	}
	
	public void TextColorClear()
	{
		TextColor.Clear();
	}	
}
