// Stand-in for B4A's IntentWrapper.
package anywheresoftware.b4a.objects;

import android.content.Intent;
import android.net.Uri;

import anywheresoftware.b4a.AbsObjectWrapper;

public class IntentWrapper extends AbsObjectWrapper<Intent> {
	public void Initialize(String action, String uri) {
		Intent i = new Intent(action);
		if (uri.length() > 0)
			i.setData(Uri.parse(uri));
		setObject(i);
	}

	/** Sets the MIME type and keeps the data. */
	public void SetType(String type) {
		getObject().setDataAndType(getObject().getData(), type);
	}
}
