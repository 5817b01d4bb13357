/*
 * String helpers: space padding of UTF-8 text to 8-byte blocks and its removal, filters keeping
 * uppercase letters, digits and chosen symbols, plus reading the android_id setting and building a
 * String from base64coder output.
 */
package it.norvatro.xnObjects;

import android.content.Context;
import android.provider.Settings;

import anywheresoftware.b4a.BA;

import java.io.UnsupportedEncodingException;

@BA.ShortName("xnUtils")
public class xnUtils 
{
	public String xn_depad(String s) throws UnsupportedEncodingException
	{
		// Strips only trailing spaces, so it undoes xn_enpad when the original text did not itself
		// end in spaces.
		while (s.endsWith(" "))
		{
			s = s.substring(0, s.length() - 1);
		}
		return s;
	}

	// appends spaces until the UTF-8 byte length is a multiple of 8
	public String xn_enpad(String s) throws UnsupportedEncodingException
	{
		byte[] b = s.getBytes("UTF-8");
		int l = b.length % 8;		
		// Length is counted in UTF-8 bytes, so "abc" gets five spaces to reach 8, and a string
		// already at a multiple of 8, including empty, comes back unchanged.
		while (l != 0)
		{
			s = s.concat(" ");
			b = s.getBytes("UTF-8");
			l = b.length % 8;
		}
		return s;
	}

	// keeps digits, uppercase letters and up to three extra allowed characters (a negative value disables one)
	private String xn_soundex(String s, int allowed1, int allowed2, int allowed3) 
	{
	    StringBuilder r = new StringBuilder();
	    // Input is uppercased first, so lowercase letters survive as uppercase, while letters
	    // outside A to Z after uppercasing are dropped. With '/' and '_' allowed, "a-b/c_" becomes
	    // "AB/C_".
	    String s1 = s.toUpperCase();
	    for (int i = 0; i < s1.length(); i++)
	    {
	    	int c = s1.charAt(i);
	    	if ((allowed1 >= 0) && (c == allowed1))
	    		r.append((char) c);
	    	else if ((allowed2 >= 0) && (c == allowed2))
	    		r.append((char) c);
	    	else if ((allowed3 >= 0) && (c == allowed3))
	    		r.append((char) c);
	    	else if ((c >= '0') && (c <= '9'))
	    		r.append((char) c);
	    	else if ((c >= 'A') && (c <= 'Z'))
	    		r.append((char) c);
	    }
	    return r.toString();
	}

	public String xn_soundex_1(String s)
	{
		return xn_soundex(s, -1, -1, -1);
	}

	public String xn_soundex_2(String s)
	{
		return xn_soundex(s, -1, '/', '_');
	}

	public String xn_soundex_3(String s)
	{
		return xn_soundex(s, '.', '/', '_');
	}

	public String xn_soundex_4(String s)
	{
		return xn_soundex(s, -1, -1, '.');
	}	
	
	public String GetImei(Context c) 
	{
		return Settings.System.getString(c.getContentResolver(), "android_id");
	}

	public String Encode64(byte[] b) 
	{
		char[] c = base64coder.encode(b);
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < c.length; i++)
			s.append(c[i]);
		
		return s.toString();
	}
}
