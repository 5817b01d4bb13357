// Stand-in for B4A's SpinnerWrapper: an Android Spinner of strings.
package anywheresoftware.b4a.objects;

import android.widget.ArrayAdapter;
import android.widget.Spinner;

import anywheresoftware.b4a.BA;

/**
 * Lacks B4A Spinner's Clear and GetItem, and raises no ItemClick event.
 */
public class SpinnerWrapper extends ViewWrapper<Spinner> {
	private ArrayAdapter<String> adapter;

	@Override
	public void innerInitialize(BA ba, String eventName, boolean keepOldObject) {
		if (!keepOldObject) {
			setObject(new Spinner(ba.context, Spinner.MODE_DIALOG));
			adapter = new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item);
			getObject().setAdapter(adapter);
		}
		super.innerInitialize(ba, eventName, true);
	}

	public void Add(String item) {
		adapter.add(item);
		if (adapter.getCount() == 1)
			getObject().setSelection(0);
	}

	public void setSelectedIndex(int index) {
		getObject().setSelection(index);
	}

	public String getSelectedItem() {
		int i = getObject().getSelectedItemPosition();
		return i < 0 ? "" : adapter.getItem(i);
	}
}
