/*
 * A vertical scrolling list built from a ScrollView that holds one panel. _add stacks each item
 * panel below the previous one and grows that panel by the item's height. Two parallel lists keep
 * each panel and its value at the same index. _clear empties the views and both lists, and the
 * getters read them by index.
 */
package o3.pos;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ConcreteViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

/**
 * A vertical scrolling list of panels, each with a value. A tap on an item raises
 * <EventName>_ItemClick(index, value) in the module that created the list.
 */
public class customlistview {
private BA ba;
private String _eventname = "";
private ScrollView _sv = null;
private PanelWrapper _panel = null;
private ArrayList<PanelWrapper> _items = new ArrayList<PanelWrapper>();
private ArrayList<Object> _values = new ArrayList<Object>();
private int _totalheight = 0;
/**
 * Must be called before any other method. The event name is lowercased, and the inner panel starts
 * at height 0.
 */
public String  _initialize(BA _ba,Object _callback,String _vname) throws Exception{
ba = _ba;
_eventname = _vname.toLowerCase(BA.cul);
_sv = new ScrollView(ba.context);
_panel = new PanelWrapper();
_panel.Initialize(ba,"");
_sv.addView((View)(_panel.getObject()),new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0));
return "";
}
public ConcreteViewWrapper  _asview() throws Exception{
return (ConcreteViewWrapper) AbsObjectWrapper.ConvertToWrapper(new ConcreteViewWrapper(), (View)(_sv));
}
// Items are stacked from the top; each one takes the list's width.
public String  _add(PanelWrapper _pnl,int _itemheight,Object _value) throws Exception{
// Example: after two items of 50 dip, a third goes at top 100 with index 2. Its click reports the
// value stored at that index.
final int _index = _items.size();
_panel.AddView((View)(_pnl.getObject()),(int) (0),_totalheight,(int) (-1),_itemheight);
_totalheight = _totalheight+_itemheight;
_panel.setHeight(_totalheight);
_items.add(_pnl);
_values.add(_value);
// The click handler is bound only if the handler exists when the item is added.
if (ba.subExists(_eventname+"_itemclick")) {
_pnl.getObject().setOnClickListener(new View.OnClickListener() {
public void onClick(View v) {
ba.raiseEvent(null,_eventname+"_itemclick",_index,_values.get(_index));
}
});
};
return "";
}
public String  _clear() throws Exception{
_panel.getObject().removeAllViews();
_items.clear();
_values.clear();
_totalheight = 0;
_panel.setHeight(0);
return "";
}
public int  _getsize() throws Exception{
return _items.size();
}
public PanelWrapper  _getpanel(int _index) throws Exception{
return _items.get(_index);
}
public Object  _getvalue(int _index) throws Exception{
return _values.get(_index);
}
}
