// Stand-in for B4A's Common keywords (the B4A runtime is not served by any registry).
// Only the keywords that this project calls are here.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static float Density = 1;
	public static final Colors Colors = new Colors();
	public static final DateTime DateTime = new DateTime();
	public static final File File = new File();
	public static final DialogResponse DialogResponse = new DialogResponse();
	private static ProgressDialog progressDialog;

	public static char Chr(int code) {
		return (char) code;
	}

	public static boolean Not(boolean value) {
		return !value;
	}

	public static int DipToCurrent(int length) {
		return (int) (Density * length);
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getWidth() * percentage / 100);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getHeight() * percentage / 100);
	}

	/** Formats the decimal value of number, rounding half up (12.345 gives "12.35"). */
	public static String NumberFormat2(double number, int minimumIntegers, int maximumFractions,
			int minimumFractions, boolean groupingUsed) {
		DecimalFormat f = new DecimalFormat("0", DecimalFormatSymbols.getInstance(BA.cul));
		f.setMinimumIntegerDigits(minimumIntegers);
		f.setMaximumFractionDigits(maximumFractions);
		f.setMinimumFractionDigits(minimumFractions);
		f.setGroupingUsed(groupingUsed);
		f.setGroupingSize(3);
		f.setRoundingMode(RoundingMode.HALF_UP);
		return f.format(new BigDecimal(Double.toString(number)));
	}

	/** Whether the text reads as a number. */
	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/** Rounds half up to the given number of decimal places. */
	public static double Round2(double number, int decimalPlaces) {
		double shift = Math.pow(10, decimalPlaces);
		return Math.round(number * shift) / shift;
	}

	public static List ArrayToList(Object[] items) {
		List l = new List();
		l.Initialize();
		for (Object o : items)
			l.Add(o);
		return l;
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static void ProgressDialogShow(BA ba, CharSequence text) {
		ProgressDialogHide();
		progressDialog = ProgressDialog.show(ba.context, "", text);
	}

	public static void ProgressDialogHide() {
		if (progressDialog != null)
			progressDialog.dismiss();
		progressDialog = null;
	}

	/** Shows a message; unlike Msgbox2 the code goes on at once. */
	public static void Msgbox(CharSequence message, CharSequence title, BA ba) {
		new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message).setPositiveButton("OK", null).show();
	}

	/** A modal message with up to three buttons; gives the DialogResponse of the one chosen. */
	public static int Msgbox2(CharSequence message, CharSequence title, String positive, String cancel,
			String negative, Bitmap icon, BA ba) {
		final int[] result = { DialogResponse.CANCEL };
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				result[0] = which;
			}
		};
		AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setMessage(message)
				.setCancelable(false);
		if (positive.length() > 0)
			b.setPositiveButton(positive, l);
		if (cancel.length() > 0)
			b.setNeutralButton(cancel, l);
		if (negative.length() > 0)
			b.setNegativeButton(negative, l);
		Msgbox.showAndWait(b.create());
		return result[0];
	}

	/** A modal list; gives the index of the item chosen, or DialogResponse.CANCEL. */
	public static int InputList(List items, CharSequence title, int checkedItem, BA ba) {
		final int[] result = { DialogResponse.CANCEL };
		CharSequence[] texts = new CharSequence[items.getSize()];
		for (int i = 0; i < texts.length; i++)
			texts[i] = String.valueOf(items.Get(i));
		Msgbox.showAndWait(new AlertDialog.Builder(ba.context).setTitle(title)
				.setItems(texts, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						result[0] = which;
					}
				}).create());
		return result[0];
	}

	/**
	 * Starts an activity given by its module name, its class or an Intent, from the module's
	 * current activity when it has one.
	 */
	public static void StartActivity(BA mine, Object activity) throws ClassNotFoundException {
		BA current = mine.activityBA();
		Context c = current != null ? current.activity : mine.context;
		Intent i;
		if (activity instanceof Intent)
			i = (Intent) activity;
		else if (activity instanceof Class)
			i = new Intent(c, (Class<?>) activity);
		else
			i = new Intent(c, Class.forName(mine.packageName + "." + String.valueOf(activity).toLowerCase(BA.cul)));
		if (!(c instanceof Activity))
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		c.startActivity(i);
	}
}
