// Stand-in for B4A's TabHostWrapper: an Android TabHost whose tabs hold a panel or a layout.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.widget.TabWidget;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.LayoutBuilder;

public class TabHostWrapper extends ViewWrapper<TabHost> {
	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			TabHost th = new TabHost(ba.context, null);
			LinearLayout ll = new LinearLayout(ba.context);
			ll.setOrientation(LinearLayout.VERTICAL);
			TabWidget tw = new TabWidget(ba.context);
			tw.setId(android.R.id.tabs);
			FrameLayout fl = new FrameLayout(ba.context);
			fl.setId(android.R.id.tabcontent);
			ll.addView(tw, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			ll.addView(fl, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
			th.addView(ll, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			th.setup();
			setObject(th);
		}
		// No tab-change listener is set here, so unlike B4A's TabHost, no TabChanged event is
		// raised when a tab is picked.
		super.innerInitialize(ba, eventName, true);
	}

	/** Adds a tab that shows the given view, with selectedIcon while it is selected. */
	public void AddTabWithIcon2(String title, Bitmap defaultIcon, Bitmap selectedIcon, final View view) {
		TabHost th = getObject();
		StateListDrawable icon = new StateListDrawable();
		icon.addState(new int[] { android.R.attr.state_selected }, new BitmapDrawable(th.getResources(), selectedIcon));
		icon.addState(new int[0], new BitmapDrawable(th.getResources(), defaultIcon));
		th.addTab(th.newTabSpec("tab" + th.getTabWidget().getTabCount()).setIndicator(title, icon)
				.setContent(new TabHost.TabContentFactory() {
					public View createTabContent(String tag) {
						return view;
					}
				}));
	}

	/** Adds a tab whose panel is filled with the layout file, sized as the tab host. */
	public void AddTabWithIcon(BA ba, String title, Bitmap defaultIcon, Bitmap selectedIcon, String layoutFile) throws Exception {
		PanelWrapper p = new PanelWrapper();
		p.Initialize(ba, "");
		p.getObject().setLayoutParams(new BALayout.LayoutParams(0, 0, getWidth(), getHeight()));
		LayoutBuilder.loadLayout(layoutFile, ba, p.getObject());
		AddTabWithIcon2(title, defaultIcon, selectedIcon, p.getObject());
	}
}
