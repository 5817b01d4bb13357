/*
 * Checks the generated designer scripts by building views the way the layout loader does, putting
 * them on a panel of a chosen pixel size at density 2, calling each script's static LS_general by
 * reflection and comparing every view's left, top, width and height in pixels. run builds and
 * places the views from spec strings and returns the name-keyed map that the script moves. at
 * reads the result back. The last test instead loads whole layouts through
 * LayoutBuilder.loadLayout. Each test calls startMain first because run and the loader take the BA
 * from main.mostCurrent.
 */
package o3.pos;

import static org.junit.Assert.assertEquals;

import android.util.TypedValue;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.annotation.Config;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.LinkedHashMap;

/**
 * Runs each designer script on views made as the loader makes them. Density 2 and a panel of
 * 640x860 dip (1280x1720 px), so the autoscale factor is 1 + 0.3 * (1500 / 750 - 1) = 1.3.
 */
@Config(qualifiers = "xhdpi")
public class DesignerScriptsTest extends AppTest {
	/**
	 * The 640x860 dip panel in pixels at density 2, which gives the 1.3 autoscale factor.
	 */
	private static final int W = 1280, H = 1720;
	/**
	 * Specs shared by several scripts. Their fields follow the format documented on run.
	 */
	private static final String BOTTOM = "Panel|panelbottom|0|370|320|60", SAVE = "Button|btnsave|250|5|60|40";

	/**
	 * Only hosts the views. The same w and h are also passed to the script in run.
	 */
	private static BALayout panel(BA ba, int w, int h) {
		BALayout p = new BALayout(ba.context);
		p.setLayoutParams(new BALayout.LayoutParams(0, 0, w, h));
		return p;
	}

	/** Each view as "Type|name|left|top|width|height" in dip. */
	private static LinkedHashMap<String, ViewWrapperAndAnchor> run(String script, int w, int h, String... specs)
			throws Exception {
		// Read from the running main activity, so startMain must already have been called.
		BA ba = main.mostCurrent.activityBA;
		BALayout p = panel(ba, w, h);
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		for (String s : specs) {
			// String.split takes a regex, so the pipe must be escaped. A bare | would split
			// between every character.
			String[] f = s.split("\\|");
			ViewWrapper<?> vw = LayoutBuilder.makeView(ba, f[0], f[1]);
			// Dip values are doubled into pixels for density 2. For example, "250|5|60|40" becomes
			// left 500, top 10, width 120 and height 80.
			p.addView(vw.getObject(), new BALayout.LayoutParams(Integer.parseInt(f[2]) * 2,
					Integer.parseInt(f[3]) * 2, Integer.parseInt(f[4]) * 2, Integer.parseInt(f[5]) * 2));
			// A fixed 20 px text size lets the scale test check that text grows by the same factor
			// as the views.
			if (vw.getObject() instanceof TextView)
				((TextView) vw.getObject()).setTextSize(TypedValue.COMPLEX_UNIT_PX, 20);
			// Keyed by the spec's name. A repeated name would replace the earlier view in the map.
			views.put(f[1], new ViewWrapperAndAnchor(vw));
		}
		// Scripts are found as classes named LS_ plus the script name, and LS_general is static,
		// hence the null target. An unknown script name fails the test with
		// ClassNotFoundException.
		Class.forName("o3.pos.designerscripts.LS_" + script)
				.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class)
				.invoke(null, views, w, h, 2f);
		return views;
	}

	private static void at(LinkedHashMap<String, ViewWrapperAndAnchor> views, String name, int left, int top,
			int width, int height) {
		ViewWrapper<?> v = views.get(name).vw;
		// The four values are joined into one string so that a failure shows the whole rectangle
		// at once, with the view's name as the message.
		assertEquals(name, left + "," + top + "," + width + "," + height,
				v.getLeft() + "," + v.getTop() + "," + v.getWidth() + "," + v.getHeight());
	}

	@Test
	public void scaleOnlyScriptsScaleEachViewByTheScreen() throws Exception {
		startMain();
		for (String s : new String[] { "lregister", "lybackupdb", "lybuyprinter", "lycustomerdetail",
				"lycustomerdetail2", "lycustomerhistory", "lycustomerlistdetail", "lydocitems", "lydocother2",
				"lygstreport", "lyimportdata", "lyinvoicesetting", "lyloginpassword", "lyoptionsetting",
				"lyproductcategorydetail", "lyproductcategorylistdetail" }) {
			// 320x430 dip is the designer's reference size: factor 1.
			for (int[] size : new int[][] { { 640, 860, 10 }, { W, H, 13 } }) {
				LinkedHashMap<String, ViewWrapperAndAnchor> views = run(s, size[0], size[1], "Button|v|5|10|50|25");
				// f is ten times the scale factor: 10 at the reference size and 13 at 1.3. The
				// spec 5,10,50,25 dip is 10,20,100,50 px, and scaled it becomes f, 2f, 10f, 5f,
				// for example 13, 26, 130, 65 at W by H. Text goes from 20 px to 2f.
				int f = size[2];
				assertEquals(s, 2 * f, ((TextView) views.get("v").vw.getObject()).getTextSize(), 0);
				at(views, "v", f, 2 * f, 10 * f, 5 * f);
			}
		}
	}

	@Test
	public void scriptsPlaceTheirViews() throws Exception {
		startMain();
		LinkedHashMap<String, ViewWrapperAndAnchor> v = run("lymenu", W, H, "Panel|paneltopmenu|0|0|320|60", BOTTOM,
				"Label|label1|0|10|320|40", "Button|btnlogout|0|370|160|50", "Button|btnexit|160|370|160|50");
		at(v, "paneltopmenu", -2, -2, 1344, 156);
		at(v, "panelbottom", -2, 1564, 1344, 156);
		at(v, "label1", 0, 26, 1280, 104);
		at(v, "btnlogout", 5, 5, 640, 130);
		at(v, "btnexit", 640, 5, 640, 130);

		v = run("lylogin", W, H, "Label|label1|0|400|320|30", "ImageView|imglogo|60|50|200|200");
		at(v, "label1", 0, 1642, 832, 78);
		at(v, "imglogo", 380, 130, 520, 520);

		v = run("lyitemdetail", W, H, SAVE, "EditText|txtbarcode|5|50|200|40", "Button|btnscan|210|50|100|40",
				"Spinner|cbogstcode|100|100|200|40", "ImageView|imageview6|0|100|30|30",
				"EditText|txtunitprice3|50|150|200|40", "ImageView|imageview7|0|150|30|30");
		at(v, "btnsave", 1109, 13, 156, 104);
		at(v, "txtbarcode", 13, 130, 960, 104);
		at(v, "btnscan", 983, 130, 260, 104);
		at(v, "imageview6", 276, 260, 78, 78);
		at(v, "imageview7", 146, 390, 78, 78);

		v = run("lymycompany", W, H, SAVE, "EditText|txtaddress1|5|50|300|40", "EditText|txtphoneno|5|100|100|40",
				"EditText|txtfaxno|160|100|100|40", "EditText|txtwebsite|5|150|100|40",
				"EditText|txtemail|160|150|100|40", "EditText|txtregno|5|200|100|40", "EditText|txtgstno|160|200|100|40");
		at(v, "btnsave", 1109, 13, 156, 104);
		at(v, "txtaddress1", 13, 130, 780, 104);
		String[] pairs = { "txtphoneno", "txtfaxno", "txtwebsite", "txtemail", "txtregno", "txtgstno" };
		// Even indexes are in the left column at 13 and odd ones in the right at 403. Each pair is
		// 130 px below the one before, starting at 260. For example, i = 3 (txtemail) gives left
		// 403 and top 390.
		for (int i = 0; i < pairs.length; i++)
			at(v, pairs[i], i % 2 == 0 ? 13 : 403, 260 + i / 2 * 130, 390, 104);

		v = run("lydoclist", W, H, BOTTOM, "Button|btndatefrom|5|10|150|40", "Button|btndateto|160|10|150|40",
				"Label|label2|160|60|150|30");
		at(v, "panelbottom", -2, 1564, 1344, 156);
		at(v, "btndatefrom", 13, 26, 620, 104);
		at(v, "btndateto", 631, 26, 620, 104);
		at(v, "label2", 631, 156, 390, 78);

		for (String s : new String[] { "lycustomerlist", "lyitemlist", "lydailyreport", "lydailyreportitem" }) {
			v = run(s, W, H, BOTTOM, "Button|btnsearch|250|5|60|40");
			at(v, "panelbottom", -2, 1564, 1344, 156);
			// The two daily-report scripts put the search button further right than the two list
			// scripts.
			at(v, "btnsearch", s.startsWith("lydaily") ? 1104 : 650, 13, 156, 104);
		}

		v = run("lyproductcategory", W, H, BOTTOM);
		at(v, "panelbottom", -2, 962, 1288, 156);
	}

	@Test
	public void layoutsOfTheScreensArePlacedThroughTheLoader() throws Exception {
		startMain();
		BA ba = main.mostCurrent.activityBA;
		LinkedHashMap<String, ViewWrapperAndAnchor> v = LayoutBuilder.loadLayout("lyDocDetail", ba, panel(ba, W, H));
		at(v, "txtdocno", 5, 13, 260, 117);
		at(v, "txtcustomername", 265, 13, 990, 117);
		at(v, "panelcenter", 0, 143, 832, 1423);
		at(v, "panelbottom", -2, 1566, 1344, 156);

		v = LayoutBuilder.loadLayout("lyDocOther", ba, panel(ba, W, H));
		at(v, "txtdaddress1", 0, 13, 1280, 117);
		at(v, "txttelephone", 0, 663, 640, 117);
		at(v, "txtfaxno", 640, 663, 640, 117);

		v = LayoutBuilder.loadLayout("lyDailyProfitReport", ba, panel(ba, W, H));
		at(v, "panelbottom", -2, 1460, 1344, 260);
		at(v, "btnsearch", 1052, 13, 208, 208);

		v = LayoutBuilder.loadLayout("lyMenuReports", ba, panel(ba, W, H));
		at(v, "paneltopmenu", -2, -2, 1344, 156);
		at(v, "panelbottom", -2, 1564, 1344, 156);

		v = LayoutBuilder.loadLayout("lyAddItem", ba, panel(ba, W, H));
		at(v, "btnsearchfromlist", 26, 26, 377, 130);
		at(v, "btnscan", 423, 26, 843, 130);
	}
}
