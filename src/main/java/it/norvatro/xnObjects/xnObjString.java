/*
 * Holds a String with a separate empty flag, so empty differs from a blank value; getValue throws
 * while the flag is set, which Clear restores.
 */
package it.norvatro.xnObjects;

import anywheresoftware.b4a.BA;

@BA.ShortName("xnObjString")
@BA.ActivityObject
public class xnObjString 
{
	public xnObjString()
	{
		Clear();
	}
	
	private boolean IsNull;
	private String Value;
	
	public boolean IsNull()
	{
		return IsNull;
	}
	
	public String getValue() throws Exception
	{
		if (IsNull)
			throw new Exception("Value is null!");
		return Value;
	}
	
	public void setValue(String Value)
	{
		IsNull = false;
		this.Value = Value;
	}
	
	public void Clear()
	{
		IsNull = true;
		Value = "";
	}
}
