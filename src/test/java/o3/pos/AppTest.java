/*
 * Abstract Robolectric base that runs the app's modules as Android would and gives tests helpers
 * to drive them. Before each test it resets, by reflection, the static lifecycle fields of each
 * listed module and the starter helper's state, so each test starts from a fresh process.
 * startMain builds main and the starter service it requests, while opened and openedController
 * build whichever activity the last screen started. idle advances the main looper, which runs the
 * 5 ms layout polls and posted resume messages; the click, dialog and text helpers act on views
 * and dialogs and then idle.
 */
package o3.pos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;

/**
 * Runs the program as Android would: main first, the starter service it asks for, each activity
 * that a screen starts, and the main looper. Each test starts a fresh process.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void newProcess() throws Exception {
		// Fields are reset by name, and a module without a given field is skipped because
		// setStatic ignores a missing field; isFirst is set to true so the next create again sees
		// a first run.
		for (String module : new String[] { "main", "docdetail", "dailyprofitreport", "menureport", "additem",
				"selectcategory", "starter" }) {
			Class<?> c = Class.forName("o3.pos." + module);
			setStatic(c, "processBA", null);
			setStatic(c, "mostCurrent", null);
			setStatic(c, "previousOne", null);
			setStatic(c, "isFirst", true);
			setStatic(c, "afterFirstLayout", false);
		}
		setStatic(main.class, "processGlobalsRun", false);
		// Marks the starter as not ready and drops queued pollers, so activities once more wait
		// for the starter service.
		setStatic(ServiceHelper.StarterHelper.class, "starterReady", false);
		((ArrayList<?>) getStatic(ServiceHelper.StarterHelper.class, "waiting")).clear();
		// Fixed date and time formats make date text in the screens predictable.
		DateTime.setDateFormat("MM/dd/yyyy");
		DateTime.setTimeFormat("HH:mm:ss");
	}

	private static Field field(Class<?> c, String name) {
		// Searches only the class's own declared fields, not its superclasses, and returns null
		// when none matches; getStatic expects the field to exist.
		for (Field f : c.getDeclaredFields()) {
			if (f.getName().equals(name)) {
				f.setAccessible(true);
				return f;
			}
		}
		return null;
	}

	private static void setStatic(Class<?> c, String name, Object value) throws Exception {
		Field f = field(c, name);
		if (f != null)
			f.set(null, value);
	}

	private static Object getStatic(Class<?> c, String name) throws Exception {
		return field(c, name).get(null);
	}

	/** Starts main and the starter service it asks for. */
	protected main startMain() {
		// setup drives main through create, start and resume; main must then have requested the
		// starter, otherwise the assertion fails.
		main m = Robolectric.buildActivity(main.class).setup().get();
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(starter.class.getName(), service.getComponent().getClassName());
		// Only onCreate is run on the service, and it releases the waiting pollers, which idle
		// then runs.
		Robolectric.buildService(starter.class, service).create();
		idle();
		return m;
	}

	protected static void idle() {
		// Runs every task due within 300 ms of looper time, enough for chains of 5 ms reposts.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
	}

	/** Opens the activity that the last screen started. */
	protected <T extends Activity> T opened(Class<T> c) {
		// Each call consumes the next started intent, so activities are opened in the order they
		// were started.
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		T a = Robolectric.buildActivity(c, i).setup().get();
		idle();
		return a;
	}

	protected static void click(ViewWrapper<?> v) {
		v.getObject().performClick();
		idle();
	}

	/** Answers the next modal dialog with the given button (DialogInterface.BUTTON_*). */
	protected static void answerNext(final int button) {
		// The click is posted, so call this before the step that shows the dialog; the latest
		// dialog is looked up only when the posted task runs.
		new Handler(Looper.getMainLooper()).post(() -> ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick());
	}

	/** Picks an item of the next modal list. */
	protected static void chooseNext(final int item) {
		new Handler(Looper.getMainLooper()).post(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item));
	}

	protected static String latestMessage() {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		// Null when no dialog has been shown.
		return d == null ? null : String.valueOf(shadowOf(d).getMessage());
	}

	/** Clicks the view of the activity that shows the text. */
	protected static void clickText(Activity a, String text) {
		View v = withText(a.getWindow().getDecorView(), text);
		assertTrue("no view shows " + text, v != null);
		v.performClick();
		idle();
	}

	private static View withText(View v, String text) {
		// Depth-first search; the first view, in child order, whose text equals the given text
		// exactly is returned.
		if (v instanceof TextView && ((TextView) v).getText().toString().equals(text))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = withText(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The texts of the views under v, in order. */
	protected static ArrayList<String> texts(View v) {
		ArrayList<String> out = new ArrayList<String>();
		// Pre-order: a view's own text comes before the texts of its children.
		if (v instanceof TextView)
			out.add(((TextView) v).getText().toString());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				out.addAll(texts(((ViewGroup) v).getChildAt(i)));
		return out;
	}

	/** As opened, but gives the controller, to pause and resume the activity. */
	protected <T extends Activity> ActivityController<T> openedController(Class<T> c) {
		Intent i = shadowOf(app).getNextStartedActivity();
		assertEquals(c.getName(), i.getComponent().getClassName());
		// Returns the controller instead of the activity, so a test can drive pause and resume
		// itself.
		ActivityController<T> a = Robolectric.buildActivity(c, i).setup();
		idle();
		return a;
	}
}
