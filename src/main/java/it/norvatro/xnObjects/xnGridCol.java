/*
 * Holds the settings of one grid column: header caption, bound field name, width and Android
 * Gravity flags, set through an initializer or individual setters.
 */
package it.norvatro.xnObjects;

import android.view.Gravity;

import anywheresoftware.b4a.BA;

@BA.ShortName("xnGridCol")
@BA.ActivityObject
public class xnGridCol 
{
	private String caption;
	private String field;
	private int width;
	private int gravity;
	
	/**
	 * Stores the values as given, with no range checks on width or gravity.
	 */
	public void Initialize2(String Caption, String Field, int Width, int Gravity)
	{
		caption = Caption;
		field = Field;
		width = Width;
		gravity = Gravity;
	}

	public void Initialize(String Caption, String Field, int Width)
	{
		// Without an explicit gravity the column is vertically centered and left-aligned.
		Initialize2(Caption, Field, Width, Gravity.CENTER_VERTICAL | Gravity.LEFT);
	}

	public String getCaption()
	{
		return caption;
	}

	public void setCaption(String Caption)
	{
		caption = Caption;
	}

	public String getField()
	{
		return field;
	}

	public void setField(String Field)
	{
		field = Field;
	}

	public int getWidth()
	{
		return width;
	}

	public void setWidth(int Width)
	{
		width = Width;
	}

	public int getGravity()
	{
		return gravity;
	}

	public void setGravity(int Gravity)
	{
		gravity = Gravity;
	}
}
