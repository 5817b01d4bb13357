// Stand-in for B4A's ServiceHelper: only the starter service handling is used here.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
	/**
	 * The first activity starts the starter service and waits; once the starter has run its
	 * Service_Create (runWaitForLayouts), the activities go on.
	 */
	public static class StarterHelper {
		static boolean starterReady;
		private static final ArrayList<Runnable> waiting = new ArrayList<Runnable>();

		public static boolean startFromActivity(Activity activity, BA processBA, Runnable waitForLayout, boolean always) {
			if (starterReady)
				return true;
			waiting.add(waitForLayout);
			if (waiting.size() == 1) {
				try {
					activity.startService(new Intent(activity, Class.forName(activity.getPackageName() + ".starter")));
				} catch (ClassNotFoundException e) {
					throw new RuntimeException(e);
				}
			}
			return false;
		}

		public static void runWaitForLayouts() {
			starterReady = true;
			for (Runnable r : waiting)
				BA.handler.post(r);
			waiting.clear();
		}
	}
}
