/*
 * Adds one line to a sales document. The user picks an item from a category list or by barcode and
 * enters a quantity and a discount; the line is then priced, taxed and inserted into TTDetail, and
 * the screen closes. onCreate builds an empty layout, and WaitForLayout polls until that layout
 * has a size. afterFirstLayout then runs the globals, activity_create and activity_resume in that
 * order. Every query writes into the one static _cursor1, so a method must read its rows before
 * the next query replaces them.
 */
package o3.pos;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.ActivityWrapper;

import ice.zxing.b4aZXingLib;

import java.lang.ref.WeakReference;

public class additem extends Activity implements B4AActivity{
	/**
	 * The live instance. onCreate and onResume set it, and onPause clears it unless dontPause is
	 * set. The posted runnables check it, so a runnable left over from an older instance does
	 * nothing.
	 */
	public static additem mostCurrent;
	/**
	 * Reset by each onCreate and set by WaitForLayout just before it calls afterFirstLayout, so
	 * that stage runs at most once per instance.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed to activity_create as its first-time argument. It is true only for the first create
	 * in the process, because afterFirstLayout clears it afterwards.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
	ActivityWrapper _activity;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * The last instance that paused without finishing. A new onCreate finishes it if it is still
     * alive, so only one instance stays open.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    
@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first create in the process builds processBA and sets the device scale. A later
		// create instead finishes any earlier instance still held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "o3.pos", "o3.pos.additem");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (additem).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// Window features must be requested before the setContentView call below, so this step
		// cannot move after it.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // When the helper returns true, the layout wait is posted after 5 ms. Otherwise wl has
        // been handed to the helper and is not posted here.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a nonzero width, then runs afterFirstLayout.
	 * It stops early if the flag is already set or no instance is current.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Second stage of create. It makes the activity context, runs the process globals and then the
	 * per-activity globals, and raises activity_create with isFirst. Resume is raised last.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "o3.pos", "o3.pos.additem");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "o3.pos.additem", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals must exist before the per-activity globals and the create handler use
        // them. This call reaches main, which runs them once per process.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (additem) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// Checked again because mostCurrent may no longer refer to this instance after
		// activity_create. In that case the resume step is skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (additem) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return additem.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        // Before the first layout nothing has been created, so there is no pause event to raise.
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // With dontPause set, the pause event is still raised, but the instance stays current and
        // processBA is not marked paused.
        if (!dontPause) 
            BA.LogInfo("** Activity (additem) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (additem) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Only an instance that is not finishing is remembered, so that a later onCreate can
        // finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	// The resume event is posted rather than raised here. It therefore runs after onResume
        	// returns, and only if this instance is still current at that point.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds its activity weakly, so a queued message does not keep a closed instance alive.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (additem) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Shared by every query method below. Each query replaces it, so rows must be read before the next
 * query runs.
 */
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
/**
 * Opened on the same Userdatastore file in main._shared as main's store. Settings such as GSTRate
 * and the selected IDs pass between screens through it.
 */
public keyvaluestore _kvs = null;
public customlistview _clv1 = null;
public ice.zxing.b4aZXingLib _zx = null;
/**
 * ID of the chosen item; an empty value means nothing is chosen yet, which btnAdd rejects. Only
 * _selectitem sets it, and only when the item exists.
 */
public static String _itemid = "";
public anywheresoftware.b4a.objects.LabelWrapper _lblitemname = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtqty = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdiscount = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnllist = null;
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("lyAddItem",mostCurrent.activityBA);
mostCurrent._kvs._initialize(processBA,main._shared,"Userdatastore");
// The event name clv1 makes taps raise clv1_itemclick, which _clv1_itemclick below handles.
mostCurrent._clv1._initialize(mostCurrent.activityBA,additem.getObject(),"clv1");
mostCurrent._pnllist.AddView((android.view.View)(mostCurrent._clv1._asview().getObject()),(int) (0),(int) (0),mostCurrent._pnllist.getWidth(),mostCurrent._pnllist.getHeight());
return "";
}
/**
 * Lists the items of the category chosen in SelectCategory, then takes the item that a scan on
 * DocDetail stored, once.
 */
public static String  _activity_resume() throws Exception{
// A missing SelectedCategoryID gives an empty string, and the item query then runs with that empty
// string as the category.
_loaditems(mostCurrent._kvs._getsimple("SelectedCategoryID"));
if ((mostCurrent._kvs._getsimple("SelectedItemID")).equals("") == false) { 
_selectitem(mostCurrent._kvs._getsimple("SelectedItemID"));
mostCurrent._kvs._putsimple("SelectedItemID","");
 };
return "";
}
/**
 * Inserts one detail row for the chosen item: a temporary row of a new document, or a row of the
 * document being edited. A discount ending in "%" is a percent of price x qty, else an amount.
 */
public static String  _btnadd_click() throws Exception{
String _discounttext = "";
String _discount = "";
double _qty = 0;
double _unitprice = 0;
double _unitcost = 0;
double _discountamt = 0;
double _subtotal = 0;
double _gstamt = 0;
String _mastercode = "";
String _temp1 = "";
_discounttext = mostCurrent._txtdiscount.getText().trim();
// Splits the trailing % off the discount text. A bare % leaves an empty string, which IsNumber
// rejects below.
if (_discounttext.endsWith("%")) { 
_discount = _discounttext.substring((int) (0),(int) (_discounttext.length()-1));
 }else {
_discount = _discounttext;
 };
// The checks run in order: item, then quantity, then discount. The first failure shows a message,
// and nothing is inserted.
if ((_itemid).equals("")) { 
Common.Msgbox(BA.ObjectToCharSequence("Please Select Product"),BA.ObjectToCharSequence("Product"),mostCurrent.activityBA);
 }else 
if (Common.IsNumber(mostCurrent._txtqty.getText().trim())==Common.False) { 
Common.Msgbox(BA.ObjectToCharSequence("Please Enter A Valid Quantity"),BA.ObjectToCharSequence("Quantity"),mostCurrent.activityBA);
 }else 
if (Common.IsNumber(_discount)==Common.False) { 
Common.Msgbox(BA.ObjectToCharSequence("Please Enter A Valid Discount"),BA.ObjectToCharSequence("Discount"),mostCurrent.activityBA);
 }else {
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._sql1.ExecQuery2("SELECT * FROM ITEMS WHERE ID = ?",new String[]{_itemid}));
// Row 0 is the item's row; _itemid holds an ID that _selectitem found in ITEMS.
_cursor1.setPosition((int) (0));
_qty = Double.parseDouble(mostCurrent._txtqty.getText().trim());
_unitprice = _cursor1.GetDouble("UnitPrice");
_unitcost = _cursor1.GetDouble("UnitCost");
if (_discounttext.endsWith("%")) { 
// Example: price 10, qty 3 and discount 10% give 10*3*10/100 = 3. The text 3 without % also gives
// an amount of 3.
_discountamt = _unitprice*_qty*Double.parseDouble(_discount)/(double)100;
 }else {
_discountamt = Double.parseDouble(_discount);
 };
// The example continues: subtotal = round(10*3 - 3, 2) = 27.00.
_subtotal = Common.Round2(_unitprice*_qty-_discountamt,(int) (2));
if ((_cursor1.GetString("GSTYesNo")).equals("1")) { 
// Only items whose GSTYesNo is 1 are taxed, at the GSTRate setting as a percent; with rate 6, a
// subtotal of 27.00 gives 1.62. The rate must parse as a number, and main writes 6 when the key is
// absent.
_gstamt = Common.Round2(_subtotal*Double.parseDouble(mostCurrent._kvs._getsimple("GSTRate"))/(double)100,(int) (2));
 }else {
_gstamt = 0;
 };
// A zero discount is stored as 0 whatever its form, such as 0% or 0.00. Any other discount keeps
// the text as typed, including its %.
if (Double.parseDouble(_discount)==0) { 
_discount = "0";
 }else {
_discount = _discounttext;
 };
// CURRACTION EDIT takes CURRMASTERCODE and marks TEMP1 with -. Any other value leaves MasterCode
// empty and marks TEMP1 with TEMP.
if ((mostCurrent._kvs._getsimple("CURRACTION")).equals("EDIT")) { 
_mastercode = mostCurrent._kvs._getsimple("CURRMASTERCODE");
_temp1 = "-";
 }else {
_mastercode = "";
_temp1 = "TEMP";
 };
// SubTotalIncTax is subtotal + GST, and Profit is subtotal - unit cost x qty, each rounded to 2
// places. With a unit cost of 7, the example gives 28.62 and 27 - 21 = 6.00.
main._sql1.ExecNonQuery2("INSERT INTO TTDetail(MasterCode, ItemID, ItemCode, ItemName, UnitPrice, UnitCost, Qty, Discount, SubTotal, GSTAmt, SubTotalIncTax, Profit, GSTCode, GSTYesNo, IncGST, TEMP1) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",Common.ArrayToList(new Object[]{_mastercode,_itemid,_cursor1.GetString("ItemCode"),_cursor1.GetString("ItemName"),BA.NumberToString(_unitprice),BA.NumberToString(_unitcost),BA.NumberToString(_qty),_discount,BA.NumberToString(_subtotal),BA.NumberToString(_gstamt),BA.NumberToString(Common.Round2(_subtotal+_gstamt,(int) (2))),BA.NumberToString(Common.Round2(_subtotal-_unitcost*_qty,(int) (2))),_cursor1.GetString("GSTCode"),_cursor1.GetString("GSTYesNo"),_cursor1.GetString("IncGST"),_temp1}));
mostCurrent._activity.Finish();
 };
return "";
}
public static String  _btnback_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
public static String  _btnscan_click() throws Exception{
b4aZXingLib.isportrait = Common.True;
b4aZXingLib.useFrontCam = Common.False;
b4aZXingLib.theViewFinderXfactor = 1;
b4aZXingLib.theViewFinderYfactor = 1;
mostCurrent._zx.setReturnBitmap(Common.False);
b4aZXingLib.theFrameColor = Colors.Black;
b4aZXingLib.theLaserColor = Colors.Red;
b4aZXingLib.theMaskColor = Colors.Black;
b4aZXingLib.theResultColor = Colors.Green;
b4aZXingLib.theResultPointColor = Colors.White;
// The event prefix myzx matches _myzx_result below, which receives the scanned text.
mostCurrent._zx.BeginScan(mostCurrent.activityBA,"myzx");
return "";
}
public static String  _btnsearchfromlist_click() throws Exception{
Common.StartActivity(processBA,(Object)("SelectCategory"));
return "";
}
public static String  _clv1_itemclick(int _index,Object _value) throws Exception{
_selectitem(BA.ObjectToString(_value));
return "";
}
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem(String _line1) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.setColor(Colors.White);
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl1.Initialize(mostCurrent.activityBA,"");
_lbl1.setText(BA.ObjectToCharSequence(_line1));
_lbl1.setTextSize((float) (16));
_lbl1.setTextColor(Colors.RGB((int) (37),(int) (160),(int) (255)));
// The label sits 10 dip in and 5 dip down, spans the screen width less 20 dip, and is 40 dip high.
// It fits inside the 50 dip row that _loaditems gives each item.
_p.AddView((android.view.View)(_lbl1.getObject()),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (5)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (20))),Common.DipToCurrent((int) (40)));
return _p;
}
/**
 * Runs on each create of the activity, so no selection or view object carries over from an earlier
 * instance.
 */
public static String  _globals() throws Exception{
mostCurrent._kvs = new o3.pos.keyvaluestore();
mostCurrent._clv1 = new o3.pos.customlistview();
mostCurrent._zx = new ice.zxing.b4aZXingLib();
_itemid = "";
mostCurrent._lblitemname = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._txtqty = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtdiscount = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pnllist = new anywheresoftware.b4a.objects.PanelWrapper();
return "";
}
public static String  _loaditems(String _categoryid) throws Exception{
int _i = 0;
// Cleared first, so each resume rebuilds the list instead of appending to it.
mostCurrent._clv1._clear();
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._sql1.ExecQuery2("SELECT ID, ItemName, UnitPrice FROM ITEMS WHERE Status = 1 AND CategoryID = ? ORDER BY ItemName",new String[]{_categoryid}));
{
final int step4 = 1;
// With no rows the limit is -1, and the loop body never runs.
final int limit4 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;(step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4) ;_i = ((int)(0 + _i + step4))  ) {
_cursor1.setPosition(_i);
// The row text is the name, then @, then the price with two decimals and no grouping; for example,
// 5 becomes Tea @ 5.00. The row value is the item ID.
mostCurrent._clv1._add(_createlistitem(_cursor1.GetString("ItemName")+" @ "+Common.NumberFormat2(_cursor1.GetDouble("UnitPrice"),(int) (1),(int) (2),(int) (2),Common.False)),Common.DipToCurrent((int) (50)),_cursor1.GetString("ID"));
 }
};
return "";
}
/**
 * Only active items match the scanned barcode, as in DocDetail.
 */
public static String  _myzx_result(String _format,String _contents,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1) throws Exception{
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._sql1.ExecQuery2("SELECT ID FROM ITEMS WHERE Status = 1 AND Barcode = ?",new String[]{_contents}));
// If no active item has the barcode, a message is shown and the current choice stays unchanged.
// With several matches, the first row wins.
if (_cursor1.getRowCount()==0) { 
Common.Msgbox(BA.ObjectToCharSequence("No Item Found"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
_cursor1.setPosition((int) (0));
_selectitem(_cursor1.GetString("ID"));
 };
return "";
}
public static String  _process_globals() throws Exception{
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
return "";
}
public static String  _selectitem(String _id) throws Exception{
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._sql1.ExecQuery2("SELECT ItemName FROM ITEMS WHERE ID = ?",new String[]{_id}));
// An unknown ID leaves both _itemid and the label as they were.
if (_cursor1.getRowCount()>0) { 
_cursor1.setPosition((int) (0));
_itemid = _id;
mostCurrent._lblitemname.setText(BA.ObjectToCharSequence(_cursor1.GetString("ItemName")));
 };
return "";
}
}
