// Stand-in for B4A's LayoutBuilder: loads a layout kept as plain text in the assets, binds its
// views to the activity's fields, then runs the layout's designer script.
package anywheresoftware.b4a.keywords;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.CompoundButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ImageViewWrapper;
import anywheresoftware.b4a.objects.LabelWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.SpinnerWrapper;
import anywheresoftware.b4a.objects.TabHostWrapper;
import anywheresoftware.b4a.objects.TextViewWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * A layout file is assets/&lt;name lowercased&gt;.lay, one view a line:
 * Type|name|parent|left|top|width|height|text, sizes in dip, parent "-" for the root.
 */
public class LayoutBuilder {
	private static double scaleRate;
	/**
	 * Only these eight designer types are known here, unlike B4A's designer, which also has views
	 * such as ScrollView, ListView and SeekBar; any other type throws unless a matching activity
	 * field supplies the class.
	 */
	private static final HashMap<String, Class<?>> types = new HashMap<String, Class<?>>();
	static {
		types.put("Panel", PanelWrapper.class);
		types.put("Button", ButtonWrapper.class);
		types.put("Label", LabelWrapper.class);
		types.put("EditText", EditTextWrapper.class);
		types.put("Spinner", SpinnerWrapper.class);
		types.put("CheckBox", CompoundButtonWrapper.CheckBoxWrapper.class);
		types.put("TabHost", TabHostWrapper.class);
		types.put("ImageView", ImageViewWrapper.class);
	}

	public static class ViewWrapperAndAnchor {
		public final ViewWrapper<?> vw;

		public ViewWrapperAndAnchor(ViewWrapper<?> vw) {
			this.vw = vw;
		}
	}

	public static void setScaleRate(double rate) {
		scaleRate = rate;
	}

	/** The size that the designer script sees as 100%x and 100%y: the parent's. */
	private static int[] parentSize(View parent) {
		ViewGroup.LayoutParams lp = parent.getLayoutParams();
		int w = lp != null && lp.width >= 0 ? lp.width : parent.getWidth();
		int h = lp != null && lp.height >= 0 ? lp.height : parent.getHeight();
		return new int[] { w, h };
	}

	/**
	 * The designer's autoscale: position, size and text size of each view times
	 * 1 + rate * ((100%x + 100%y) / (320dip + 430dip) - 1).
	 */
	public static void scaleAll(LinkedHashMap<String, ViewWrapperAndAnchor> views) {
		if (views.isEmpty())
			return;
		View first = views.values().iterator().next().vw.getObject();
		int[] size = parentSize((View) first.getParent());
		double factor = 1 + scaleRate * ((size[0] + size[1]) / (750 * BALayout.getDeviceScale()) - 1);
		for (ViewWrapperAndAnchor v : views.values()) {
			ViewWrapper<?> w = v.vw;
			w.setLeft((int) (w.getLeft() * factor));
			w.setTop((int) (w.getTop() * factor));
			w.setWidth((int) (w.getWidth() * factor));
			w.setHeight((int) (w.getHeight() * factor));
			if (w.getObject() instanceof TextView) {
				TextView t = (TextView) w.getObject();
				t.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (t.getTextSize() * factor));
			}
		}
	}

	/**
	 * Makes one view as the loader does: the activity field _name (when there is one) holds its
	 * wrapper, and its events are raised as name_event.
	 */
	public static ViewWrapper<?> makeView(BA ba, String type, String name) throws Exception {
		Object target = ba.activity;
		Field f;
		try {
			f = target == null ? null : target.getClass().getField("_" + name);
		} catch (NoSuchFieldException e) {
			f = null;
		}
		ViewWrapper<?> vw = null;
		if (f != null && ViewWrapper.class.isAssignableFrom(f.getType()))
			vw = (ViewWrapper<?>) f.get(target);
		else
			f = null;
		if (vw == null) {
			Class<?> c = f != null ? f.getType() : types.get(type);
			if (c == null)
				throw new IllegalArgumentException("Unknown view type: " + type);
			vw = (ViewWrapper<?>) c.getDeclaredConstructor().newInstance();
		}
		vw.Initialize(ba, name);
		if (f != null)
			f.set(target, vw);
		return vw;
	}

	/**
	 * Reads the text .lay lines described above, unlike B4A, which loads the designer's binary
	 * .bal files.
	 */
	public static LinkedHashMap<String, ViewWrapperAndAnchor> loadLayout(String file, BA ba, ViewGroup parent)
			throws Exception {
		String key = file.toLowerCase(BA.cul);
		float scale = BALayout.getDeviceScale();
		LinkedHashMap<String, ViewWrapperAndAnchor> views = new LinkedHashMap<String, ViewWrapperAndAnchor>();
		BufferedReader r = new BufferedReader(new InputStreamReader(ba.context.getAssets().open(key + ".lay"), "UTF-8"));
		try {
			String line;
			while ((line = r.readLine()) != null) {
				if (line.trim().length() == 0 || line.startsWith("#"))
					continue;
				String[] p = line.split("\\|", -1);
				String name = p[1].toLowerCase(BA.cul);
				ViewWrapper<?> vw = makeView(ba, p[0], name);
				ViewGroup into = p[2].equals("-") ? parent : (ViewGroup) views.get(p[2].toLowerCase(BA.cul)).vw.getObject();
				into.addView(vw.getObject(), new BALayout.LayoutParams((int) (Integer.parseInt(p[3]) * scale),
						(int) (Integer.parseInt(p[4]) * scale), (int) (Integer.parseInt(p[5]) * scale),
						(int) (Integer.parseInt(p[6]) * scale)));
				if (p.length > 7 && vw instanceof TextViewWrapper)
					((TextViewWrapper<?>) vw).setText(p[7]);
				views.put(name, new ViewWrapperAndAnchor(vw));
			}
		} finally {
			r.close();
		}
		int[] size = parentSize(parent);
		Class<?> script;
		try {
			script = Class.forName(ba.packageName + ".designerscripts.LS_" + key);
		} catch (ClassNotFoundException e) {
			return views;
		}
		Method m = script.getMethod("LS_general", LinkedHashMap.class, int.class, int.class, float.class);
		m.invoke(null, views, size[0], size[1], scale);
		return views;
	}
}
