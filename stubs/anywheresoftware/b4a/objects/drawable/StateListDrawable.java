// Stand-in for B4A's StateListDrawable.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.drawable.Drawable;

import anywheresoftware.b4a.AbsObjectWrapper;

/**
 * Lacks B4A's State_Disabled, State_Selected and AddState2.
 */
public class StateListDrawable extends AbsObjectWrapper<android.graphics.drawable.StateListDrawable> {
	public final int State_Pressed = android.R.attr.state_pressed;
	public final int State_Enabled = android.R.attr.state_enabled;

	public void Initialize() {
		setObject(new android.graphics.drawable.StateListDrawable());
	}

	public void AddState(int state, Drawable drawable) {
		getObject().addState(new int[] { state }, drawable);
	}
}
