/*
 * The app's start screen. On create it opens or builds the SQLite database and the settings store
 * in one external folder, then adds three buttons for a new invoice, the saved invoices and the
 * reports. The lifecycle code at the top runs the same two-step create as the other screens. Its
 * initializeProcessGlobals builds the process-wide state of every listed module once. _sql1 and
 * _shared are static and are read by other screens such as additem, so they must be set here
 * before those screens query the database.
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
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.ref.WeakReference;

public class main extends Activity implements B4AActivity{
	public static main mostCurrent;
	/**
	 * Reset by each onCreate; it keeps WaitForLayout from running afterFirstLayout twice.
	 */
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
	ActivityWrapper _activity;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    
@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first create in the process makes processBA and sets the device scale. Later
		// creates finish an earlier instance still held in previousOne.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "o3.pos", "o3.pos.main");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Cleared until afterFirstLayout makes the new activity context.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // WaitForLayout re-posts itself every 5 ms until the layout has a width, then calls
        // afterFirstLayout once. When the helper returns false, it keeps wl and the post is
        // skipped here.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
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
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		// activityBA exists only from here on. onResume tests it to tell the first create apart
		// from later resumes.
		activityBA = new BA(this, layout, processBA, "o3.pos", "o3.pos.main");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "o3.pos.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals come first because the create handler opens _sql1, which
        // _process_globals makes.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// After activity_create, resume is raised only if this instance is still current.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return main.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        // With dontPause set, the pause event is raised but the instance stays current and
        // unpaused.
        if (!dontPause) 
            BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (main) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance that pauses without finishing is remembered, so a later onCreate can finish
        // it.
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
        	// Posted so that resume runs after onResume returns. ResumeMessage drops it if another
        	// instance has become current by then.
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			if (mostCurrent == null || mostCurrent != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		// Each module's process globals are made once per process, before its first activity or
		// service runs.
		if (main.processGlobalsRun == false) {
			// The flag is set before the calls, so a module whose globals throw is not retried on
			// a later call. The exception reaches the caller unchecked.
			main.processGlobalsRun = true;
			try {
				main._process_globals();
				starter._process_globals();
				docdetail._process_globals();
				dailyprofitreport._process_globals();
				menureport._process_globals();
				additem._process_globals();
				selectcategory._process_globals();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * The shared database handle; other screens query it through main._sql1.
 */
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Folder of the database and of the Userdatastore file. It stays empty until activity_create sets
 * it.
 */
public static String _shared = "";
public keyvaluestore _kvs = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnnewinvoice = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnreports = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btninvoices = null;
/**
 * The start: makes the database from the schema in the assets when it is absent, gives the
 * settings that the screens parse as numbers a default, and shows the main buttons.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
// The folder is read on every create, before the store and the database are opened in it.
_shared = _rp.GetSafeDirDefaultExternal("");
mostCurrent._kvs._initialize(processBA,_shared,"Userdatastore");
// The database is opened once per process. On a later create _sql1 is already initialized, and
// this block is skipped.
if (_sql1.IsInitialized()==Common.False) { 
// A missing kledb.db is created and filled from the schema. An existing one is opened without
// create.
if (File.Exists(_shared,"kledb.db")==Common.False) { 
_sql1.Initialize(_shared,"kledb.db",Common.True);
_createtables();
 }else {
_sql1.Initialize(_shared,"kledb.db",Common.False);
 };
 };
// Defaults are written only for absent keys, so a value the user set is kept. additem parses
// GSTRate as a number.
if (mostCurrent._kvs._containskey("StartFrom")==Common.False) { 
mostCurrent._kvs._putsimple("StartFrom","0");};
if (mostCurrent._kvs._containskey("GSTRate")==Common.False) { 
mostCurrent._kvs._putsimple("GSTRate","6");};
mostCurrent._btnnewinvoice.Initialize(mostCurrent.activityBA,"btnNewInvoice");
mostCurrent._btnnewinvoice.setText(BA.ObjectToCharSequence("New Invoice"));
// The buttons fill the width less 20 dip on each side and are 60 dip high, at tops of 20, 100 and
// 180 dip.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnnewinvoice.getObject()),Common.DipToCurrent((int) (20)),Common.DipToCurrent((int) (20)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (40))),Common.DipToCurrent((int) (60)));
mostCurrent._btnreports.Initialize(mostCurrent.activityBA,"btnReports");
mostCurrent._btnreports.setText(BA.ObjectToCharSequence("Reports"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btnreports.getObject()),Common.DipToCurrent((int) (20)),Common.DipToCurrent((int) (100)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (40))),Common.DipToCurrent((int) (60)));
mostCurrent._btninvoices.Initialize(mostCurrent.activityBA,"btnInvoices");
mostCurrent._btninvoices.setText(BA.ObjectToCharSequence("Invoices"));
mostCurrent._activity.AddView((android.view.View)(mostCurrent._btninvoices.getObject()),Common.DipToCurrent((int) (20)),Common.DipToCurrent((int) (180)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (40))),Common.DipToCurrent((int) (60)));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
return "";
}
/**
 * Lists the saved invoices and opens the chosen one in DocDetail for editing.
 */
public static String  _btninvoices_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _names = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _i = 0;
int _index = 0;
_names = new anywheresoftware.b4a.objects.collections.List();
_names.Initialize();
// Rows are ordered by ID and the names are added in cursor order, so the index that InputList
// returns is also the cursor row.
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT ID, MasterCode, CustomerName, TotalAmtIncGST FROM TTMaster ORDER BY ID"));
{
final int step7 = 1;
final int limit7 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;(step7 > 0 && _i <= limit7) || (step7 < 0 && _i >= limit7) ;_i = ((int)(0 + _i + step7))  ) {
_cursor1.setPosition(_i);
_names.Add((Object)(_cursor1.GetString("MasterCode")+"  "+_cursor1.GetString("CustomerName")+"  "+_cursor1.GetString("TotalAmtIncGST")));
 }
};
// -1 shows the list with no item checked. Cancel returns DialogResponse.CANCEL, and nothing
// changes.
_index = Common.InputList(_names,BA.ObjectToCharSequence("Invoices"),(int) (-1),mostCurrent.activityBA);
if (_index!=DialogResponse.CANCEL) { 
_cursor1.setPosition(_index);
// The cursor is moved to the chosen row after the dialog, so the ID read here is the chosen
// invoice's.
mostCurrent._kvs._putsimple("SelectedDocID",_cursor1.GetString("ID"));
Common.StartActivity(processBA,(Object)("DocDetail"));
 };
return "";
}
/**
 * Asks for one of the active customers, or none, then opens DocDetail on a new document for it.
 */
public static String  _btnnewinvoice_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _names = null;
anywheresoftware.b4a.objects.collections.List _ids = null;
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _i = 0;
int _index = 0;
_names = new anywheresoftware.b4a.objects.collections.List();
_ids = new anywheresoftware.b4a.objects.collections.List();
_names.Initialize();
_ids.Initialize();
// None at index 0 is paired with an empty ID, which keeps names and ids aligned so the chosen
// index reads the matching ID. Choosing None stores an empty SelectedCustomerID.
_names.Add((Object)("None"));
_ids.Add((Object)(""));
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT ID, CustomerName FROM CUSTOMER WHERE Status = 1 ORDER BY CustomerName"));
{
final int step11 = 1;
final int limit11 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;(step11 > 0 && _i <= limit11) || (step11 < 0 && _i >= limit11) ;_i = ((int)(0 + _i + step11))  ) {
_cursor1.setPosition(_i);
_names.Add((Object)(_cursor1.GetString("CustomerName")));
_ids.Add((Object)(_cursor1.GetString("ID")));
 }
};
_index = Common.InputList(_names,BA.ObjectToCharSequence("Customer"),(int) (-1),mostCurrent.activityBA);
if (_index!=DialogResponse.CANCEL) { 
mostCurrent._kvs._putsimple("SelectedCustomerID",_ids.Get(_index));
// SelectedDocID is emptied so that no earlier invoice ID stays in the store when DocDetail opens.
mostCurrent._kvs._putsimple("SelectedDocID","");
Common.StartActivity(processBA,(Object)("DocDetail"));
 };
return "";
}
public static String  _btnreports_click() throws Exception{
Common.StartActivity(processBA,(Object)("MenuReport"));
return "";
}
// Runs the statements of the schema file, which are separated by a semicolon at the line end.
public static String  _createtables() throws Exception{
// A final statement that is not followed by a newline keeps its semicolon. Pieces that are blank
// after trimming are skipped.
String[] _statements = File.ReadString(File.getDirAssets(),"kledb.sql").split(";\\s*\\n");
for (String _statement : _statements) {
if (_statement.trim().length()>0) { 
_sql1.ExecNonQuery(_statement);};
 }
return "";
}
/**
 * Runs on each create, giving the new instance fresh button objects and a store that
 * activity_create opens.
 */
public static String  _globals() throws Exception{
mostCurrent._kvs = new keyvaluestore();
mostCurrent._btnnewinvoice = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnreports = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btninvoices = new anywheresoftware.b4a.objects.ButtonWrapper();
return "";
}
public static String  _process_globals() throws Exception{
// Created once per process but not opened; activity_create initializes it on first use.
_sql1 = new anywheresoftware.b4a.sql.SQL();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_shared = "";
return "";
}
}
