// Stand-in for B4A's core runtime class BA (the B4A runtime is not served by any registry).
// Only the members that this project calls are here.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Locale;

/**
 * The context of one module: its subs (static methods named _sub), the Android context, and for an
 * activity its activity and layout. Events are raised by name: "btnSave_Click" runs _btnsave_click.
 */
public class BA {
	public static final Locale cul = Locale.US;
	public static final Handler handler = new Handler(Looper.getMainLooper());
	public static Application applicationContext;

	public final Context context;
	public final Activity activity;
	public final BALayout vg;
	public final String packageName;
	public final String className;
	public final SharedProcessBA sharedProcessBA;

	/** State shared by the process BA of a module and its activity BA. */
	public static class SharedProcessBA {
		public WeakReference<BA> activityBA;
		final HashMap<String, Method> htSubs = new HashMap<String, Method>();
		boolean isActivityPaused;
		Exception lastException;
	}

	public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
		this.context = context;
		this.activity = context instanceof Activity ? (Activity) context : null;
		this.vg = vg;
		this.packageName = packageName;
		this.className = className;
		this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
		if (context != null)
			applicationContext = (Application) context.getApplicationContext();
	}

	/** Registers each static sub of the module under its lowercased name without the underscore. */
	public void loadHtSubs(Class<?> c) {
		for (Method m : c.getDeclaredMethods()) {
			if (m.getName().startsWith("_") && Modifier.isStatic(m.getModifiers())) {
				m.setAccessible(true);
				sharedProcessBA.htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
			}
		}
	}

	public boolean subExists(String sub) {
		return sharedProcessBA.htSubs.containsKey(sub.toLowerCase(cul));
	}

	public Object raiseEvent(Object sender, String event, Object... params) {
		return raiseEvent2(sender, false, event, false, params);
	}

	/**
	 * Runs the sub named event. A missing sub is no error unless throwErrorIfMissingSub; an event
	 * that is not allowed during pause is dropped while the activity is paused.
	 */
	public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissingSub,
			Object... params) {
		Method m = sharedProcessBA.htSubs.get(event.toLowerCase(cul));
		if (m == null) {
			if (throwErrorIfMissingSub)
				throw new RuntimeException("Sub " + event + " was not found.");
			return null;
		}
		if (!allowDuringPause && sharedProcessBA.isActivityPaused) {
			LogInfo("ignoring event: " + event);
			return null;
		}
		Class<?>[] types = m.getParameterTypes();
		Object[] args = new Object[types.length];
		for (int i = 0; i < types.length; i++) {
			Object p = params != null && i < params.length ? params[i] : null;
			if (AbsObjectWrapper.class.isAssignableFrom(types[i]) && !types[i].isInstance(p))
				p = wrap(types[i], p);
			args[i] = p;
		}
		try {
			return m.invoke(null, args);
		} catch (InvocationTargetException e) {
			Throwable t = e.getCause();
			if (t instanceof RuntimeException)
				throw (RuntimeException) t;
			throw new RuntimeException(t);
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
	}

	@SuppressWarnings("unchecked")
	private static Object wrap(Class<?> type, Object o) {
		try {
			AbsObjectWrapper<Object> w = (AbsObjectWrapper<Object>) type.getDeclaredConstructor().newInstance();
			w.setObject(o);
			return w;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void raiseEventFromUI(final Object sender, final String event, final Object... params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent(sender, event, params);
			}
		});
	}

	public void raiseEventFromDifferentThread(final Object sender, Object container, int taskId, final String event,
			final boolean throwErrorIfMissingSub, final Object[] params) {
		handler.post(new Runnable() {
			public void run() {
				raiseEvent2(sender, false, event, throwErrorIfMissingSub, params);
			}
		});
	}

	/** No hooks are registered by this project. */
	public boolean runHook(String name, Object target, Object[] args) {
		return false;
	}

	public void setActivityPaused(boolean value) {
		sharedProcessBA.isActivityPaused = value;
	}

	public void setLastException(Exception e) {
		sharedProcessBA.lastException = e;
	}

	/** No activity results are awaited by this project. */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	/** The current activity of this module, or null when it has none. */
	public BA activityBA() {
		WeakReference<BA> w = sharedProcessBA.activityBA;
		BA a = w == null ? null : w.get();
		return a != null ? a : activity != null ? this : null;
	}

	public static boolean isShellModeRuntimeCheck(BA ba) {
		return false;
	}

	public static void LogInfo(String text) {
		Log.i("B4A", text);
	}

	public static String NumberToString(double value) {
		if (value == Math.rint(value) && Math.abs(value) < 1e18)
			return Long.toString((long) value);
		return new BigDecimal(Double.toString(value)).stripTrailingZeros().toPlainString();
	}

	public static String NumberToString(long value) {
		return Long.toString(value);
	}

	public static CharSequence ObjectToCharSequence(Object o) {
		return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
	}

	public static String ObjectToString(Object o) {
		return String.valueOf(o);
	}

	public static double ObjectToNumber(Object o) {
		if (o instanceof Number)
			return ((Number) o).doubleValue();
		return Double.parseDouble(String.valueOf(o));
	}

	/** The index of the first value equal to test, or -1. */
	public static int switchObjectToInt(Object test, Object... values) {
		for (int i = 0; i < values.length; i++) {
			if (test == null ? values[i] == null : test.equals(values[i]))
				return i;
		}
		return -1;
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ShortName {
		String value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface ActivityObject {
	}

	@Retention(RetentionPolicy.RUNTIME)
	@Target(ElementType.TYPE)
	public @interface Version {
		float value();
	}

	@Retention(RetentionPolicy.RUNTIME)
	public @interface Hide {
	}
}
