// Stand-in for B4A's RuntimePermissions.
package anywheresoftware.b4a.objects;

import android.content.pm.PackageManager;
import android.os.Process;

import anywheresoftware.b4a.BA;

import java.io.File;

public class RuntimePermissions {
	public static final String PERMISSION_ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

	/**
	 * Raises Activity_PermissionResult at once when the permission is held; otherwise asks the
	 * user, and the activity raises it with the answer.
	 */
	public void CheckAndRequest(BA ba, String permission) {
		if (ba.context.checkPermission(permission, Process.myPid(), Process.myUid()) == PackageManager.PERMISSION_GRANTED) {
			ba.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", false,
					new Object[] { permission, true });
		} else {
			BA current = ba.activityBA();
			if (current != null)
				current.activity.requestPermissions(new String[] { permission }, 1);
		}
	}

	/** The app's own folder on the external storage, which needs no permission. */
	public String GetSafeDirDefaultExternal(String subFolder) {
		File f = new File(BA.applicationContext.getExternalFilesDir(null), subFolder);
		f.mkdirs();
		return f.getAbsolutePath();
	}
}
