// Stand-in for B4A's Msgbox: the modal dialogs of Msgbox2 and InputList, which keep the main
// looper's messages running until they are answered.
package anywheresoftware.b4a;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import java.lang.reflect.Method;

public class Msgbox {
	public static boolean isDismissing;
	private static Dialog current;

	/** Shows the dialog and dispatches the main queue's messages until it is dismissed. */
	public static void showAndWait(Dialog dialog) {
		final boolean[] done = new boolean[1];
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			public void onDismiss(DialogInterface d) {
				done[0] = true;
			}
		});
		Dialog previous = current;
		current = dialog;
		dialog.show();
		try {
			MessageQueue queue = Looper.myQueue();
			Method next = MessageQueue.class.getDeclaredMethod("next");
			next.setAccessible(true);
			while (!done[0]) {
				Message msg = (Message) next.invoke(queue);
				if (msg == null)
					break;
				msg.getTarget().dispatchMessage(msg);
			}
		} catch (Exception e) {
			throw new RuntimeException(e);
		} finally {
			current = previous;
		}
	}

	/** Closes the modal dialog that is showing, as when its activity pauses. */
	public static void dismiss(boolean onlyNonModal) {
		if (current != null) {
			isDismissing = true;
			current.dismiss();
		}
	}
}
