/*
 * Holds a Float that can be marked empty: construction and Clear reset it to empty with value 0,
 * setValue fills it, and getValue throws while it is empty.
 */
package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

@BA.ShortName("xnObjFloat")
@BA.ActivityObject
public class xnObjFloat 
{
	public xnObjFloat()
	{
		Clear();
	}
	
	private boolean IsNull;
	private Float Value;
	
	public boolean IsNull()
	{
		return IsNull;
	}
	
	public Float getValue() throws Exception
	{
		if (IsNull)
			throw new Exception("Value is null!");
		return Value;
	}
	
	public void setValue(Float Value)
	{
		IsNull = false;
		this.Value = Value;
	}
	
	public void Clear()
	{
		IsNull = true;
		Value = 0.0f;
	}
}
