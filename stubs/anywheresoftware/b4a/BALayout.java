// Stand-in for B4A's BALayout: the absolute layout that holds an activity's or a panel's views.
package anywheresoftware.b4a;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.keywords.Common;

public class BALayout extends ViewGroup {
	private static float deviceScale = 1;

	public BALayout(Context context) {
		super(context);
	}

	public static void setDeviceScale(float scale) {
		deviceScale = scale;
		Common.Density = scale;
	}

	public static float getDeviceScale() {
		return deviceScale;
	}

	/** Position and size in pixels; a negative size fills the parent from the position on. */
	public static class LayoutParams extends ViewGroup.LayoutParams {
		public int left, top;

		public LayoutParams(int left, int top, int width, int height) {
			super(width, height);
			this.left = left;
			this.top = top;
		}
	}

	private static int left(View v) {
		return v.getLayoutParams() instanceof LayoutParams ? ((LayoutParams) v.getLayoutParams()).left : 0;
	}

	private static int top(View v) {
		return v.getLayoutParams() instanceof LayoutParams ? ((LayoutParams) v.getLayoutParams()).top : 0;
	}

	private static int spec(int size, int position, int parent) {
		if (size < 0)
			size = Math.max(0, parent - position);
		return MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = MeasureSpec.getSize(widthMeasureSpec), h = MeasureSpec.getSize(heightMeasureSpec);
		int right = 0, bottom = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			ViewGroup.LayoutParams lp = c.getLayoutParams();
			c.measure(spec(lp.width, left(c), w), spec(lp.height, top(c), h));
			right = Math.max(right, left(c) + c.getMeasuredWidth());
			bottom = Math.max(bottom, top(c) + c.getMeasuredHeight());
		}
		setMeasuredDimension(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? right : w,
				MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED ? bottom : h);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View c = getChildAt(i);
			if (c.getVisibility() != GONE)
				c.layout(left(c), top(c), left(c) + c.getMeasuredWidth(), top(c) + c.getMeasuredHeight());
		}
	}
}
