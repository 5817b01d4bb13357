// Stand-in for B4A's Colors constants.
package anywheresoftware.b4a.keywords.constants;

import android.graphics.Color;

/**
 * Lacks B4A's Blue, Yellow, Gray and Transparent.
 */
public class Colors {
	public static final int Black = Color.BLACK;
	public static final int White = Color.WHITE;
	public static final int Red = Color.RED;
	public static final int Green = Color.GREEN;
	public static final int DarkGray = Color.DKGRAY;

	public static int RGB(int r, int g, int b) {
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}
}
