package it.norvatro.xnObjects;

import java.util.Base64;

/**
 * Base64 encoder used by xnUtils.Encode64: the standard alphabet with '=' padding.
 */
public class base64coder
{
	/**
	 * Returns the standard Base64 text as characters, padded with '=' to a multiple of four.
	 */
	public static char[] encode(byte[] in)
	{
		return Base64.getEncoder().encodeToString(in).toCharArray();
	}
}
