/*
 * Shows, exports and prints a profit report of completed sales lines between two chosen dates. The
 * activity lifecycle code forwards Android callbacks to named events (activity_create,
 * activity_resume, key, menu and permission events) through the shared processBA. _refreshgrid
 * runs an inner join of TTMaster and TTDetail on MasterCode, limited to the date range and Status
 * = 1. It keeps the result in the static _cursor1, fills the list and sums the profit. Export,
 * share and print all read that same cursor, so they show whatever the last refresh loaded.
 * Printing has three steps: _startprinter opens a Bluetooth serial connection, _printer_connected
 * writes the report when the connection succeeds, and _timerclose_tick closes it 5 seconds later.
 */
package o3.pos;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.RuntimePermissions;
import anywheresoftware.b4a.objects.Serial;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;

/**
 * One screen of the app whose static sub methods below reach the live instance through
 * mostCurrent, while processBA carries state across recreated instances.
 */
public class dailyprofitreport extends Activity implements B4AActivity{
	/**
	 * The instance that currently owns the screen. onCreate and onResume set it, and onPause
	 * clears it unless dontPause is set; every static sub below dereferences it to reach views.
	 */
	public static dailyprofitreport mostCurrent;
	/**
	 * Becomes true once WaitForLayout has seen a measured layout; each onCreate resets it to false
	 * so the new instance waits again.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of this process has been raised; it is passed as
	 * FirstTime, so one-time setup in _activity_create runs once per process.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Process-wide event dispatcher created by the first onCreate and reused by later instances,
	 * which is why the static fields survive activity recreation.
	 */
	public static BA processBA;
    /**
     * Per-instance dispatcher that stays null until afterFirstLayout; onResume relies on that null
     * to skip posting a resume while creation is still pending.
     */
    BA activityBA;
    ActivityWrapper _activity;
    java.util.ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes it
     * so only one instance stays alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause but neither marks the process paused nor
     * clears mostCurrent.
     */
    public static boolean dontPause;
    public static SQL _sql1 = null;
/**
 * Result set of the most recent _refreshgrid query; export, share and print iterate over it row by
 * row.
 */
public static SQL.CursorWrapper _cursor1 = null;
public static RuntimePermissions _rp = null;
public static String _shared = "";
public static String _printbuffer = "";
public static Serial.BluetoothAdmin _btadmin = null;
public static Serial _cmp20 = null;
public static File.TextWriterWrapper _printer = null;
/**
 * Holds the ID of the last row visited by the refresh or print loop; the refresh uses it as the
 * value stored with each list item.
 */
public static int _dtid = 0;
public static String _strline1 = "";
public static String _strline2 = "";
/**
 * Filled from the key strCurrencySymbol in _activity_create; the displayed and printed totals use
 * _currencysimbol instead.
 */
public static String _strcurrencysymbol = "";
/**
 * Filled from the key CurrencySimbol; it is the prefix on the on-screen and printed profit totals.
 */
public static String _currencysimbol = "";
public b4a.example.dateutils _dateutils = null;
public o3.pos.main _main = null;
public o3.pos.invoicesetting _invoicesetting = null;
public o3.pos.systemsetting2 _systemsetting2 = null;
public o3.pos.optionsetting _optionsetting = null;
public o3.pos.backupdb _backupdb = null;
public o3.pos.docdetail _docdetail = null;
public o3.pos.additem _additem = null;
public o3.pos.buyprinter _buyprinter = null;
public o3.pos.customerdetail _customerdetail = null;
public o3.pos.customerhistory _customerhistory = null;
public o3.pos.customerlist _customerlist = null;
public o3.pos.dailyreport _dailyreport = null;
public o3.pos.dailyreportitem _dailyreportitem = null;
public o3.pos.dbutils _dbutils = null;
public o3.pos.doclist _doclist = null;
public o3.pos.gstreport _gstreport = null;
public o3.pos.importdata _importdata = null;
public o3.pos.itemdetail _itemdetail = null;
public o3.pos.itemlist _itemlist = null;
public o3.pos.loginpassword _loginpassword = null;
public o3.pos.lregister _lregister = null;
public o3.pos.menu _menu = null;
public o3.pos.menureport _menureport = null;
public o3.pos.mopublic _mopublic = null;
public o3.pos.mycompany _mycompany = null;
public o3.pos.productcategory _productcategory = null;
public o3.pos.productcategorydetail _productcategorydetail = null;
public o3.pos.selectcategory _selectcategory = null;
public o3.pos.selectcustomer _selectcustomer = null;
public o3.pos.selectitem _selectitem = null;
public o3.pos.starter _starter = null;
public o3.pos.systemsetting _systemsetting = null;
public o3.pos.taxcode _taxcode = null;
public o3.pos.taxcode2 _taxcode2 = null;
public o3.pos.taxcodedetail _taxcodedetail = null;
public o3.pos.userprofile _userprofile = null;
public o3.pos.httputils2service _httputils2service = null;

/**
 * Reaches main's initializeProcessGlobals by reflection using the runtime package name, and
 * rethrows any reflection failure unchecked so creation stops instead of going on without process
 * globals.
 */
public static void initializeProcessGlobals() {
             try {
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
    }
    @Override
	public void onCreate(Bundle savedInstanceState) {
        // Sets up the process dispatcher on first use, replaces any stale instance, installs an
        // empty layout and defers the create event until that layout has a size.
        super.onCreate(savedInstanceState);
        mostCurrent = this; 
        // The dispatcher is built on the application context rather than this activity so it can
        // outlive this instance; the device density is stored for later dip conversions.
        if (processBA == null) {
		    processBA = new BA(this.getApplicationContext(), null, null, "o3.pos", "o3.pos.dailyprofitreport");
            processBA.loadHtSubs(this.getClass());
            float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
            BALayout.setDeviceScale(deviceScale);
            
        }
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (dailyprofitreport).");
                p.finish();
			}
		}
        // Events stay marked as paused until afterFirstLayout raises resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        // Drops the weak link to the former instance's BA so nothing uses it before
        // afterFirstLayout publishes the new one.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        // The first layout poll is scheduled 5 ms later only when startFromActivity returns true.
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a nonzero width, then fixes the measured height and
	 * width into the LayoutParams and runs afterFirstLayout once; it gives up silently when
	 * another run already finished or no instance is current.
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
	 * Builds the per-instance dispatcher, publishes it, creates the globals and raises
	 * activity_create and then activity_resume; a stale instance returns without doing anything.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "o3.pos", "o3.pos.dailyprofitreport");
        
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // View ids restart from zero for the views that the layout load is about to create.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
            processBA.raiseEvent2(null, true, "CREATE", true, "o3.pos.dailyprofitreport", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
        }
        // Process globals come first, then _globals through initializeGlobals, so the view
        // wrappers exist before activity_create's LoadLayout binds them.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (dailyprofitreport) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// mostCurrent can change while activity_create runs, so it is checked again before resume
		// is raised.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (dailyprofitreport) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On API 11 and later, rebuilds the options menu by reflection so items added during
        // activity_create appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
		}
	}
	@Override
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class).invoke(
                    getClass().getMethod("getActionBar").invoke(this), true);
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[] {menu}))
            return true;
		if (menuItems == null)
			return false;
		for (B4AMenuItem bmi : menuItems) {
			android.view.MenuItem mi = menu.add(bmi.title);
			if (bmi.drawable != null)
				mi.setIcon(bmi.drawable);
			if (android.os.Build.VERSION.SDK_INT >= 11) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
		
		return true;
	}	
    @Override
	public boolean onOptionsItemSelected(android.view.MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        else
            return super.onOptionsItemSelected(item); 
    }
@Override
 public boolean onPrepareOptionsMenu(android.view.Menu menu) {
    super.onPrepareOptionsMenu(menu);
    processBA.runHook("onprepareoptionsmenu", this, new Object[] {menu});
    return true;
    
 }
 protected void onStart() {
    super.onStart();
    processBA.runHook("onstart", this, null);
}
 protected void onStop() {
    super.onStop();
    processBA.runHook("onstop", this, null);
}
    /**
     * The focus event is raised only when a handler for it exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Raises the stored lowercased event name plus _click with the item title as sender, and
	 * always reports the click as handled.
	 */
	private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
		private final String eventName;
		public B4AMenuItemsClickListener(String eventName) {
			this.eventName = eventName;
		}
		public boolean onMenuItemClick(android.view.MenuItem item) {
			processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
			return true;
		}
	}
    /**
     * The class handed to the list view as the module that receives its events.
     */
    public static Class<?> getObject() {
		return dailyprofitreport.class;
	}
    /**
     * Cached results of the handler lookups; null means not checked yet, so each lookup runs only
     * once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
            if (keyCode == KeyEvent.KEYCODE_BACK &&
				android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hke = new HandleKeyDelayed();
				hke.kc = keyCode;
				BA.handler.post(hke);
				return true;
			}
			else {
				boolean res = new HandleKeyDelayed().runDirectly(keyCode);
				if (res)
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	private class HandleKeyDelayed implements Runnable {
		int kc;
		public void run() {
			runDirectly(kc);
		}
		/**
		 * A null or true result from activity_keypress consumes the key. A false result for Back
		 * finishes the activity, for example a handler returning False for Back closes this
		 * screen. A false result for any other key falls through to the default.
		 */
		public boolean runDirectly(int keyCode) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
			if (res == null || res == true) {
                return true;
            }
            else if (keyCode == KeyEvent.KEYCODE_BACK) {
				finish();
				return true;
			}
            return false;
		}
		
	}
    @Override
	public boolean onKeyUp(int keyCode, android.view.KeyEvent event) {
        if (processBA.runHook("onkeyup", this, new Object[] {keyCode, event}))
            return true;
		if (onKeyUpSubExist == null)
			onKeyUpSubExist = processBA.subExists("activity_keyup");
		if (onKeyUpSubExist) {
			Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
			if (res == null || res == true)
				return true;
		}
		return super.onKeyUp(keyCode, event);
	}
	@Override
	public void onNewIntent(android.content.Intent intent) {
        super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls see the newest one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		// Does nothing for an instance whose creation never completed (_activity null) or that is
		// no longer current. Otherwise it dismisses open dialogs and raises activity_pause with
		// isFinishing as UserClosed. Then it marks the process paused and clears mostCurrent
		// unless dontPause is set.
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause)
            BA.LogInfo("** Activity (dailyprofitreport) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (dailyprofitreport) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // An instance paused without finishing is remembered so the next onCreate can finish it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	@Override
	public void onDestroy() {
        super.onDestroy();
		// Clears the stale-instance link so a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    @Override 
	public void onResume() {
		// Retakes mostCurrent at once but posts activity_resume, so the event runs after the
		// platform finishes resuming.
		super.onResume();
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);
	}
    /**
     * Holds the activity weakly so a pending message does not keep a destroyed instance alive; it
     * raises resume only if that activity is still current, and checks again after unpausing.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			dailyprofitreport mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (dailyprofitreport) Resume **");
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// Result data goes to processBA; the hook receives only the two codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raising globals runs _globals, which replaces every per-instance view wrapper and field.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
public void onRequestPermissionsResult(int requestCode,
    String permissions[], int[] grantResults) {
      // Raises one activity_permissionresult event per permission, each with the permission name
      // and a granted flag.
      for (int i = 0;i < permissions.length;i++) {
		Object[] o;
		// Any other result than PERMISSION_GRANTED is reported as refused.
		if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
			o = new Object[] {permissions[i], true};
		else
			o = new Object[] {permissions[i], false};
        processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
            
      }
}
/**
 * Per-instance wrappers below are created fresh by _globals, and LoadLayout binds the views from
 * the layout file by name.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public o3.pos.keyvaluestore _kvs = null;
public it.norvatro.xnObjects.xnEditDate _cbottdatefrom = null;
public it.norvatro.xnObjects.xnEditDate _cbottdateto = null;
public o3.pos.customlistview _clv1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelcenter = null;
public anywheresoftware.b4a.objects.LabelWrapper _label1 = null;
public anywheresoftware.b4a.objects.LabelWrapper _label2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsearch = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnsum = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltitle = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelbottom = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chk = null;
public o3.pos.table _table1 = null;
public anywheresoftware.b4a.objects.collections.List _invoicelist = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnshare = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnprint = null;
/**
 * Delay timer that closes the printer connection after a print; _printer_connected enables it and
 * its tick disables it again.
 */
public anywheresoftware.b4a.objects.Timer _timerclose = null;
/**
 * Builds the screen and then loads the report. Setup order: layout, key-value store, close timer,
 * database, date pickers, list view. The Bluetooth admin and serial objects are initialized only
 * on the first create in the process, under event prefixes BlueTeeth and Printer.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
mostCurrent._activity.LoadLayout("lyDailyProfitReport",mostCurrent.activityBA);
// The app's external storage directory holds the key-value store, the database and the CSV files.
_shared = _rp.GetSafeDirDefaultExternal("");
mostCurrent._kvs._initialize(processBA,_shared,"Userdatastore");
// 5000 ms delay between the end of a print and closing the connection.
mostCurrent._timerclose.Initialize(processBA,"TimerClose",(long) (5000));
if (anywheresoftware.b4a.keywords.Common.Not(_sql1.IsInitialized())) { 
// Opens kledb.db only when it is not already open; the False argument means the file is not
// created if missing.
_sql1.Initialize(_shared,"kledb.db",anywheresoftware.b4a.keywords.Common.False);};
mostCurrent._cbottdatefrom.Initialize(mostCurrent.activityBA,"cboTTDateFrom");
mostCurrent._cbottdateto.Initialize(mostCurrent.activityBA,"cboTTDateTo");
// Both date pickers sit 90dip from the left at 150 by 40dip, the From picker level with the search
// button and the To picker 40dip below it.
mostCurrent._panelcenter.AddView((android.view.View)(mostCurrent._cbottdatefrom.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),mostCurrent._btnsearch.getTop(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
mostCurrent._panelcenter.AddView((android.view.View)(mostCurrent._cbottdateto.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90)),(int) (mostCurrent._btnsearch.getTop()+anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (150)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (40)));
// Both ends of the range start at the current time.
mostCurrent._cbottdatefrom.setDateAsLong(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
mostCurrent._cbottdateto.setDateAsLong(anywheresoftware.b4a.keywords.Common.DateTime.getNow());
mostCurrent._strcurrencysymbol = mostCurrent._kvs._getsimple("strCurrencySymbol");
mostCurrent._clv1._initialize(mostCurrent.activityBA,dailyprofitreport.getObject(),"clv1");
// The list fills the space between the title/search panel and the bottom panel
mostCurrent._activity.AddView((android.view.View)(mostCurrent._clv1._asview().getObject()),(int) (0),(int) (mostCurrent._lbltitle.getHeight()+mostCurrent._panelcenter.getHeight()),anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._lbltitle.getHeight()-mostCurrent._panelbottom.getHeight()-mostCurrent._panelcenter.getHeight()));
if (anywheresoftware.b4a.keywords.Common.Not(_sql1.IsInitialized())) { 
_sql1.Initialize(_shared,"kledb.db",anywheresoftware.b4a.keywords.Common.False);};
mostCurrent._currencysimbol = mostCurrent._kvs._getsimple("CurrencySimbol");
// Because _cmp20 and _btadmin are static, initializing them on the first create keeps them usable
// by every later instance in the process.
if (_firsttime) { 
_refreshgrid();
_btadmin.Initialize(processBA,"BlueTeeth");
_cmp20.Initialize("Printer");
};
return "";
}
/**
 * Does nothing on pause, so an open printer connection is left to the close timer.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
public static String  _activity_resume() throws Exception{
// Reruns the query each time the screen returns, so the list reflects the current picker dates and
// data.
_refreshgrid();
return "";
}
public static String  _btnback_click() throws Exception{
// Opens the report menu and finishes this screen so it is not left on the back stack.
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)("MenuReport"));
mostCurrent._activity.Finish();
return "";
}
/**
 * Writes the rows loaded by the last refresh as a 14-column CSV under the shared directory, copies
 * it to the provider's shared folder and opens it through a VIEW intent of type text/csv.
 */
public static String  _btnexport_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _list1 = null;
int _i = 0;
String _datapart = "";
anywheresoftware.b4a.objects.IntentWrapper _pdfintent = null;
_list1 = new anywheresoftware.b4a.objects.collections.List();
_list1.Initialize();
_list1.Add((Object)("Date,Time,DocNo,Customer,CreatedBy,ItemCode,ItemName,Qty,UnitPrice,SubTotal,GSTAmt,SubTotalIncGST,UnitCost,Profit"));
{
final int step5 = 1;
// With zero rows the limit is -1, so the loop is skipped and the file holds only the header line.
final int limit5 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_cursor1.setPosition(_i);
_datapart = "";
// TTDate holds epoch milliseconds stored as text; the date is built as day/month/year without zero
// padding, for example day 5, month 3, year 2024 gives 5/3/2024.
_datapart = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
_datapart = _datapart+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
_datapart = _datapart+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
// KK is the 0 to 11 hour; setting the time format changes it for the whole process, not just this
// export.
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("KK:mm:ss a");
_datapart = _datapart+","+anywheresoftware.b4a.keywords.Common.DateTime.Time((long)(Double.parseDouble(_cursor1.GetString("TTTime"))))+","+_cursor1.GetString("MasterCode")+","+_cursor1.GetString("CustomerName")+",";
_datapart = _datapart+_cursor1.GetString("CreatedBy")+",";
_datapart = _datapart+_cursor1.GetString("ItemCode")+",";
_datapart = _datapart+_cursor1.GetString("ItemName")+",";
_datapart = _datapart+_cursor1.GetString("Qty")+",";
_datapart = _datapart+_cursor1.GetString("UnitPrice")+",";
_datapart = _datapart+_cursor1.GetString("SubTotal")+",";
_datapart = _datapart+_cursor1.GetString("GSTAmt")+",";
_datapart = _datapart+_cursor1.GetString("SubTotalIncTax")+",";
_datapart = _datapart+_cursor1.GetString("UnitCost")+",";
_datapart = _datapart+_cursor1.GetString("Profit");
_list1.Add((Object)(_datapart));
 }
};
anywheresoftware.b4a.keywords.Common.File.WriteList(_shared,"dailyreportitem.csv",_list1);
// Msgbox returns only after it is dismissed, so the copy and the viewer intent run afterwards.
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Export Successfully"),BA.ObjectToCharSequence("EXPORT"),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.File.Copy(_shared,"dailyreportitem.csv",mostCurrent._starter._provider._sharedfolder,"dailyreportitem.csv");
_pdfintent = new anywheresoftware.b4a.objects.IntentWrapper();
_pdfintent.Initialize("android.intent.action.VIEW","");
// The intent data is the provider URI of the copied file.
mostCurrent._starter._provider._setfileuriasintentdata(_pdfintent,"dailyreportitem.csv");
_pdfintent.SetType("text/csv");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_pdfintent.getObject()));
return "";
}
public static String  _btnprint_click() throws Exception{
_startprinter();
return "";
}
public static String  _btnsearch_click() throws Exception{
_refreshgrid();
return "";
}
/**
 * Builds exactly the same CSV as the export button and opens it the same way; only the message
 * text differs.
 */
public static String  _btnshare_click() throws Exception{
anywheresoftware.b4a.objects.collections.List _list1 = null;
int _i = 0;
String _datapart = "";
anywheresoftware.b4a.objects.IntentWrapper _pdfintent = null;
_list1 = new anywheresoftware.b4a.objects.collections.List();
_list1.Initialize();
_list1.Add((Object)("Date,Time,DocNo,Customer,CreatedBy,ItemCode,ItemName,Qty,UnitPrice,SubTotal,GSTAmt,SubTotalIncGST,UnitCost,Profit"));
{
final int step5 = 1;
final int limit5 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_cursor1.setPosition(_i);
_datapart = "";
_datapart = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
_datapart = _datapart+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
_datapart = _datapart+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("KK:mm:ss a");
_datapart = _datapart+","+anywheresoftware.b4a.keywords.Common.DateTime.Time((long)(Double.parseDouble(_cursor1.GetString("TTTime"))))+","+_cursor1.GetString("MasterCode")+","+_cursor1.GetString("CustomerName")+",";
_datapart = _datapart+_cursor1.GetString("CreatedBy")+",";
_datapart = _datapart+_cursor1.GetString("ItemCode")+",";
_datapart = _datapart+_cursor1.GetString("ItemName")+",";
_datapart = _datapart+_cursor1.GetString("Qty")+",";
_datapart = _datapart+_cursor1.GetString("UnitPrice")+",";
_datapart = _datapart+_cursor1.GetString("SubTotal")+",";
_datapart = _datapart+_cursor1.GetString("GSTAmt")+",";
_datapart = _datapart+_cursor1.GetString("SubTotalIncTax")+",";
_datapart = _datapart+_cursor1.GetString("UnitCost")+",";
_datapart = _datapart+_cursor1.GetString("Profit");
_list1.Add((Object)(_datapart));
 }
};
anywheresoftware.b4a.keywords.Common.File.WriteList(_shared,"dailyreportitem.csv",_list1);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Please Share The File Through Office APP"),BA.ObjectToCharSequence("Share"),mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.File.Copy(_shared,"dailyreportitem.csv",mostCurrent._starter._provider._sharedfolder,"dailyreportitem.csv");
_pdfintent = new anywheresoftware.b4a.objects.IntentWrapper();
_pdfintent.Initialize("android.intent.action.VIEW","");
mostCurrent._starter._provider._setfileuriasintentdata(_pdfintent,"dailyreportitem.csv");
_pdfintent.SetType("text/csv");
anywheresoftware.b4a.keywords.Common.StartActivity(processBA,(Object)(_pdfintent.getObject()));
return "";
}
/**
 * Builds one list row: a white panel holding a 17-size blue title label at 5,5 with 25dip height
 * and a 14-size grey subtitle at 5,25 with 20dip height. Both labels are as wide as the screen
 * minus 25dip.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem(String _title,String _subtitle,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _panel = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _image = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl2 = null;
_panel = new anywheresoftware.b4a.objects.PanelWrapper();
_panel.Initialize(mostCurrent.activityBA,"");
_panel.setColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_image = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_image.Initialize(mostCurrent.activityBA,"");
_lbl = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl.Initialize(mostCurrent.activityBA,"");
_lbl.setText(BA.ObjectToCharSequence(_title));
_lbl.setTextSize((float) (17));
_lbl.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int) (37),(int) (160),(int) (255)));
_lbl2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl2.Initialize(mostCurrent.activityBA,"");
_lbl2.setText(BA.ObjectToCharSequence(_subtitle));
_lbl2.setTextSize((float) (14));
_lbl2.setTextColor((int) (0xFF444444));
_panel.AddView((android.view.View)(_lbl.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)));
_panel.AddView((android.view.View)(_lbl2.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (5)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25)),(int) (anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (25))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (20)));
return _panel;
}
/**
 * Runs through the globals event before activity_create on every new instance, replacing the view
 * wrappers and resetting the row text and currency fields.
 */
public static String  _globals() throws Exception{
mostCurrent._kvs = new o3.pos.keyvaluestore();
mostCurrent._cbottdatefrom = new it.norvatro.xnObjects.xnEditDate();
mostCurrent._cbottdateto = new it.norvatro.xnObjects.xnEditDate();
mostCurrent._clv1 = new o3.pos.customlistview();
mostCurrent._panelcenter = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._label1 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._label2 = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._btnsearch = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnsum = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._lbltitle = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._panelbottom = new anywheresoftware.b4a.objects.PanelWrapper();
_dtid = 0;
mostCurrent._strline1 = "";
mostCurrent._strline2 = "";
mostCurrent._pnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._chk = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._strcurrencysymbol = "";
mostCurrent._table1 = new o3.pos.table();
mostCurrent._invoicelist = new anywheresoftware.b4a.objects.collections.List();
mostCurrent._currencysimbol = "";
mostCurrent._btnshare = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnprint = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._timerclose = new anywheresoftware.b4a.objects.Timer();
return "";
}
// Pads the four columns to fixed widths (13, 8, 4, 7) for 58mm paper
public static String  _perfectline58mm(String _s1,String _s2,String _s3,String _s4) throws Exception{
// Each column is the value followed by width minus length spaces: the loop runs from 0 to width
// minus length minus 1 inclusive. For example, Qty with width 4 gives a limit of 0, so one space
// is added and the column is 4 wide. A value as long as the width or longer gets a negative limit,
// no padding and no truncation.
int _i = 0;
int _j = 0;
int _k = 0;
int _kk = 0;
String _res = "";
_j = (int) (13-_s1.length()-1);
_res = _s1;
{
final int step5 = 1;
final int limit5 = _j;
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_res = _res+" ";
 }
};
_j = (int) (8-_s2.length()-1);
_res = _res+_s2;
{
final int step13 = 1;
final int limit13 = _j;
_k = (int) (0) ;
for (;(step13 > 0 && _k <= limit13) || (step13 < 0 && _k >= limit13) ;_k = ((int)(0 + _k + step13))  ) {
_res = _res+" ";
 }
};
_j = (int) (4-_s3.length()-1);
_res = _res+_s3;
{
final int step20 = 1;
final int limit20 = _j;
_kk = (int) (0) ;
for (;(step20 > 0 && _kk <= limit20) || (step20 < 0 && _kk >= limit20) ;_kk = ((int)(0 + _kk + step20))  ) {
_res = _res+" ";
 }
};
_j = (int) (7-_s4.length()-1);
_res = _res+_s4;
{
final int step29 = 1;
final int limit29 = _j;
_i = (int) (0) ;
for (;(step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29) ;_i = ((int)(0 + _i + step29))  ) {
_res = _res+" ";
 }
};
return _res;
}
// Pads the four columns to fixed widths (15, 17, 8, 8) for 80mm paper
public static String  _perfectline80mm(String _s1,String _s2,String _s3,String _s4) throws Exception{
// Same padding as the 58mm version with wider columns. For example, Item Code (9 characters) in
// the 17-wide column gets a limit of 7, so 8 spaces are added to reach 17.
int _i = 0;
int _j = 0;
int _k = 0;
int _kk = 0;
String _res = "";
_j = (int) (15-_s1.length()-1);
_res = _s1;
{
final int step5 = 1;
final int limit5 = _j;
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_res = _res+" ";
 }
};
_j = (int) (17-_s2.length()-1);
_res = _res+_s2;
{
final int step13 = 1;
final int limit13 = _j;
_k = (int) (0) ;
for (;(step13 > 0 && _k <= limit13) || (step13 < 0 && _k >= limit13) ;_k = ((int)(0 + _k + step13))  ) {
_res = _res+" ";
 }
};
_j = (int) (8-_s3.length()-1);
_res = _res+_s3;
{
final int step20 = 1;
final int limit20 = _j;
_kk = (int) (0) ;
for (;(step20 > 0 && _kk <= limit20) || (step20 < 0 && _kk >= limit20) ;_kk = ((int)(0 + _kk + step20))  ) {
_res = _res+" ";
 }
};
_j = (int) (8-_s4.length()-1);
_res = _res+_s4;
{
final int step29 = 1;
final int limit29 = _j;
_i = (int) (0) ;
for (;(step29 > 0 && _i <= limit29) || (step29 < 0 && _i >= limit29) ;_i = ((int)(0 + _i + step29))  ) {
_res = _res+" ";
 }
};
return _res;
}
/**
 * Handles the result of the serial connection started by _startprinter. On success it writes the
 * heading, the column titles, one padded line per cursor row and the total profit, then starts the
 * close timer. On failure it offers Reprint, which calls _startprinter again, so retries go on
 * until Cancel is chosen.
 */
public static String  _printer_connected(boolean _success) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cv = null;
double _totalprofit = 0;
int _i = 0;
String _datapart = "";
String _title50 = "";
int _result = 0;
if (_success==anywheresoftware.b4a.keywords.Common.True) { 
_cv = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The text writer is bound to the current socket's output stream with GBK encoding on each print.
_printer.Initialize2(_cmp20.getOutputStream(),"GBK");
_printer.Flush();
// ESC a: centered alignment
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1B)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x61)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x01))));
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1B)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x61)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x31))));
// GS !: enlarged character size for the heading
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1D)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x21)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x10))));
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1D)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x21)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x01))));
_printer.WriteLine("Profit Report");
// GS !: back to normal character size
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1D)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x21)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x00))));
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1D)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x21)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x00))));
// ESC a: left alignment
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1B)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x61)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x00))));
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1B)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x61)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x30))));
// Any PaperSize other than exactly "58", including a missing value, selects the 80mm layout.
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_printer.WriteLine("*******************************");
 }else {
_printer.WriteLine("**********************************************");
 };
_title50 = "";
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_title50 = _perfectline58mm("Doc No","Item","Qty","Profit");
 }else {
_title50 = _perfectline80mm("Invoice No","Item Code","Qty","Profit");
 };
_printer.WriteLine(_title50);
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_printer.WriteLine("-------------------------------");
 }else {
_printer.WriteLine("----------------------------------------------");
 };
{
final int step27 = 1;
final int limit27 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;(step27 > 0 && _i <= limit27) || (step27 < 0 && _i >= limit27) ;_i = ((int)(0 + _i + step27))  ) {
_cursor1.setPosition(_i);
_datapart = "";
_datapart = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
_datapart = _datapart+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
_datapart = _datapart+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("KK:mm:ss a");
// Double.parseDouble throws on a non-numeric ID or Profit, which ends the print part-way through.
_dtid = (int)(Double.parseDouble(_cursor1.GetString("ID")));
_datapart = "";
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_datapart = _perfectline58mm(_cursor1.GetString("MasterCode"),_cursor1.GetString("ItemCode"),_cursor1.GetString("Qty"),_cursor1.GetString("Profit"));
 }else {
_datapart = _perfectline80mm(_cursor1.GetString("MasterCode"),_cursor1.GetString("ItemCode"),_cursor1.GetString("Qty"),_cursor1.GetString("Profit"));
 };
_printer.WriteLine(_datapart);
_totalprofit = _totalprofit+(double)(Double.parseDouble(_cursor1.GetString("Profit")));
 }
};
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_printer.WriteLine("-------------------------------");
 }else {
_printer.WriteLine("----------------------------------------------");
 };
// NumberFormat2 gives at least one integer digit, exactly two decimals and no grouping, for
// example 1234.5 prints as 1234.50 and an empty result prints as 0.00.
_printer.WriteLine("Total Profit: "+_currencysimbol+anywheresoftware.b4a.keywords.Common.NumberFormat2(_totalprofit,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False));
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1B)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x61)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x01))));
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x1B)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x61)))+BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (0x31))));
_printer.WriteLine("");
_printer.WriteLine("End of Report");
_printer.WriteLine("");
_printer.Write(BA.ObjectToString(anywheresoftware.b4a.keywords.Common.Chr((int) (10))));
_printer.Flush();
// The connection is closed by TimerClose_Tick once the data has been sent
mostCurrent._timerclose.setEnabled(anywheresoftware.b4a.keywords.Common.True);
 }else {
_result = 0;
_result = anywheresoftware.b4a.keywords.Common.Msgbox2(BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("Printer Error"),"Reprint","Cancel","",(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),mostCurrent.activityBA);
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
_startprinter();
 };
 };
return "";
}
/**
 * Creates the process-wide objects once per process; the database and cursor stay unopened until
 * _activity_create and _refreshgrid use them.
 */
public static String  _process_globals() throws Exception{
_sql1 = new anywheresoftware.b4a.sql.SQL();
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_shared = "";
_printbuffer = "";
_btadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_cmp20 = new anywheresoftware.b4a.objects.Serial();
_printer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
return "";
}
/**
 * Clears the list, closes the previous cursor and queries the rows whose TTDateInt falls in the
 * picker range with Status = 1, ordered by TTDate. It adds one 50dip list row per result and shows
 * the summed profit on the sum button.
 */
public static String  _refreshgrid() throws Exception{
int _i = 0;
String _datapart = "";
double _totalprofit = 0;
mostCurrent._clv1._clear();
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(mostCurrent.activityBA,BA.ObjectToCharSequence("Loading Data..."));
if (_cursor1.IsInitialized()) { _cursor1.Close(); };
// Picker values are milliseconds divided by 1000, so TTDateInt is compared in seconds, for example
// 1700000000000 ms becomes 1700000000. Both tables carry MasterCode, and the join makes the two
// copies equal.
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM TTMaster INNER JOIN TTDetail ON TTMaster.MasterCode = TTDetail.MasterCode WHERE TTDateInt >= " + BA.NumberToString(mostCurrent._cbottdatefrom.getDateAsLong()/(double)1000) + " AND TTDateInt <= " + BA.NumberToString(mostCurrent._cbottdateto.getDateAsLong()/(double)1000) + " AND Status = 1 ORDER BY TTDate"));
{
final int step17 = 1;
final int limit17 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;(step17 > 0 && _i <= limit17) || (step17 < 0 && _i >= limit17) ;_i = ((int)(0 + _i + step17))  ) {
_cursor1.setPosition(_i);
_datapart = "";
_datapart = BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetDayOfMonth((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
_datapart = _datapart+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetMonth((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
_datapart = _datapart+"/"+BA.NumberToString(anywheresoftware.b4a.keywords.Common.DateTime.GetYear((long)(Double.parseDouble(_cursor1.GetString("TTDate")))));
anywheresoftware.b4a.keywords.Common.DateTime.setTimeFormat("KK:mm:ss a");
anywheresoftware.b4a.keywords.Common.DateTime.Time((long)(Double.parseDouble(_cursor1.GetString("TTTime"))));
_dtid = (int)(Double.parseDouble(_cursor1.GetString("ID")));
// For example, ItemName Tea, Qty 2, MasterCode INV1, Profit 3.5 on 5/3/2024 gives "Tea x 2" and
// "INV1 | 3.5 | 5/3/2024".
mostCurrent._strline1 = _cursor1.GetString("ItemName")+" x "+_cursor1.GetString("Qty");
mostCurrent._strline2 = _cursor1.GetString("MasterCode")+" | "+_cursor1.GetString("Profit");
mostCurrent._strline2 = mostCurrent._strline2+" | "+_datapart;
// Each row stores the detail ID as its list value.
mostCurrent._clv1._add(_createlistitem(mostCurrent._strline1,mostCurrent._strline2,mostCurrent._clv1._asview().getWidth(),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50))),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50)),_dtid);
_totalprofit = _totalprofit+(double)(Double.parseDouble(_cursor1.GetString("Profit")));
 }
};
// Uses the same two-decimal format as the printed total, so an empty range shows the symbol
// followed by 0.00.
mostCurrent._btnsum.setText(BA.ObjectToCharSequence("Profit: "+_currencysimbol+anywheresoftware.b4a.keywords.Common.NumberFormat2(_totalprofit,(int) (1),(int) (2),(int) (2),anywheresoftware.b4a.keywords.Common.False)));
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
return "";
}
/**
 * Chooses a paired Bluetooth device and starts an asynchronous connection; the outcome arrives
 * later in _printer_connected.
 */
public static String  _startprinter() throws Exception{
anywheresoftware.b4a.objects.collections.Map _devices = null;
anywheresoftware.b4a.objects.collections.List _devicelist = null;
int _i = 0;
int _choice = 0;
_devices = new anywheresoftware.b4a.objects.collections.Map();
_devicelist = new anywheresoftware.b4a.objects.collections.List();
_devices.Initialize();
try {
// Paired devices come back as a map of device names to addresses.
_devices = _cmp20.GetPairedDevices();
 } 
       catch (Exception e10) {
			// After this failure _devices is still the empty map initialized above, so the size
			// check below also shows the Printer Not Found message.
			processBA.setLastException(e10);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Getting Paired Devices"),BA.ObjectToCharSequence("Printer Error"),mostCurrent.activityBA);
_printer.Close();
_cmp20.Disconnect();
 };
if (_devices.getSize()==0) { 
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Error Connecting to Printer - Printer Not Found"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else if(_devices.getSize()==1) { 
try {
if ((mostCurrent._kvs._getsimple("BTMode")).equals("Mode1")) { 
_cmp20.Connect(processBA,BA.ObjectToString(_devices.Get(_devices.GetKeyAt((int) (0)))));
 }else {
_cmp20.ConnectInsecure(processBA,_btadmin,BA.ObjectToString(_devices.Get(_devices.GetKeyAt((int) (0)))),(int) (1));
 };
 } 
       catch (Exception e21) {
			processBA.setLastException(e21);
anywheresoftware.b4a.keywords.Common.Msgbox(BA.ObjectToCharSequence("Fail to Connect Printer, Please Choose Another Bluetooth Connecting Mode in Setting-Option Setting"),BA.ObjectToCharSequence("Printer Error"),mostCurrent.activityBA);
_printer.Close();
_cmp20.Disconnect();
 };
 }else {
// With several devices the user picks a name from the keys; Cancel leaves the printer unconnected,
// and a pick always uses the insecure connect whatever BTMode says.
_devicelist.Initialize();
{
final int step31 = 1;
final int limit31 = (int) (_devices.getSize()-1);
_i = (int) (0) ;
for (;(step31 > 0 && _i <= limit31) || (step31 < 0 && _i >= limit31) ;_i = ((int)(0 + _i + step31))  ) {
_devicelist.Add(_devices.GetKeyAt(_i));
 }
};
_choice = 0;
_choice = anywheresoftware.b4a.keywords.Common.InputList(_devicelist,BA.ObjectToCharSequence("Choose device"),(int) (-1),mostCurrent.activityBA);
if (_choice!=anywheresoftware.b4a.keywords.Common.DialogResponse.CANCEL) { 
_cmp20.ConnectInsecure(processBA,_btadmin,BA.ObjectToString(_devices.Get(_devicelist.Get(_choice))),(int) (1));
 };
 };
return "";
}
public static String  _timerclose_tick() throws Exception{
// Disabling first makes the timer fire once per print; the writer is closed before the serial link
// is dropped.
mostCurrent._timerclose.setEnabled(anywheresoftware.b4a.keywords.Common.False);
_printer.Close();
_cmp20.Disconnect();
return "";
}
}
