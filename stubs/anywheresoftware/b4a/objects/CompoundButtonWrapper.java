// Stand-in for B4A's CompoundButtonWrapper: the check box.
package anywheresoftware.b4a.objects;

import android.widget.CheckBox;

import anywheresoftware.b4a.BA;

public class CompoundButtonWrapper {
	public static class CheckBoxWrapper extends TextViewWrapper<CheckBox> {
		@Override
		public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
			if (!keepOldObject)
				setObject(new CheckBox(ba.context));
			super.innerInitialize(ba, eventName, true);
		}

		/**
		 * Unlike B4A's CheckBox, Checked cannot be set here.
		 */
		public boolean getChecked() {
			return getObject().isChecked();
		}
	}
}
