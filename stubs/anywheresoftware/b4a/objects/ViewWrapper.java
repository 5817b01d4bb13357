// Stand-in for B4A's ViewWrapper: the base of the view objects. Position and size are kept in
// the view's BALayout.LayoutParams (pixels), as B4A's designer scripts read and set them.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static int lastId;
	protected BA ba;

	public void Initialize(BA ba, String eventName) {
		innerInitialize(ba, eventName.toLowerCase(BA.cul), false);
	}

	/** Subclasses make their view when keepOldObject is false, then call this with true. */
	@SuppressWarnings("unchecked")
	public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
		this.ba = ba;
		if (!keepOldObject)
			setObject((T) new View(ba.context));
		getObject().setId(++lastId);
		if (ba.subExists(eventName + "_click")) {
			getObject().setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					ba.raiseEvent(getObject(), eventName + "_click");
				}
			});
		}
		if (ba.subExists(eventName + "_longclick")) {
			getObject().setOnLongClickListener(new View.OnLongClickListener() {
				public boolean onLongClick(View v) {
					ba.raiseEvent(getObject(), eventName + "_longclick");
					return true;
				}
			});
		}
	}

	/** The layout params, made as BALayout's when the view has none yet. */
	private ViewGroup.LayoutParams lp() {
		if (getObject().getLayoutParams() == null)
			getObject().setLayoutParams(new BALayout.LayoutParams(0, 0, 0, 0));
		return getObject().getLayoutParams();
	}

	private BALayout.LayoutParams position() {
		ViewGroup.LayoutParams p = lp();
		if (!(p instanceof BALayout.LayoutParams)) {
			p = new BALayout.LayoutParams(0, 0, p.width, p.height);
			getObject().setLayoutParams(p);
		}
		return (BALayout.LayoutParams) p;
	}

	public int getLeft() {
		return position().left;
	}

	public void setLeft(int left) {
		position().left = left;
		getObject().requestLayout();
	}

	public int getTop() {
		return position().top;
	}

	public void setTop(int top) {
		position().top = top;
		getObject().requestLayout();
	}

	public int getWidth() {
		return lp().width;
	}

	public void setWidth(int width) {
		lp().width = width;
		getObject().requestLayout();
	}

	public int getHeight() {
		return lp().height;
	}

	public void setHeight(int height) {
		lp().height = height;
		getObject().requestLayout();
	}

	public void setColor(int color) {
		getObject().setBackground(new ColorDrawable(color));
	}

	public void setBackground(Drawable drawable) {
		getObject().setBackground(drawable);
	}

	public void setEnabled(boolean enabled) {
		getObject().setEnabled(enabled);
	}
}
