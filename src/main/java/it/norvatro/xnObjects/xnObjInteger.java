/*
 * Holds an int that may be marked empty; it starts empty, setValue clears that mark, and getValue
 * throws until a value has been set.
 */
package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

@BA.ShortName("xnObjInteger")
@BA.ActivityObject
public class xnObjInteger 
{
	public xnObjInteger()
	{
		Clear();
	}
	
	private boolean IsNull;
	private int Value;
	
	public boolean IsNull()
	{
		return IsNull;
	}
	
	public int getValue() throws Exception
	{
		if (IsNull)
			throw new Exception("Value is null!");
		return Value;
	}
	
	public void setValue(int Value)
	{
		IsNull = false;
		this.Value = Value;
	}
	
	public void Clear()
	{
		IsNull = true;
		Value = 0;
	}
}
