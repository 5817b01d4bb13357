// Stand-in for the ZXing camera barcode scanner library (the camera is a device): BeginScan asks
// for the code in a dialog and raises <event>_result(format, contents, bitmap) or
// <event>_usercancelled(true).
package ice.zxing;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class b4aZXingLib {
	public static boolean isportrait;
	public static boolean useFrontCam;
	public static double theViewFinderXfactor;
	public static double theViewFinderYfactor;
	public static int theFrameColor;
	public static int theLaserColor;
	public static int theMaskColor;
	public static int theResultColor;
	public static int theResultPointColor;
	private boolean returnBitmap;

	public void setReturnBitmap(boolean returnBitmap) {
		this.returnBitmap = returnBitmap;
	}

	public void BeginScan(final BA ba, String eventName) {
		final String event = eventName.toLowerCase(BA.cul);
		final EditText code = new EditText(ba.context);
		new AlertDialog.Builder(ba.context).setTitle("Scan").setView(code).setCancelable(false)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// Always reports CODE_128 and a null bitmap, even after
						// setReturnBitmap(true); the real scanner reports what it read.
						ba.raiseEvent(null, event + "_result", "CODE_128", code.getText().toString(), null);
					}
				}).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						ba.raiseEvent(null, event + "_usercancelled", true);
					}
				}).show();
	}
}
