/*
 * Runs one sales document screen. It opens a new or saved document, shows its lines in a checkbox
 * list, keeps the totals labels in step with those lines, saves the header to TTMaster and the
 * lines to TTDetail, and can print a receipt over a Bluetooth serial link. The Activity lifecycle
 * methods create a process-wide BA once and a per-instance BA after the first layout pass, then
 * raise named events such as globals, activity_create and activity_resume, which reach the
 * underscore-prefixed methods. The static cursor _cursortempttdetail links them: the load methods
 * fill it, and the totals, the save code, the master update and the receipt all read it. Printing
 * runs in steps: _btnsave_click queries the company, master and option rows, _startprinter opens
 * the connection, the Printer connected event writes the receipt, and the TimerClose tick closes
 * the stream and disconnects.
 */
package o3.pos;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.DateTime;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.streams.File;

import ice.zxing.b4aZXingLib;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Every static member is shared by all instances in the process, and the static event methods
 * reach the views through mostCurrent. mostCurrent is set in onCreate and onResume, and onPause
 * clears it unless dontPause is set.
 */
public class docdetail extends Activity implements B4AActivity{
	public static docdetail mostCurrent;
	/**
	 * Set once WaitForLayout sees a layout with a non-zero width. Each onCreate resets it, so
	 * every new instance waits for its own layout.
	 */
	static boolean afterFirstLayout;
	/**
	 * True until the first activity_create of the process has been raised. It is passed to that
	 * event as the first-time flag and cleared right after.
	 */
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
	ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to the last instance that paused without finishing, so a later onCreate can
     * finish it. onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * When true, onPause still raises activity_pause, but the BA stays unpaused and mostCurrent is
     * kept.
     */
    public static boolean dontPause;
    /**
     * Cached subExists results for the key handlers. Null means the lookup has not been done yet,
     * so it runs once per instance.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    
/**
 * Builds the process BA and sets the device scale only for the first instance in the process. A
 * later instance instead finishes any earlier instance that is still alive, so only one remains.
 * The BA is marked paused until the first layout has run. The title feature is requested before
 * setContentView, as Android requires. The layout poll is posted here only when startFromActivity
 * returns true.
 */
@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "o3.pos", "o3.pos.docdetail");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (docdetail).");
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
		
        // Clears the shared activity BA reference. afterFirstLayout sets a fresh one once this
        // instance's views exist.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Polls every 5 ms until the layout has a width, fixes the measured size into the layout
	 * params, and then runs afterFirstLayout once. It stops early if an earlier run already
	 * finished or no instance is current.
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
			// Pins the measured height and width into the params before the activity BA is built
			// and the views are loaded.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	/**
	 * Runs once per instance after the first layout pass. It builds the activity BA and resets
	 * view ids. It then initializes the process globals, then the instance globals, then raises
	 * activity_create with isFirst and, if this instance is still current, activity_resume. The
	 * order matters: _activity_create uses the wrappers that the globals event creates in
	 * _globals.
	 */
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "o3.pos", "o3.pos.docdetail");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // In shell mode, extra SHELL and CREATE events are raised first, and the activity wrapper
        // is rebuilt for the shell.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "o3.pos.docdetail", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (docdetail) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If mostCurrent changed while activity_create ran, this instance skips the resume step.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (docdetail) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // invalidateOptionsMenu is called by reflection and only on API 11 or later, so the menu
        // is rebuilt and items added during activity_create can appear.
        if (android.os.Build.VERSION.SDK_INT >= 11) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			} 
        }
    }
	/**
	 * Collects menu items and creates the list on first use. They become real menu entries only
	 * when onCreateOptionsMenu runs.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	/**
	 * Enables the action bar home button by reflection when an activity_actionbarhomeclick handler
	 * exists, and lets a hook take over the whole menu. It then adds each collected item with its
	 * icon; on API 11 and later, items flagged addToBar are asked for in the bar if there is room.
	 * It returns false when nothing was collected, and Android then shows no menu.
	 */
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
			if (bmi.drawable != null) {
                mi.setIcon(bmi.drawable);
            }			
			if (android.os.Build.VERSION.SDK_INT >= 11) {
					try {
                        if (bmi.addToBar) {
					        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                        }
					} catch (Exception e) {
						e.printStackTrace();
					}
            }
			// A click raises the item's event name in lower case plus _click, so the DELETEITEM
			// item reaches _deleteitem_click and REFRESHITEM reaches _refreshitem_click.
			mi.setOnMenuItemClickListener(new B4AMenuItemsClickListener(bmi.eventName.toLowerCase(BA.cul)));
		}
        
		return true;
	}	 
 /**
  * The home button raises activity_actionbarhomeclick and is consumed. Every other item gets the
  * default handling.
  */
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
    // The hook's result is ignored, and true is returned so the menu is always shown.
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
     * Raises activity_windowfocuschanged with the new focus state only when that handler exists.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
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
    public static Class<?> getObject() {
		return docdetail.class;
	}
	/**
	 * Delivers one key to activity_keypress. A null or true result consumes the key. A false
	 * result for Back finishes the activity and still reports the key as consumed. A false result
	 * for any other key returns false, so the system handles it.
	 */
	private class HandleKeyDelayed implements Runnable {
		int keyCode;
		public void run() {
			runDirectly(keyCode);
		}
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
    /**
     * A hook may consume the key first. When activity_keypress exists, Back on API 18 and later is
     * posted as a HandleKeyDelayed and reported as consumed at once. Other keys are handled in
     * place and reach the system only when the handler returns false.
     */
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {	
        if (processBA.runHook("onkeydown", this, new Object[] {keyCode, event}))
            return true;
		if (onKeySubExist == null)
			onKeySubExist = processBA.subExists("activity_keypress");
		if (onKeySubExist) {
			if (keyCode == KeyEvent.KEYCODE_BACK && android.os.Build.VERSION.SDK_INT >= 18) {
				HandleKeyDelayed hk = new HandleKeyDelayed();
				hk.keyCode = keyCode;
				BA.handler.post(hk);
				return true;
			}
			else {
				if (new HandleKeyDelayed().runDirectly(keyCode))
					return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Follows the key press rule for activity_keyup: a null or true result from the handler
	 * consumes the key, and otherwise the system handles it.
	 */
	@Override 
	public boolean onKeyUp(int keyCode, KeyEvent event) {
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
	/**
	 * Stores the new intent so that later getIntent calls see it instead of the intent that
	 * started the activity.
	 */
	@Override
	public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    /**
     * Returns early before afterFirstLayout has built the wrapper, or when another instance is
     * current. Otherwise it dismisses any open message box and raises activity_pause with the
     * finishing flag. Unless dontPause is set, it marks the BA paused and clears mostCurrent. A
     * pausing instance that is not finishing is kept in previousOne so that a later onCreate can
     * finish it.
     */
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (docdetail) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (docdetail) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}

	/**
	 * Forgets previousOne so a later onCreate has no instance to finish.
	 */
	@Override
	public void onDestroy() {
        super.onDestroy();
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
	}
    /**
     * On the first start activityBA is still null, and activity_resume comes from afterFirstLayout
     * instead. On later resumes the event is posted as a ResumeMessage, so it runs after this
     * lifecycle call returns.
     */
    @Override 
	public void onResume() {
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
     * Holds the instance weakly and raises activity_resume only if that instance is still current
     * when the message runs. A resume queued for a replaced or paused instance is dropped.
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
            BA.LogInfo("** Activity (docdetail) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	/**
	 * The process BA gets the full result first. The onactivityresult hook then gets only the
	 * request and result codes, not the data intent.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raises the globals event, which reaches _globals and creates this instance's view and helper
	 * wrappers.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	/**
	 * Raises one activity_permissionresult event per permission, carrying its name and a granted
	 * flag, so a request for several permissions produces several events.
	 */
	public void onRequestPermissionsResult(int requestCode,
		String permissions[], int[] grantResults) {
		for (int i = 0;i < permissions.length;i++) {
			Object[] o;
			// Every other result than PERMISSION_GRANTED is treated as denied.
			if (grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED)
				o = new Object[] {permissions[i], true};
			else
				o = new Object[] {permissions[i], false};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, o);
		}
			
	}
	/**
	 * Runs the process globals of the package's main class by reflection. Any failure, including a
	 * missing class or method, propagates as a RuntimeException.
	 */
	public static void initializeProcessGlobals() {
		try {
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Static database handle, opened at most once per process in _activity_create. Every query and
 * update in this class goes through it.
 */
public static anywheresoftware.b4a.sql.SQL _sql1 = null;
public static anywheresoftware.b4a.objects.RuntimePermissions _rp = null;
/**
 * Folder returned by GetSafeDirDefaultExternal. Both the key-value store and the database file
 * live in it.
 */
public static String _shared = "";
public b4a.example.dateutils _dateutils = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursormaster = null;
/**
 * Current document lines: temporary rows in ADD mode, or the rows carrying the document's
 * MasterCode in EDIT mode. Totals, saving, the master update and the receipt all read it, so it
 * must be reloaded after any change to TTDetail.
 */
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursortempttdetail = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursorcompany = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _cursoroptionsetting = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _dtcustomer = null;
public static anywheresoftware.b4a.sql.SQL.CursorWrapper _dtinvoicecount = null;
public static String _printbuffer = "";
public static anywheresoftware.b4a.objects.Serial.BluetoothAdmin _btadmin = null;
/**
 * Initialized with the Printer prefix, so its connection result arrives in _printer_connected.
 */
public static anywheresoftware.b4a.objects.Serial _cmp20 = null;
/**
 * Text writer over the serial output stream. It is opened in _printer_connected and closed on the
 * TimerClose tick.
 */
public static anywheresoftware.b4a.objects.streams.File.TextWriterWrapper _printer = null;
public keyvaluestore _kvs = null;
/**
 * ID of the TTMaster row being edited. It stays empty for a new document.
 */
public static String _selecteddocid = "";
public static String _selectedcustomerid = "";
/**
 * Either ADD or EDIT, set in _activity_create. It decides which lines are reloaded on resume and
 * after deletes, and whether saving inserts or updates.
 */
public static String _action = "";
public anywheresoftware.b4a.objects.ButtonWrapper _btnsave = null;
public anywheresoftware.b4a.objects.TabHostWrapper _tabhost1 = null;
public uk.co.martinpearman.b4a.tabhostextras.TabHostExtras _tabmanager = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelitems = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelother1 = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelother2 = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnadditem = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btndeleteitem = null;
public anywheresoftware.b4a.objects.ButtonWrapper _btnadditemscan = null;
public anywheresoftware.b4a.objects.PanelWrapper _panelbottom = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdocno = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcustomername = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdaddress1 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdaddress2 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdaddress3 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtdaddress4 = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtcontactperson = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txttelephone = null;
public anywheresoftware.b4a.objects.EditTextWrapper _txtfaxno = null;
public anywheresoftware.b4a.objects.EditTextWrapper _testtextbox = null;
public anywheresoftware.b4a.objects.PanelWrapper _pnl = null;
public anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chk = null;
public com.rootsoft.togglelibrary.ToggleLibrary _toggla = null;
public customlistview _clv1 = null;
public ice.zxing.b4aZXingLib _zx = null;
public anywheresoftware.b4a.keywords.StringBuilderWrapper _sb = null;
public anywheresoftware.b4a.objects.LabelWrapper _lbltotalamt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblgstamt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblrndamt = null;
public anywheresoftware.b4a.objects.LabelWrapper _lblnetamt = null;
public it.norvatro.xnObjects.xnEditDate _cbottdate = null;
public anywheresoftware.b4a.objects.SpinnerWrapper _cboterm = null;
public static String _tempbarcode = "";
public static String _currencysimbol = "";
/**
 * GST rate text from the store. The receipt only prints it next to the tax lines; it takes no part
 * in any calculation here.
 */
public static String _strgstrate = "";
/**
 * Its 5000 ms interval is set in _activity_create. It is enabled only after a receipt has been
 * written.
 */
public anywheresoftware.b4a.objects.Timer _timerclose = null;
public main _main = null;
public invoicesetting _invoicesetting = null;
public systemsetting2 _systemsetting2 = null;
public optionsetting _optionsetting = null;
public backupdb _backupdb = null;
public additem _additem = null;
public buyprinter _buyprinter = null;
public customerdetail _customerdetail = null;
public customerhistory _customerhistory = null;
public customerlist _customerlist = null;
public dailyprofitreport _dailyprofitreport = null;
public dailyreport _dailyreport = null;
public dailyreportitem _dailyreportitem = null;
public dbutils _dbutils = null;
public doclist _doclist = null;
public gstreport _gstreport = null;
public importdata _importdata = null;
public itemdetail _itemdetail = null;
public itemlist _itemlist = null;
public loginpassword _loginpassword = null;
public lregister _lregister = null;
public menu _menu = null;
public menureport _menureport = null;
public mopublic _mopublic = null;
public mycompany _mycompany = null;
public productcategory _productcategory = null;
public productcategorydetail _productcategorydetail = null;
public selectcategory _selectcategory = null;
public selectcustomer _selectcustomer = null;
public selectitem _selectitem = null;
public starter _starter = null;
public systemsetting _systemsetting = null;
public taxcode _taxcode = null;
public taxcode2 _taxcode2 = null;
public taxcodedetail _taxcodedetail = null;
public userprofile _userprofile = null;
public httputils2service _httputils2service = null;
/**
 * Builds the screen and picks the mode. It loads the layout, opens the key-value store and, once
 * per process, the kledb.db database, then reads the currency, GST rate and selected document and
 * customer from the store. An empty SelectedDocID means ADD: customer fields are filled if a
 * customer is chosen, old temporary lines are deleted and a new number is generated. Otherwise the
 * mode is EDIT: the header and lines are loaded, and SelectedDocID is cleared in the store.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpproducts = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpother = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmpother2 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd1 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd2 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd3 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd4 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd5 = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _cd6 = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sd1 = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sd2 = null;
anywheresoftware.b4a.objects.drawable.StateListDrawable _sd3 = null;
mostCurrent._activity.LoadLayout("lyDocDetail",mostCurrent.activityBA);
// The outcome arrives later through activity_permissionresult.
_rp.CheckAndRequest(processBA,_rp.PERMISSION_ACCESS_COARSE_LOCATION);
_shared = _rp.GetSafeDirDefaultExternal("");
mostCurrent._kvs._initialize(processBA,_shared,"Userdatastore");
// _sql1 is static, so the database stays open across activity instances and is opened only when it
// is not yet initialized.
if (_sql1.IsInitialized()==Common.False) {_sql1.Initialize(_shared,"kledb.db",Common.False);};
mostCurrent._sb.Initialize();
mostCurrent._timerclose.Initialize(processBA,"TimerClose",(long) (5000));
// The list raises its events on this class under the clv1 prefix.
mostCurrent._clv1._initialize(mostCurrent.activityBA,docdetail.getObject(),"clv1");
// These store values are copied into statics that the mode choice below and the receipt read
// later.
_currencysimbol = mostCurrent._kvs._getsimple("CurrencySimbol");
_strgstrate = mostCurrent._kvs._getsimple("GSTRate");
_selecteddocid = mostCurrent._kvs._getsimple("SelectedDocID");
_selectedcustomerid = mostCurrent._kvs._getsimple("SelectedCustomerID");
_bmpproducts = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmpother = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmpother2 = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_bmpproducts.Initialize(File.getDirAssets(),"product32.png");
_bmpother.Initialize(File.getDirAssets(),"other_32.png");
_bmpother2.Initialize(File.getDirAssets(),"other2_32.png");
mostCurrent._panelitems.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelother1.Initialize(mostCurrent.activityBA,"");
mostCurrent._panelother2.Initialize(mostCurrent.activityBA,"");
mostCurrent._btnadditem.Initialize(mostCurrent.activityBA,"btnAddItem");
mostCurrent._btnadditem.setTextColor(Colors.White);
mostCurrent._btnadditem.setTextSize((float) (15));
mostCurrent._btnadditemscan.Initialize(mostCurrent.activityBA,"btnAddItemScan");
mostCurrent._btnadditemscan.setTextColor(Colors.White);
mostCurrent._btnadditemscan.setTextSize((float) (15));
mostCurrent._btndeleteitem.Initialize(mostCurrent.activityBA,"btnDeleteItem");
mostCurrent._btndeleteitem.setTextColor(Colors.White);
mostCurrent._btndeleteitem.setTextSize((float) (15));
_cd1 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd2 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd3 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd4 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd5 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_cd6 = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Colours for the three buttons: each button gets a plain enabled colour and an orange pressed
// colour with a 1-pixel dark grey border, all with 3 dip corners.
_cd1.Initialize(Colors.RGB((int) (220),(int) (20),(int) (0)),Common.DipToCurrent((int) (3)));
_cd2.Initialize2(Colors.RGB((int) (225),(int) (128),(int) (0)),Common.DipToCurrent((int) (3)),(int) (1),Colors.DarkGray);
_cd3.Initialize(Colors.RGB((int) (53),(int) (114),(int) (171)),Common.DipToCurrent((int) (3)));
_cd4.Initialize2(Colors.RGB((int) (225),(int) (128),(int) (0)),Common.DipToCurrent((int) (3)),(int) (1),Colors.DarkGray);
_cd5.Initialize(Colors.RGB((int) (220),(int) (20),(int) (0)),Common.DipToCurrent((int) (3)));
_cd6.Initialize2(Colors.RGB((int) (225),(int) (128),(int) (0)),Common.DipToCurrent((int) (3)),(int) (1),Colors.DarkGray);
_sd1 = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sd2 = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sd3 = new anywheresoftware.b4a.objects.drawable.StateListDrawable();
_sd1.Initialize();
_sd2.Initialize();
_sd3.Initialize();
// The pressed state is added before the enabled state because a StateListDrawable uses the first
// state that matches, and a pressed button is also enabled.
_sd1.AddState(_sd1.State_Pressed,(android.graphics.drawable.Drawable)(_cd2.getObject()));
_sd1.AddState(_sd1.State_Enabled,(android.graphics.drawable.Drawable)(_cd1.getObject()));
_sd2.AddState(_sd2.State_Pressed,(android.graphics.drawable.Drawable)(_cd4.getObject()));
_sd2.AddState(_sd2.State_Enabled,(android.graphics.drawable.Drawable)(_cd3.getObject()));
_sd3.AddState(_sd3.State_Pressed,(android.graphics.drawable.Drawable)(_cd6.getObject()));
_sd3.AddState(_sd3.State_Enabled,(android.graphics.drawable.Drawable)(_cd5.getObject()));
mostCurrent._btnadditem.setBackground((android.graphics.drawable.Drawable)(_sd1.getObject()));
mostCurrent._btnadditem.setText(BA.ObjectToCharSequence("ADD Product+"));
mostCurrent._btnadditem.setEnabled(Common.True);
mostCurrent._btnadditemscan.setBackground((android.graphics.drawable.Drawable)(_sd3.getObject()));
mostCurrent._btnadditemscan.setText(BA.ObjectToCharSequence("SCAN"));
mostCurrent._btnadditemscan.setEnabled(Common.True);
mostCurrent._btndeleteitem.setBackground((android.graphics.drawable.Drawable)(_sd2.getObject()));
mostCurrent._btndeleteitem.setText(BA.ObjectToCharSequence("DELETE"));
mostCurrent._btndeleteitem.setEnabled(Common.True);
// The buttons share one 50 dip row: DELETE at 0 with width 85, SCAN at 90 with width 80, and ADD
// at 175 taking the rest minus 20 dip. On a screen 360 dip wide, ADD is 360 - 195 = 165 dip wide
// and ends at 340.
mostCurrent._panelitems.AddView((android.view.View)(mostCurrent._btndeleteitem.getObject()),(int) (0),(int) (0),Common.DipToCurrent((int) (85)),Common.DipToCurrent((int) (50)));
mostCurrent._panelitems.AddView((android.view.View)(mostCurrent._btnadditemscan.getObject()),Common.DipToCurrent((int) (90)),(int) (0),Common.DipToCurrent((int) (80)),Common.DipToCurrent((int) (50)));
mostCurrent._panelitems.AddView((android.view.View)(mostCurrent._btnadditem.getObject()),Common.DipToCurrent((int) (175)),(int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (195))),Common.DipToCurrent((int) (50)));
// The list starts 5 dip below the button row, spans the full width, and takes the screen height
// minus the customer field's top and height, the bottom panel, the button row and another 80 dip.
// Those views get their sizes from lyDocDetail.
mostCurrent._panelitems.AddView((android.view.View)(mostCurrent._clv1._asview().getObject()),(int) (0),(int) (mostCurrent._btnadditem.getHeight()+Common.DipToCurrent((int) (5))),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),(int) (Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-mostCurrent._txtcustomername.getTop()-mostCurrent._panelbottom.getHeight()-mostCurrent._txtcustomername.getHeight()-mostCurrent._btnadditem.getHeight()-Common.DipToCurrent((int) (80))));
mostCurrent._cbottdate.Initialize(mostCurrent.activityBA,"cboTTDate");
mostCurrent._cboterm.Initialize(mostCurrent.activityBA,"cboTerm");
mostCurrent._panelother2.AddView((android.view.View)(mostCurrent._cbottdate.getObject()),(int) (0),(int) (0),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (20))),Common.DipToCurrent((int) (50)));
// The date editor sits at the top and the term spinner at 100 pixels down. Both take the full
// width minus 20 dip.
mostCurrent._panelother2.AddView((android.view.View)(mostCurrent._cboterm.getObject()),(int) (0),(int) (100),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (20))),Common.DipToCurrent((int) (50)));
// New documents start at the current date. _loadmaster replaces it in EDIT mode.
mostCurrent._cbottdate.setDateAsLong(DateTime.getNow());
// The order matters: _loadmaster selects index 0 for Cash and 1 for Term.
mostCurrent._cboterm.Add("Cash");
mostCurrent._cboterm.Add("Term");
// The Other tab loads its content from the lyDocOther layout. The other two tabs show panels built
// here.
mostCurrent._tabhost1.AddTabWithIcon2("Products",(android.graphics.Bitmap)(_bmpproducts.getObject()),(android.graphics.Bitmap)(_bmpproducts.getObject()),(android.view.View)(mostCurrent._panelitems.getObject()));
mostCurrent._tabhost1.AddTabWithIcon(mostCurrent.activityBA,"Other",(android.graphics.Bitmap)(_bmpother.getObject()),(android.graphics.Bitmap)(_bmpother.getObject()),"lyDocOther");
mostCurrent._tabhost1.AddTabWithIcon2("Other2",(android.graphics.Bitmap)(_bmpother2.getObject()),(android.graphics.Bitmap)(_bmpother2.getObject()),(android.view.View)(mostCurrent._panelother2.getObject()));
if ((_selecteddocid).equals("")) { 
_action = "ADD";
if (!(_selectedcustomerid).equals("")) { 
// The stored customer ID must be numeric text, because Double.parseDouble throws on anything else.
_getcustomerinfo((int)(Double.parseDouble(_selectedcustomerid)));
 };
// Removes temporary lines left from an earlier unsaved document before the new one starts.
_deletetempdetail();
mostCurrent._kvs._putsimple("CURRACTION","ADD");
mostCurrent._txtdocno.setText(BA.ObjectToCharSequence(_getnewdocno()));
 }else {
_action = "EDIT";
_loadmaster(_selecteddocid);
_loaddetail(mostCurrent._txtdocno.getText());
// Clearing SelectedDocID in the store makes a later open start in ADD mode unless the key is set
// again. CURRACTION and CURRMASTERCODE record the open document in the store.
mostCurrent._kvs._putsimple("SelectedDocID","");
mostCurrent._kvs._putsimple("CURRACTION","EDIT");
mostCurrent._kvs._putsimple("CURRMASTERCODE",mostCurrent._txtdocno.getText());
mostCurrent._kvs._putsimple("SelectedCustomerID",_selectedcustomerid);
 };
// The Bluetooth admin and the serial object are static, so they are initialized only on the first
// create in the process.
if (_firsttime) { 
_btadmin.Initialize(processBA,"BlueTeeth");};
if (_firsttime) { 
_cmp20.Initialize("Printer");};
// Each item's event name plus _click reaches _deleteitem_click and _refreshitem_click.
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Delete Selected"),"DELETEITEM");
mostCurrent._activity.AddMenuItem(BA.ObjectToCharSequence("Refresh List"),"REFRESHITEM");
return "";
}
/**
 * Nothing is saved on pause. Unsaved ADD lines remain in TTDetail as temporary rows.
 */
public static String  _activity_pause(boolean _userclosed) throws Exception{
return "";
}
/**
 * Coarse location gets no reaction either way. Any other permission shows the prompt whether it
 * was granted or not.
 */
public static String  _activity_permissionresult(String _permission,boolean _result) throws Exception{
if ((_permission).equals(_rp.PERMISSION_ACCESS_COARSE_LOCATION)) { 
 }else {
Common.Msgbox(BA.ObjectToCharSequence("Please Allow The Permmission"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 };
return "";
}
/**
 * Runs on every return to the screen. It reloads the lines so changes made while the screen was
 * away show up, then recomputes the totals. In EDIT mode it also writes the recomputed totals back
 * to TTMaster, so the saved header follows the lines without pressing save.
 */
public static String  _activity_resume() throws Exception{
if ((_action).equals("ADD")) { 
_loadtempdetail();
_calculateamount();
 }else {
_loaddetail(mostCurrent._txtdocno.getText());
_calculateamount();
_afterdeleteupdatemaster();
 };
return "";
}
/**
 * Rewrites the whole TTMaster row of _selecteddocid from the screen fields and the totals labels,
 * so _calculateamount must run first. Subtotals are split by GSTYesNo: rows with 1 add to
 * T6Amount, and all others to T0Amount. For example, lines with SubTotal 10 (GSTYesNo 1) and 5
 * (GSTYesNo 0) give T6Amount 10 and T0Amount 5.
 */
public static String  _afterdeleteupdatemaster() throws Exception{
double _sub6 = 0;
double _sub0 = 0;
String _sqlcommand = "";
int _i = 0;
{
final int step3 = 1;
final int limit3 = (int) (_cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_cursortempttdetail.setPosition(_i);
// GSTYesNo is compared as text against 1, so any other stored value counts toward T0Amount.
if ((_cursortempttdetail.GetString("GSTYesNo")).equals(BA.NumberToString(1))) { 
_sub6 = _sub6+_cursortempttdetail.GetDouble("SubTotal");
 }else {
_sub0 = _sub0+_cursortempttdetail.GetDouble("SubTotal");
 };
 }
};
_sqlcommand = "UPDATE TTMaster SET MasterCode = '"+_sqlescape(mostCurrent._txtdocno.getText())+"',";
_sqlcommand = _sqlcommand+"CustomerID = '"+_selectedcustomerid+"',";
_sqlcommand = _sqlcommand+"CustomerName = '"+_sqlescape(mostCurrent._txtcustomername.getText())+"',";
_sqlcommand = _sqlcommand+"TotalAmt = '"+mostCurrent._lbltotalamt.getText()+"',";
_sqlcommand = _sqlcommand+"TotalAmtIncGST = '"+mostCurrent._lblnetamt.getText()+"',";
_sqlcommand = _sqlcommand+"GSTAmt = '"+mostCurrent._lblgstamt.getText()+"',";
// The header discount is written as 0 and the remarks as a dash. Per-line discounts stay in the
// TTDetail rows.
_sqlcommand = _sqlcommand+"DiscountAmt = '"+BA.NumberToString(0)+"',";
_sqlcommand = _sqlcommand+"RoundingAdj = '"+mostCurrent._lblrndamt.getText()+"',";
_sqlcommand = _sqlcommand+"ItemCount = '"+BA.NumberToString(_cursortempttdetail.getRowCount())+"',";
_sqlcommand = _sqlcommand+"Remarks = '"+"-"+"',";
_sqlcommand = _sqlcommand+"CreatedBy = '"+_sqlescape(mostCurrent._kvs._getsimple("CURRUSERNAME"))+"',";
_sqlcommand = _sqlcommand+"TTDate = '"+BA.NumberToString(mostCurrent._cbottdate.getDateAsLong())+"',";
// TTDateInt is the date in seconds: the millisecond value is divided by 1000 as a double, so
// 86400000 becomes 86400 before NumberToString formats it.
_sqlcommand = _sqlcommand+"TTDateInt = '"+BA.NumberToString((mostCurrent._cbottdate.getDateAsLong()/(double)1000))+"',";
_sqlcommand = _sqlcommand+"DAddress1 = '"+_sqlescape(mostCurrent._txtdaddress1.getText())+"',";
_sqlcommand = _sqlcommand+"DAddress2 = '"+_sqlescape(mostCurrent._txtdaddress2.getText())+"',";
_sqlcommand = _sqlcommand+"DAddress3 = '"+_sqlescape(mostCurrent._txtdaddress3.getText())+"',";
_sqlcommand = _sqlcommand+"DAddress4 = '"+_sqlescape(mostCurrent._txtdaddress4.getText())+"',";
_sqlcommand = _sqlcommand+"DPhoneNo = '"+_sqlescape(mostCurrent._txttelephone.getText())+"',";
_sqlcommand = _sqlcommand+"DFaxno = '"+_sqlescape(mostCurrent._txtfaxno.getText())+"',";
_sqlcommand = _sqlcommand+"Term = '"+mostCurrent._cboterm.getSelectedItem()+"',";
_sqlcommand = _sqlcommand+"T6Amount = '"+BA.NumberToString(_sub6)+"',";
_sqlcommand = _sqlcommand+"T0Amount = '"+BA.NumberToString(_sub0)+"'";
// The ID is appended as it is, so _selecteddocid must hold the numeric ID of an existing row;
// otherwise no row is updated.
_sqlcommand = _sqlcommand+" WHERE ID = "+_selecteddocid;
_sql1.ExecNonQuery(_sqlcommand);
return "";
}
/**
 * Opens AddItem and then SelectCategory, one right after the other.
 */
public static String  _btnadditem_click() throws Exception{
Common.StartActivity(processBA,(Object)("AddItem"));
Common.StartActivity(processBA,(Object)("SelectCategory"));
return "";
}
/**
 * Sets the StartScan flag in the store and sets the ZXing scanner statics for a portrait scan with
 * the rear camera and no returned bitmap. It then starts the scan under the myzx prefix, so the
 * outcome arrives in _myzx_result, _myzx_timedout or _myzx_usercancelled.
 */
public static String  _btnadditemscan_click() throws Exception{
mostCurrent._kvs._putsimple("StartScan","1");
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
mostCurrent._zx.BeginScan(mostCurrent.activityBA,"myzx");
return "";
}
public static String  _btnback_click() throws Exception{
mostCurrent._activity.Finish();
return "";
}
/**
 * Asks for confirmation, then deletes every checked line by the TTDetail ID stored as the list
 * item's value. It then reloads the lines for the current mode and recomputes the totals. Unlike
 * the menu version, it does not write the totals back to TTMaster.
 */
public static String  _btndeleteitem_click() throws Exception{
int _msgbox = 0;
int _i = 0;
_msgbox = Common.Msgbox2(BA.ObjectToCharSequence("Are You Sure Want To Delete ?"),BA.ObjectToCharSequence("Delete"),"Yes","","No",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_msgbox==DialogResponse.POSITIVE) { 
{
final int step5 = 1;
// The upper bound is read once. Deleting rows from the database does not change the list until it
// is reloaded below.
final int limit5 = (int) (mostCurrent._clv1._getsize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
mostCurrent._pnl = mostCurrent._clv1._getpanel(_i);
// The checkbox is the first child view of each list panel. _createlistitem adds it first, but
// only when line1 is not empty. Otherwise view 0 is a label, and the panel is passed over.
if ((mostCurrent._pnl.GetView((int) (0)).getObject() instanceof android.widget.CheckBox)==Common.False) { continue;};
mostCurrent._chk = (anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper(), (android.widget.CheckBox)(mostCurrent._pnl.GetView((int) (0)).getObject()));
if (mostCurrent._chk.getChecked()==Common.True) { 
// Each list item's value is the row's ID string, set by _loaddetail or _loadtempdetail and
// converted to a number here.
int _lngid = (int) BA.ObjectToNumber(mostCurrent._clv1._getvalue(_i));
_sql1.ExecNonQuery("DELETE FROM TTDetail WHERE ID = "+BA.NumberToString(_lngid));
 };
 }
};
if ((_action).equals("ADD")) { 
_loadtempdetail();
 }else {
_loaddetail(mostCurrent._txtdocno.getText());
 };
_calculateamount();
 }else 
 if (_msgbox==DialogResponse.NEGATIVE) { 
return "";
 };
return "";
}
/**
 * Refuses to save without a customer name or without lines. In ADD mode it inserts one TTMaster
 * row and one TTDetail row per current line. In EDIT mode it updates the master row and replaces
 * all the document's detail rows. It then clears the current-document keys, loads the company,
 * master and option rows the receipt needs, disables save and offers to print; declining finishes
 * the activity.
 */
public static String  _btnsave_click() throws Exception{
String _sqlcommand = "";
int _i = 0;
int _mbox = 0;
double _sub6 = 0;
double _sub0 = 0;
long _j = 0L;
String _datetimeformat = "";
if ((mostCurrent._txtcustomername.getText()).equals("")) { 
Common.Msgbox(BA.ObjectToCharSequence("No Customer Found"),BA.ObjectToCharSequence("Customer"),mostCurrent.activityBA);
 }else 
if (_cursortempttdetail.getRowCount()==0) { 
Common.Msgbox(BA.ObjectToCharSequence("Please Add Product"),BA.ObjectToCharSequence("Product"),mostCurrent.activityBA);
 }else {
if ((_action).equals("ADD")) { 
_j = mostCurrent._cbottdate.getDateAsLong();
// DateTime's date format is global, so this also changes the date text parsed into TTTime below
// and any later DateTime.Date call.
DateTime.setDateFormat("yyyy-MM-dd");
// The detail CreatedDate is built from the chosen document date in the yyyy-MM-dd date format,
// followed by a space and the time.
_datetimeformat = DateTime.Date(_j)+" "+DateTime.Time(_j);
{
final int step22 = 1;
final int limit22 = (int) (_cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step22 > 0 && _i <= limit22) || (step22 < 0 && _i >= limit22) ;_i = ((int)(0 + _i + step22))  ) {
_cursortempttdetail.setPosition(_i);
if ((_cursortempttdetail.GetString("GSTYesNo")).equals(BA.NumberToString(1))) { 
_sub6 = _sub6+_cursortempttdetail.GetDouble("SubTotal");
 }else {
_sub0 = _sub0+_cursortempttdetail.GetDouble("SubTotal");
 };
 }
};
// Totals go in as the label text, so they are stored exactly as displayed, for example 15.60. The
// term goes in as the spinner's selected text.
_sqlcommand = "INSERT INTO TTMaster(MasterCode, CustomerID, CustomerName, TotalAmt, TotalAmtIncGST, GSTAmt, DiscountAmt, RoundingAdj, "+"ItemCount, Remarks, CreatedBy, TTDate, TTDateInt, DAddress1, DAddress2, DAddress3, DAddress4, "+"DPhoneNo, DFaxno, Term, TTTime, T6Amount, T0Amount ) VALUES ( ";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtdocno.getText())+"',";
_sqlcommand = _sqlcommand+"'"+_selectedcustomerid+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtcustomername.getText())+"',";
_sqlcommand = _sqlcommand+"'"+mostCurrent._lbltotalamt.getText()+"',";
_sqlcommand = _sqlcommand+"'"+mostCurrent._lblnetamt.getText()+"',";
_sqlcommand = _sqlcommand+"'"+mostCurrent._lblgstamt.getText()+"',";
_sqlcommand = _sqlcommand+"'"+BA.NumberToString(0)+"',";
_sqlcommand = _sqlcommand+"'"+mostCurrent._lblrndamt.getText()+"',";
_sqlcommand = _sqlcommand+"'"+BA.NumberToString(_cursortempttdetail.getRowCount())+"',";
_sqlcommand = _sqlcommand+"'"+"-"+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._kvs._getsimple("CURRUSERNAME"))+"',";
_sqlcommand = _sqlcommand+"'"+BA.NumberToString(mostCurrent._cbottdate.getDateAsLong())+"',";
_sqlcommand = _sqlcommand+"'"+BA.NumberToString((mostCurrent._cbottdate.getDateAsLong()/(double)1000))+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtdaddress1.getText())+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtdaddress2.getText())+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtdaddress3.getText())+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtdaddress4.getText())+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txttelephone.getText())+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtfaxno.getText())+"',";
_sqlcommand = _sqlcommand+"'"+mostCurrent._cboterm.getSelectedItem()+"',";
// TTTime is the current time turned into date and time text and parsed back, so it keeps only what
// those two formats show.
_sqlcommand = _sqlcommand+"'"+BA.NumberToString(DateTime.DateTimeParse(DateTime.Date(DateTime.getNow()),DateTime.Time(DateTime.getNow())))+"',";
_sqlcommand = _sqlcommand+"'"+BA.NumberToString(_sub6)+"',";
_sqlcommand = _sqlcommand+"'"+BA.NumberToString(_sub0)+"'";
_sqlcommand = _sqlcommand+")";
// The master row is written before the lines. Both carry the document number as MasterCode, which
// is how _loaddetail finds the lines and how the receipt query finds the master.
_sql1.ExecNonQuery(_sqlcommand);
{
final int step64 = 1;
final int limit64 = (int) (_cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step64 > 0 && _i <= limit64) || (step64 < 0 && _i >= limit64) ;_i = ((int)(0 + _i + step64))  ) {
_cursortempttdetail.setPosition(_i);
_sqlcommand = "INSERT INTO TTDetail(MasterCode, ItemID, ItemCode, ItemName, UnitPrice, Discount, "+"Qty, SubTotal, SubTotalIncTax, IncGST, GSTAmt, SeqNo, GSTCode, GSTYesNo, TEMP1, TEMP2, CreatedDate, UnitCost, Profit) VALUES ( ";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtdocno.getText())+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("ItemID")+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(_cursortempttdetail.GetString("ItemCode"))+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(_cursortempttdetail.GetString("ItemName"))+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("UnitPrice")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("Discount")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("Qty")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("SubTotal")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("SubTotalIncTax")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("IncGST")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("GSTAmt")+"',";
// SeqNo is written as 0 and TEMP1 and TEMP2 as dashes, so the saved lines no longer match the
// TEMP1 = 'TEMP' filter used for new documents.
_sqlcommand = _sqlcommand+"'"+BA.NumberToString(0)+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("GSTCode")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("GSTYesNo")+"',";
_sqlcommand = _sqlcommand+"'"+"-"+"',"+"'"+"-"+"',"+"'"+_datetimeformat+"',"+"'"+_cursortempttdetail.GetString("UnitCost")+"',"+"'"+_cursortempttdetail.GetString("Profit")+"'";
_sqlcommand = _sqlcommand+")";
_sql1.ExecNonQuery(_sqlcommand);
 }
};
 }else 
if ((_action).equals("EDIT")) { 
// The lines are read again by document number before the old detail rows are deleted, because the
// reinsert loop below copies them out of this cursor.
_loaddetail(mostCurrent._txtdocno.getText());
_j = mostCurrent._cbottdate.getDateAsLong();
DateTime.setDateFormat("yyyy-MM-dd");
// In edit mode, the CreatedDate written for each row is the date form of the chosen document date.
_datetimeformat = DateTime.Date(_j);
{
final int step95 = 1;
final int limit95 = (int) (_cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step95 > 0 && _i <= limit95) || (step95 < 0 && _i >= limit95) ;_i = ((int)(0 + _i + step95))  ) {
_cursortempttdetail.setPosition(_i);
if ((_cursortempttdetail.GetString("GSTYesNo")).equals(BA.NumberToString(1))) { 
_sub6 = _sub6+_cursortempttdetail.GetDouble("SubTotal");
 }else {
_sub0 = _sub0+_cursortempttdetail.GetDouble("SubTotal");
 };
 }
};
_sqlcommand = "UPDATE TTMaster SET MasterCode = '"+_sqlescape(mostCurrent._txtdocno.getText())+"',";
_sqlcommand = _sqlcommand+"CustomerID = '"+_selectedcustomerid+"',";
_sqlcommand = _sqlcommand+"CustomerName = '"+_sqlescape(mostCurrent._txtcustomername.getText())+"',";
_sqlcommand = _sqlcommand+"TotalAmt = '"+mostCurrent._lbltotalamt.getText()+"',";
_sqlcommand = _sqlcommand+"TotalAmtIncGST = '"+mostCurrent._lblnetamt.getText()+"',";
_sqlcommand = _sqlcommand+"GSTAmt = '"+mostCurrent._lblgstamt.getText()+"',";
_sqlcommand = _sqlcommand+"DiscountAmt = '"+BA.NumberToString(0)+"',";
_sqlcommand = _sqlcommand+"RoundingAdj = '"+mostCurrent._lblrndamt.getText()+"',";
_sqlcommand = _sqlcommand+"ItemCount = '"+BA.NumberToString(_cursortempttdetail.getRowCount())+"',";
_sqlcommand = _sqlcommand+"Remarks = '"+"-"+"',";
_sqlcommand = _sqlcommand+"CreatedBy = '"+_sqlescape(mostCurrent._kvs._getsimple("CURRUSERNAME"))+"',";
_sqlcommand = _sqlcommand+"TTDate = '"+BA.NumberToString(mostCurrent._cbottdate.getDateAsLong())+"',";
_sqlcommand = _sqlcommand+"TTDateInt = '"+BA.NumberToString((mostCurrent._cbottdate.getDateAsLong()/(double)1000))+"',";
_sqlcommand = _sqlcommand+"DAddress1 = '"+_sqlescape(mostCurrent._txtdaddress1.getText())+"',";
_sqlcommand = _sqlcommand+"DAddress2 = '"+_sqlescape(mostCurrent._txtdaddress2.getText())+"',";
_sqlcommand = _sqlcommand+"DAddress3 = '"+_sqlescape(mostCurrent._txtdaddress3.getText())+"',";
_sqlcommand = _sqlcommand+"DAddress4 = '"+_sqlescape(mostCurrent._txtdaddress4.getText())+"',";
_sqlcommand = _sqlcommand+"DPhoneNo = '"+_sqlescape(mostCurrent._txttelephone.getText())+"',";
_sqlcommand = _sqlcommand+"DFaxno = '"+_sqlescape(mostCurrent._txtfaxno.getText())+"',";
_sqlcommand = _sqlcommand+"Term = '"+mostCurrent._cboterm.getSelectedItem()+"',";
_sqlcommand = _sqlcommand+"T6Amount = '"+BA.NumberToString(_sub6)+"',";
_sqlcommand = _sqlcommand+"T0Amount = '"+BA.NumberToString(_sub0)+"'";
_sqlcommand = _sqlcommand+" WHERE ID = "+_selecteddocid;
_sql1.ExecNonQuery(_sqlcommand);
// Removes every detail row with this document number. The loop below writes them again from the
// cursor, with this save's date as CreatedDate.
_sql1.ExecNonQuery("DELETE FROM TTDetail WHERE MasterCode = '"+_sqlescape(mostCurrent._txtdocno.getText())+"'");
{
final int step122 = 1;
final int limit122 = (int) ( _cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step122 > 0 && _i <= limit122) || (step122 < 0 && _i >= limit122) ;_i = ((int)(0 + _i + step122))  ) {
_cursortempttdetail.setPosition(_i);
_sqlcommand = "INSERT INTO TTDetail(MasterCode, ItemID, ItemCode, ItemName, UnitPrice, Discount, "+"Qty, SubTotal, SubTotalIncTax, IncGST, GSTAmt, SeqNo, GSTCode, GSTYesNo, TEMP1, TEMP2, CreatedDate, UnitCost, Profit) VALUES ( ";
_sqlcommand = _sqlcommand+"'"+_sqlescape(mostCurrent._txtdocno.getText())+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("ItemID")+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(_cursortempttdetail.GetString("ItemCode"))+"',";
_sqlcommand = _sqlcommand+"'"+_sqlescape(_cursortempttdetail.GetString("ItemName"))+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("UnitPrice")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("Discount")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("Qty")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("SubTotal")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("SubTotalIncTax")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("IncGST")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("GSTAmt")+"',";
_sqlcommand = _sqlcommand+"'"+BA.NumberToString(0)+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("GSTCode")+"',";
_sqlcommand = _sqlcommand+"'"+_cursortempttdetail.GetString("GSTYesNo")+"',";
_sqlcommand = _sqlcommand+"'"+"-"+"',"+"'"+"-"+"',"+"'"+_datetimeformat+"',"+"'"+_cursortempttdetail.GetString("UnitCost")+"',"+"'"+_cursortempttdetail.GetString("Profit")+"'";
_sqlcommand = _sqlcommand+")";
_sql1.ExecNonQuery(_sqlcommand);
 }
};
 };
// Clears the current-document keys in the store once the data has been written.
mostCurrent._kvs._putsimple("CURRACTION","");
mostCurrent._kvs._putsimple("CURRMASTERCODE","");
mostCurrent._kvs._putsimple("SelectedCustomerID","");
_cursorcompany = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM MYCOMPANY WHERE ID = 1"));
// The master row is looked up again by document number, with strTTDate added by strftime. The
// receipt reads this cursor from its first row.
_cursormaster = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT *, strftime('%d-%m-%Y',TTDate) AS strTTDate FROM TTMaster WHERE MasterCode = '"+_sqlescape(mostCurrent._txtdocno.getText())+"'"));
_cursoroptionsetting = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM OPTIONSETTING WHERE ID = 1"));
// Save stays disabled after this; nothing in this class enables it again.
mostCurrent._btnsave.setEnabled(Common.False);
_mbox = Common.Msgbox2(BA.ObjectToCharSequence("Save Successfully, Do You Want to Print ?"),BA.ObjectToCharSequence("Print"),"Yes","","No",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_mbox==DialogResponse.POSITIVE) { 
Common.ToastMessageShow(BA.ObjectToCharSequence("Printing....."),Common.True);
// _startprinter only begins the connection. The receipt is written when the Printer connected
// event arrives.
_startprinter();
 }else {
mostCurrent._activity.Finish();
 };
 };
return "";
}
/**
 * Sums SubTotal, GSTAmt and SubTotalIncTax over the current lines and shows them with two
 * decimals. The payable amount is the tax-inclusive total plus the rounding adjustment. For
 * tax-inclusive lines of 10.60 and 5.02, the total is 15.62, _malaysiarounding gives -0.02 and the
 * net label shows 15.60. With no lines, every label shows 0.00.
 */
public static String  _calculateamount() throws Exception{
double _totalamt = 0;
double _gstamt = 0;
double _grandtotal = 0;
double _roundingadj = 0;
double _totalamountpayable = 0;
int _i = 0;
if (_cursortempttdetail.getRowCount()==0) { 
mostCurrent._lbltotalamt.setText(BA.ObjectToCharSequence(Common.NumberFormat2(0,(int) (1),(int) (2),(int) (2),Common.False)));
mostCurrent._lblgstamt.setText(BA.ObjectToCharSequence(Common.NumberFormat2(0,(int) (1),(int) (2),(int) (2),Common.False)));
mostCurrent._lblrndamt.setText(BA.ObjectToCharSequence(Common.NumberFormat2(0,(int) (1),(int) (2),(int) (2),Common.False)));
mostCurrent._lblnetamt.setText(BA.ObjectToCharSequence(Common.NumberFormat2(0,(int) (1),(int) (2),(int) (2),Common.False)));
 }else {
{
final int step6 = 1;
final int limit6 = (int) ( _cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
_cursortempttdetail.setPosition(_i);
_totalamt = _totalamt+_cursortempttdetail.GetDouble("SubTotal");
_gstamt = _gstamt+_cursortempttdetail.GetDouble("GSTAmt");
_grandtotal = _grandtotal+_cursortempttdetail.GetDouble("SubTotalIncTax");
 }
};
_roundingadj = _malaysiarounding(_grandtotal);
// The adjustment is computed again from the same total, so it equals _roundingadj.
_totalamountpayable = _grandtotal+_malaysiarounding(_grandtotal);
mostCurrent._lbltotalamt.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_totalamt,(int) (0),(int) (2),(int) (2),Common.False)));
mostCurrent._lblgstamt.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_gstamt,(int) (0),(int) (2),(int) (2),Common.False)));
mostCurrent._lblrndamt.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_roundingadj,(int) (1),(int) (2),(int) (2),Common.False)));
mostCurrent._lblnetamt.setText(BA.ObjectToCharSequence(Common.NumberFormat2(_totalamountpayable,(int) (0),(int) (2),(int) (2),Common.False)));
 };
return "";
}
/**
 * Builds one white list row: a checkbox on the left only when line1 has text, the item name and
 * the detail line starting at 50 dip, and the amount right-aligned in a 70 dip label near the
 * right edge. Positions come from the screen width through PerXToCurrent.
 */
public static anywheresoftware.b4a.objects.PanelWrapper  _createlistitem(String _line1,String _line2,String _line3,String _line4,int _width,int _height) throws Exception{
anywheresoftware.b4a.objects.PanelWrapper _p = null;
anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper _chk = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl1 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl2 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl3 = null;
anywheresoftware.b4a.objects.LabelWrapper _lbl4 = null;
_p = new anywheresoftware.b4a.objects.PanelWrapper();
_p.Initialize(mostCurrent.activityBA,"");
_p.setColor(Colors.White);
_chk = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
_chk.Initialize(mostCurrent.activityBA,"");
_lbl1 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl1.Initialize(mostCurrent.activityBA,"");
_lbl1.setText(BA.ObjectToCharSequence(_line1));
_lbl1.setTextSize((float) (16));
_lbl1.setTextColor(Colors.RGB((int) (37),(int) (160),(int) (255)));
_lbl2 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl2.Initialize(mostCurrent.activityBA,"");
_lbl2.setText(BA.ObjectToCharSequence(_line2));
_lbl2.setTextSize((float) (14));
_lbl2.setTextColor(Colors.DarkGray);
_lbl3 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl3.Initialize(mostCurrent.activityBA,"");
_lbl3.setText(BA.ObjectToCharSequence(_line3));
_lbl3.setTextSize((float) (14));
_lbl3.setTextColor(Colors.DarkGray);
_lbl4 = new anywheresoftware.b4a.objects.LabelWrapper();
_lbl4.Initialize(mostCurrent.activityBA,"");
_lbl4.setText(BA.ObjectToCharSequence(_line4));
_lbl4.setTextSize((float) (15));
_lbl4.setTextColor(Colors.DarkGray);
_lbl4.setGravity(Gravity.RIGHT);
if ((_line1).equals("") == false) { 
_p.AddView((android.view.View)(_chk.getObject()),Common.DipToCurrent((int) (5)),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (35)),Common.DipToCurrent((int) (30)));
 };
_p.AddView((android.view.View)(_lbl1.getObject()),Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (5)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (155))),Common.DipToCurrent((int) (25)));
_p.AddView((android.view.View)(_lbl2.getObject()),Common.DipToCurrent((int) (50)),Common.DipToCurrent((int) (25)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (155))),Common.DipToCurrent((int) (20)));
// The amount label starts 100 dip from the screen's right edge and is 70 dip wide, which leaves 30
// dip of margin.
_p.AddView((android.view.View)(_lbl4.getObject()),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (100))),Common.DipToCurrent((int) (17)),Common.DipToCurrent((int) (70)),Common.DipToCurrent((int) (20)));
return _p;
}
/**
 * Menu version of the line delete. After deleting the checked lines, it reloads them. In EDIT mode
 * it also recomputes the totals and writes them to TTMaster through _afterdeleteupdatemaster, so
 * the saved header follows the deletion at once.
 */
public static String  _deleteitem_click() throws Exception{
int _msgbox = 0;
int _i = 0;
_msgbox = Common.Msgbox2(BA.ObjectToCharSequence("Are You Sure Want To Delete ?"),BA.ObjectToCharSequence("Delete"),"Yes","","No",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_msgbox==DialogResponse.POSITIVE) { 
{
final int step5 = 1;
final int limit5 = (int) (mostCurrent._clv1._getsize()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
mostCurrent._pnl = mostCurrent._clv1._getpanel(_i);
if ((mostCurrent._pnl.GetView((int) (0)).getObject() instanceof android.widget.CheckBox)==Common.False) { continue;};
mostCurrent._chk = (anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper(), (android.widget.CheckBox)(mostCurrent._pnl.GetView((int) (0)).getObject()));
if (mostCurrent._chk.getChecked()==Common.True) { 
int _lngid = (int) BA.ObjectToNumber(mostCurrent._clv1._getvalue(_i));
_sql1.ExecNonQuery("DELETE FROM TTDetail WHERE ID = "+BA.NumberToString(_lngid));
 };
 }
};
if ((_action).equals("ADD")) { 
_loadtempdetail();
 }else {
_loaddetail(mostCurrent._txtdocno.getText());
_calculateamount();
// The labels are recomputed just before this call because it copies their text into the master
// row.
_afterdeleteupdatemaster();
 };
_calculateamount();
 }else 
 if (_msgbox==DialogResponse.NEGATIVE) { 
return "";
 };
return "";
}
/**
 * Empties the list view and deletes every TTDetail row marked TEMP1 = 'TEMP'.
 */
public static String  _deletetempdetail() throws Exception{
mostCurrent._clv1._clear();
_sql1.ExecNonQuery("DELETE FROM TTDetail WHERE TEMP1 = 'TEMP'");
return "";
}
/**
 * Looks up an active customer (Status = 1) by ID and copies its name, address, phone, fax and
 * contact into the fields. When no row matches, the fields keep their values. The return value is
 * always null; results reach the caller only through the fields and the static _dtcustomer cursor.
 */
public static anywheresoftware.b4a.sql.SQL.CursorWrapper  _getcustomerinfo(int _customerid) throws Exception{
_dtcustomer = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM CUSTOMER WHERE Status = 1 AND ID = "+BA.NumberToString(_customerid)));
if (_dtcustomer.getRowCount()>0) { 
_dtcustomer.setPosition((int) (0));
mostCurrent._txtcustomername.setText(BA.ObjectToCharSequence(_dtcustomer.GetString("CustomerName")));
mostCurrent._txtdaddress1.setText(BA.ObjectToCharSequence(_dtcustomer.GetString("Address1")));
mostCurrent._txtdaddress2.setText(BA.ObjectToCharSequence(_dtcustomer.GetString("Address2")));
mostCurrent._txtdaddress3.setText(BA.ObjectToCharSequence(_dtcustomer.GetString("Address3")));
mostCurrent._txtdaddress4.setText(BA.ObjectToCharSequence(_dtcustomer.GetString("Address4")));
mostCurrent._txttelephone.setText(BA.ObjectToCharSequence(_dtcustomer.GetString("Telephone")));
mostCurrent._txtfaxno.setText(BA.ObjectToCharSequence(_dtcustomer.GetString("FaxNo")));
mostCurrent._txtcontactperson.setText(BA.ObjectToCharSequence(_dtcustomer.GetString("ContactPerson")));
 };
return null;
}
/**
 * Returns the ID of the active item with this barcode as text, or 0 when none matches. The caller
 * treats 0 as not found.
 */
public static String  _getitemidbybarcode(String _barcode) throws Exception{
String _itemid = "";
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM ITEMS WHERE Status = 1 AND Barcode = '"+_sqlescape(_barcode)+"'"));
if (_cursor1.getRowCount()>0) { 
_cursor1.setPosition((int) (0));
_itemid = _cursor1.GetString("ID");
 }else {
_itemid = BA.NumberToString(0);
 };
return _itemid;
}
/**
 * Builds the next document number from the store's InitialInvoiceNo prefix followed by the
 * TTMaster row count plus StartFrom plus 1, padded to at least four digits with no grouping. With
 * prefix INV, StartFrom 0 and 12 saved documents, it returns INV0013. StartFrom must be numeric
 * text, or parseDouble throws.
 */
public static String  _getnewdocno() throws Exception{
int _startsfrom = 0;
String _initial = "";
_startsfrom = (int)(Double.parseDouble(mostCurrent._kvs._getsimple("StartFrom")));
_initial = mostCurrent._kvs._getsimple("InitialInvoiceNo");
_dtinvoicecount = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT COUNT(ID) AS CI FROM TTMaster"));
_dtinvoicecount.setPosition((int) (0));
return (_initial+Common.NumberFormat2(((int)(Double.parseDouble(_dtinvoicecount.GetString("CI"))))+_startsfrom+1,(int) (4),(int) (0),(int) (0),Common.False));
}
/**
 * Creates fresh wrappers for this instance's views and helpers and resets the per-document
 * statics. It runs on every activity creation, before activity_create, so _activity_create can
 * initialize these objects.
 */
public static String  _globals() throws Exception{
mostCurrent._kvs = new o3.pos.keyvaluestore();
mostCurrent._clv1 = new o3.pos.customlistview();
mostCurrent._btnsave = new anywheresoftware.b4a.objects.ButtonWrapper();
_selecteddocid = "";
_selectedcustomerid = "";
_action = "";
mostCurrent._tabhost1 = new anywheresoftware.b4a.objects.TabHostWrapper();
mostCurrent._tabmanager = new uk.co.martinpearman.b4a.tabhostextras.TabHostExtras();
mostCurrent._panelitems = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelother1 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._panelother2 = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._btnadditem = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btndeleteitem = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._btnadditemscan = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._panelbottom = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._txtdocno = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtcustomername = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtdaddress1 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtdaddress2 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtdaddress3 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtdaddress4 = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtcontactperson = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txttelephone = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._txtfaxno = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._testtextbox = new anywheresoftware.b4a.objects.EditTextWrapper();
mostCurrent._pnl = new anywheresoftware.b4a.objects.PanelWrapper();
mostCurrent._chk = new anywheresoftware.b4a.objects.CompoundButtonWrapper.CheckBoxWrapper();
mostCurrent._toggla = new com.rootsoft.togglelibrary.ToggleLibrary();
mostCurrent._zx = new ice.zxing.b4aZXingLib();
mostCurrent._sb = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
mostCurrent._lbltotalamt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblgstamt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblrndamt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._lblnetamt = new anywheresoftware.b4a.objects.LabelWrapper();
mostCurrent._cbottdate = new it.norvatro.xnObjects.xnEditDate();
mostCurrent._cboterm = new anywheresoftware.b4a.objects.SpinnerWrapper();
_tempbarcode = "";
_currencysimbol = "";
_strgstrate = "";
mostCurrent._timerclose = new anywheresoftware.b4a.objects.Timer();
return "";
}
public static String  _loaddetail(String _masterid) throws Exception{
int _i = 0;
String _id = "";
String _qty = "";
String _s4 = "";
String _s5 = "";
String _s1 = "";
String _line2 = "";
mostCurrent._clv1._clear();
// The close is skipped when the cursor has never been opened, for example on the first load in a
// process.
if (_cursortempttdetail.IsInitialized()) { _cursortempttdetail.Close(); };
_cursortempttdetail = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM TTDetail WHERE MasterCode = '"+_sqlescape(_masterid)+"' ORDER BY ID"));
if (_cursortempttdetail.getRowCount()==0) { 
 }else {
{
final int step5 = 1;
final int limit5 = (int) (_cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_cursortempttdetail.setPosition(_i);
_id = _cursortempttdetail.GetString("ID");
_qty = _cursortempttdetail.GetString("Qty");
// SubTotalIncTax and UnitPrice are parsed as numbers, so a non-numeric stored value throws here.
_s4 = Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("SubTotalIncTax")),(int) (0),(int) (2),(int) (2),Common.False);
_s5 = Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("UnitPrice")),(int) (0),(int) (2),(int) (2),Common.False);
_s1 = _cursortempttdetail.GetString("ItemName");
_line2 = "";
if ((_cursortempttdetail.GetString("Discount")).equals("0") == false) { 
if (_cursortempttdetail.GetString("Discount").contains("%")) { 
_line2 = "Discount-"+_cursortempttdetail.GetString("Discount")+" @ "+_s5+" x "+_qty;
 }else {
_line2 = "Discount-"+_cursortempttdetail.GetString("Discount")+" @ "+_s5+" x "+_qty;
 };
 }else {
_line2 = "@ "+_s5+" x "+_qty;
 };
mostCurrent._clv1._add(_createlistitem(_s1,_line2,_qty,_s4,mostCurrent._clv1._asview().getWidth(),Common.DipToCurrent((int) (50))),Common.DipToCurrent((int) (50)),_id);
 }
};
 };
return "";
}
/**
 * Reads the TTMaster row with the given ID into the screen: number, customer, stored totals,
 * delivery address, phone, fax, date and term. It also sets the static _selectedcustomerid from
 * the row. A missing row leaves everything unchanged.
 */
public static String  _loadmaster(String _masterid) throws Exception{
_cursormaster = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT *, strftime('%d-%m-%Y',TTDate) AS strTTDate FROM TTMaster WHERE ID = '"+_sqlescape(_masterid)+"'"));
if (_cursormaster.getRowCount()==0) { 
 }else {
_cursormaster.setPosition((int) (0));
mostCurrent._txtdocno.setText(BA.ObjectToCharSequence(_cursormaster.GetString("MasterCode")));
mostCurrent._txtcustomername.setText(BA.ObjectToCharSequence(_cursormaster.GetString("CustomerName")));
_selectedcustomerid = _cursormaster.GetString("CustomerID");
mostCurrent._lbltotalamt.setText(BA.ObjectToCharSequence(_cursormaster.GetString("TotalAmt")));
mostCurrent._lblgstamt.setText(BA.ObjectToCharSequence(_cursormaster.GetString("GSTAmt")));
mostCurrent._lblrndamt.setText(BA.ObjectToCharSequence(_cursormaster.GetString("RoundingAdj")));
mostCurrent._lblnetamt.setText(BA.ObjectToCharSequence(_cursormaster.GetString("TotalAmtIncGST")));
mostCurrent._txtdaddress1.setText(BA.ObjectToCharSequence(_cursormaster.GetString("DAddress1")));
mostCurrent._txtdaddress2.setText(BA.ObjectToCharSequence(_cursormaster.GetString("DAddress2")));
mostCurrent._txtdaddress3.setText(BA.ObjectToCharSequence(_cursormaster.GetString("DAddress3")));
mostCurrent._txtdaddress4.setText(BA.ObjectToCharSequence(_cursormaster.GetString("DAddress4")));
mostCurrent._txttelephone.setText(BA.ObjectToCharSequence(_cursormaster.GetString("DPhoneNo")));
mostCurrent._txtfaxno.setText(BA.ObjectToCharSequence(_cursormaster.GetString("DFaxNo")));
// TTDate holds milliseconds as text, as the save code writes it.
mostCurrent._cbottdate.setDateAsLong((long)(Double.parseDouble(_cursormaster.GetString("TTDate"))));
// The term is matched without regard to case. Any value other than Cash or Term leaves the spinner
// as it was.
if ((_cursormaster.GetString("Term").toUpperCase()).equals("CASH")) { 
mostCurrent._cboterm.setSelectedIndex((int) (0));
 }else 
if ((_cursormaster.GetString("Term").toUpperCase()).equals("TERM")) { 
mostCurrent._cboterm.setSelectedIndex((int) (1));
 };
 };
return "";
}
/**
 * Works like _loaddetail, but for the temporary lines of a new document, selected by TEMP1 =
 * 'TEMP' instead of by document number.
 */
public static String  _loadtempdetail() throws Exception{
int _i = 0;
String _id = "";
String _qty = "";
String _s4 = "";
String _s5 = "";
String _s1 = "";
String _line2 = "";
mostCurrent._clv1._clear();
if (_cursortempttdetail.IsInitialized()) { _cursortempttdetail.Close(); };
_cursortempttdetail = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _sql1.ExecQuery("SELECT * FROM TTDetail WHERE TEMP1 = 'TEMP' ORDER BY ID"));
if (_cursortempttdetail.getRowCount()==0) { 
 }else {
{
final int step5 = 1;
final int limit5 = (int) (_cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5) ;_i = ((int)(0 + _i + step5))  ) {
_cursortempttdetail.setPosition(_i);
_id = _cursortempttdetail.GetString("ID");
_qty = _cursortempttdetail.GetString("Qty");
_s4 = Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("SubTotalIncTax")),(int) (0),(int) (2),(int) (2),Common.False);
_s5 = Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("UnitPrice")),(int) (0),(int) (2),(int) (2),Common.False);
_s1 = _cursortempttdetail.GetString("ItemName");
_line2 = "";
if ((_cursortempttdetail.GetString("Discount")).equals("0") == false) { 
if (_cursortempttdetail.GetString("Discount").contains("%")) { 
_line2 = "Discount-"+_cursortempttdetail.GetString("Discount")+" @ "+_s5+" x "+_qty;
 }else {
_line2 = "Discount-"+_cursortempttdetail.GetString("Discount")+" @ "+_s5+" x "+_qty;
 };
 }else {
_line2 = "@ "+_s5+" x "+_qty;
 };
mostCurrent._clv1._add(_createlistitem(_s1,_line2,_qty,_s4,mostCurrent._clv1._asview().getWidth(),Common.DipToCurrent((int) (50))),Common.DipToCurrent((int) (50)),_id);
 }
};
 };
return "";
}
// Adjustment that rounds the amount to the nearest 0.05
public static double  _malaysiarounding(double _amt) throws Exception{
String _strvalue = "";
double _roundingadj = 0;
String _strlast = "";
// With two fixed decimals and no grouping, the last character is the hundredths digit.
_strvalue = Common.NumberFormat2(_amt,(int) (1),(int) (2),(int) (2),Common.False);
if (_strvalue.contains(".")==Common.True) { 
_strlast = _strvalue.substring((int) (_strvalue.length()-1),_strvalue.length());
// Only the last digit picks the adjustment: 1 and 6 give -0.01, 2 and 7 give -0.02, 3 and 8 give
// +0.02, 4 and 9 give +0.01, and 0 and 5 give 0. So 12.33 gets +0.02 and becomes 12.35, 12.38 gets
// +0.02 and becomes 12.40, and 12.32 gets -0.02 and becomes 12.30.
switch (BA.switchObjectToInt(_strlast,"1","2","3","4","5","6","7","8","9","0")) {
case 0:
_roundingadj = -0.01;
 break;
case 1:
_roundingadj = -0.02;
 break;
case 2:
_roundingadj = 0.02;
 break;
case 3:
_roundingadj = 0.01;
 break;
case 4:
_roundingadj = 0;
 break;
case 5:
_roundingadj = -0.01;
 break;
case 6:
_roundingadj = -0.02;
 break;
case 7:
_roundingadj = 0.02;
 break;
case 8:
_roundingadj = 0.01;
 break;
case 9:
_roundingadj = 0;
 break;
// A last character that is not one of the ten digits gives no adjustment, as does text with no
// decimal point.
default:
_roundingadj = 0;
 break;
}
;
 };
return _roundingadj;
}
/**
 * Turns the scanned text into an item ID. An ID of 0 shows No Item Found. Otherwise the ID is
 * stored as SelectedItemID and AddItem is started.
 */
public static String  _myzx_result(String _format,String _contents,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap1) throws Exception{
int _itemid = 0;
_itemid = (int)(Double.parseDouble(_getitemidbybarcode(_contents)));
if (_itemid==0) { 
Common.Msgbox(BA.ObjectToCharSequence("No Item Found"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else {
mostCurrent._kvs._putsimple("SelectedItemID",_itemid);
Common.StartActivity(processBA,(Object)("AddItem"));
 };
return "";
}
/**
 * Only logs the timeout; the screen stays as it was.
 */
public static String  _myzx_timedout(boolean _timedout) throws Exception{
Common.LogImpl("44718593","timedOut "+BA.ObjectToString(_timedout),0);
return "";
}
public static String  _myzx_usercancelled(boolean _usercancelled) throws Exception{
Common.LogImpl("44784129","userCancelled "+BA.ObjectToString(_usercancelled),0);
return "";
}
/**
 * Pads with spaces so that s1, the gap and s2 fill 48 columns. The loop adds 48 - len(s1) -
 * len(s2) spaces. For example, Item ABCCD (10 characters) and 900.70 (6 characters) get 32 spaces.
 * When the two texts already fill 48 columns or more, no space is added and the line runs long.
 */
public static String  _perfectline(String _s1,String _s2) throws Exception{
String _spaces = "";
int _i = 0;
{
final int step3 = 1;
final int limit3 = (int) (48-_s1.length()-_s2.length()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_spaces = _spaces+" ";
 }
};
return _s1+_spaces+_s2;
}
/**
 * Same padding for 32 columns. A 20-character name with a 10-character amount gets 2 spaces.
 */
public static String  _perfectline58mm(String _s1,String _s2) throws Exception{
String _spaces = "";
int _i = 0;
{
final int step3 = 1;
final int limit3 = (int) (32-_s1.length()-_s2.length()-1);
_i = (int) (0) ;
for (;(step3 > 0 && _i <= limit3) || (step3 < 0 && _i >= limit3) ;_i = ((int)(0 + _i + step3))  ) {
_spaces = _spaces+" ";
 }
};
return _s1+_spaces+_s2;
}
/**
 * Raised when the serial connection attempt ends. On success it writes the receipt from the
 * company, master and option cursors loaded in _btnsave_click and from the current lines cursor.
 * It uses a 32-column layout when PaperSize is 58 and a 48-column layout otherwise, then arms the
 * close timer. On failure it offers a reprint, which starts a new connection attempt.
 */
public static String  _printer_connected(boolean _success) throws Exception{
String _strdate = "";
String _pbuffer = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper _cbwm = null;
int _i = 0;
int _msgbox = 0;
if (_success) { 
// Each cursor is read from its first row, so every query must have matched at least one row.
_cursorcompany.setPosition((int) (0));
_cursormaster.setPosition((int) (0));
_cursoroptionsetting.setPosition((int) (0));
_cbwm = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
// The writer encodes text as GBK before it goes to the printer stream.
_printer.Initialize2(_cmp20.getOutputStream(),"GBK");
_printer.Flush();
// ESC a n sets the alignment, GS ! n sets the character size
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (1))));
// Center alignment is sent in both forms, the byte 1 and the character 1, since ESC a accepts
// either.
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (49))));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x10))));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x01))));
_printer.WriteLine(_cursorcompany.GetString("CompanyName"));
// Size returns to normal before the address lines.
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x00))));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x00))));
_printer.WriteLine(_cursorcompany.GetString("Address1"));
if ((_cursorcompany.GetString("Address2")).equals("") == false) { 
_printer.WriteLine(_cursorcompany.GetString("Address2"));
 };
if ((_cursorcompany.GetString("Address3")).equals("") == false) { 
_printer.WriteLine(_cursorcompany.GetString("Address3"));
 };
if ((_cursorcompany.GetString("Address4")).equals("") == false) { 
_printer.WriteLine(_cursorcompany.GetString("Address4"));
 };
_printer.WriteLine("Tel:"+_cursorcompany.GetString("PhoneNo")+" Fax:"+_cursorcompany.GetString("FaxNo"));
// PrintGST picks the tax number line: 0 prints none, 1 prints a GST No line and 2 prints an SST
// Reg No line, both from the GSTNo column.
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_printer.WriteLine("Reg No: "+_cursorcompany.GetString("RegNo"));
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("0")==false) { 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("1")) { 
_printer.WriteLine("GST No: "+_cursorcompany.GetString("GSTNo"));
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("2")) { 
_printer.WriteLine("SST Reg No: "+_cursorcompany.GetString("GSTNo"));
 };
 };
 }else {
_printer.WriteLine("Reg No: "+_cursorcompany.GetString("RegNo"));
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("0")==false) { 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("1")) { 
_printer.WriteLine("GST No: "+_cursorcompany.GetString("GSTNo"));
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("2")) { 
_printer.WriteLine("SST Reg No: "+_cursorcompany.GetString("GSTNo"));
 };
 };
 };
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
// _pbuffer is still empty here, so only the star rule is printed. A shorter rule is used on 58 mm
// paper.
_printer.WriteLine(_pbuffer+"*******************************");
 }else {
_printer.WriteLine(_pbuffer+"********************************************");
 };
_printer.Flush();
// A non-empty InvoiceTitle in the store replaces the title. When it is empty or absent, the title
// follows PrintGST: TAX INVOICE for 1, INVOICE for 0 and 2, and nothing for any other value.
if (mostCurrent._kvs._containskey("InvoiceTitle")==Common.True) { 
if ((mostCurrent._kvs._getsimple("InvoiceTitle")).equals("") == false) { 
_printer.WriteLine(mostCurrent._kvs._getsimple("InvoiceTitle"));
 }else {
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("0")) { 
_printer.WriteLine("INVOICE");
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("1")) { 
_printer.WriteLine("TAX INVOICE");
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("2")) { 
_printer.WriteLine("INVOICE");
 };
 };
 }else {
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("0")) { 
_printer.WriteLine("INVOICE");
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("1")) { 
_printer.WriteLine("TAX INVOICE");
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("2")) { 
_printer.WriteLine("INVOICE");
 };
 };
// _pbuffer is still empty, so this writes a blank line.
_printer.WriteLine(_pbuffer);
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (0))));
// Left alignment for the body, sent in both byte and character form.
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (48))));
// PDateFormat sets the order of day, month and year. The parts are not zero-padded, so day 5 of
// month 3 prints as 5/3/ followed by the year in dd/MM/yyyy mode. Any other setting leaves the
// date text empty.
switch (BA.switchObjectToInt(_cursoroptionsetting.GetString("PDateFormat"),"dd/MM/yyyy","MM/dd/yyyy","yyyy/MM/dd")) {
case 0:
_strdate = BA.NumberToString(DateTime.GetDayOfMonth((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))))+"/"+BA.NumberToString(DateTime.GetMonth((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))))+"/"+BA.NumberToString(DateTime.GetYear((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))));
 break;
case 1:
_strdate = BA.NumberToString(DateTime.GetMonth((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))))+"/"+BA.NumberToString(DateTime.GetDayOfMonth((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))))+"/"+BA.NumberToString(DateTime.GetYear((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))));
 break;
case 2:
_strdate = BA.NumberToString(DateTime.GetYear((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))))+"/"+BA.NumberToString(DateTime.GetMonth((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))))+"/"+BA.NumberToString(DateTime.GetDayOfMonth((long)(Double.parseDouble(_cursormaster.GetString("TTDate")))));
 break;
}
;
// On 58 mm paper the merchant code, number and date each get their own line, and a merchant code
// of 0 is skipped. Wide paper puts the number and date on one line.
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
if ((mostCurrent._kvs._getsimple("MerchantCode")).equals("0") == false) { 
_printer.WriteLine("Mid No: "+mostCurrent._kvs._getsimple("MerchantCode"));
 };
_printer.WriteLine("Inv No: "+_cursormaster.GetString("MasterCode"));
_printer.WriteLine("Date: "+_strdate);
 }else {
_printer.WriteLine("Inv No: "+_cursormaster.GetString("MasterCode")+"         Date: "+_strdate);
 };
_printer.WriteLine("Customer: "+_cursormaster.GetString("CustomerName"));
// Delivery address lines print only when PrintAddress is 1, and empty lines are skipped.
if ((mostCurrent._kvs._getsimple("PrintAddress")).equals(BA.NumberToString(1))) { 
if ((_cursormaster.GetString("DAddress1")).equals("") == false) { 
_printer.WriteLine(_cursormaster.GetString("DAddress1"));
 };
if ((_cursormaster.GetString("DAddress2")).equals("") == false) { 
_printer.WriteLine(_cursormaster.GetString("DAddress2"));
 };
if ((_cursormaster.GetString("DAddress3")).equals("") == false) { 
_printer.WriteLine(_cursormaster.GetString("DAddress3"));
 };
if ((_cursormaster.GetString("DAddress4")).equals("") == false) { 
_printer.WriteLine(_cursormaster.GetString("DAddress4"));
 };
 };
_printer.WriteLine("Issue By: "+_cursormaster.GetString("CreatedBy"));
_printer.WriteLine("Branch: "+_cursorcompany.GetString("Branch"));
_printer.WriteLine("Term/Cash: "+_cursormaster.GetString("Term"));
_printer.WriteLine("");
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_printer.WriteLine("Desc                       TOTAL");
_printer.WriteLine("--------------------------------");
 }else {
_printer.WriteLine("Desc                                       TOTAL");
_printer.WriteLine("------------------------------------------------");
 };
// Each line prints the code and name on the left and the tax-inclusive amount with its GST code on
// the right, padded to the paper width, then a line with the unit price and quantity.
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
{
final int step63 = 1;
final int limit63 = (int) (_cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step63 > 0 && _i <= limit63) || (step63 < 0 && _i >= limit63) ;_i = ((int)(0 + _i + step63))  ) {
_cursortempttdetail.setPosition(_i);
_pbuffer= _perfectline58mm(_cursortempttdetail.GetString("ItemCode")+"-"+_cursortempttdetail.GetString("ItemName"),Double.parseDouble(_cursortempttdetail.GetString("GSTAmt"))>0 ? Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("SubTotalIncTax")),(int) (1),(int) (2),(int) (2),Common.False)+" "+_cursortempttdetail.GetString("GSTCode") : Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("SubTotalIncTax")),(int) (1),(int) (2),(int) (2),Common.False)+" "+_cursortempttdetail.GetString("GSTCode"));
_printer.WriteLine(_pbuffer);
_printer.WriteLine("  @ "+Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("UnitPrice")),(int) (1),(int) (2),(int) (2),Common.False)+" x "+_cursortempttdetail.GetString("Qty"));
 }
};
 }else {
{
final int step71 = 1;
final int limit71 = (int) (_cursortempttdetail.getRowCount()-1);
_i = (int) (0) ;
for (;(step71 > 0 && _i <= limit71) || (step71 < 0 && _i >= limit71) ;_i = ((int)(0 + _i + step71))  ) {
_cursortempttdetail.setPosition(_i);
_pbuffer = _perfectline(_cursortempttdetail.GetString("ItemCode")+"-"+_cursortempttdetail.GetString("ItemName"),Double.parseDouble(_cursortempttdetail.GetString("GSTAmt"))>0 ? Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("SubTotalIncTax")),(int) (1),(int) (2),(int) (2),Common.False)+" "+_cursortempttdetail.GetString("GSTCode") : Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("SubTotalIncTax")),(int) (1),(int) (2),(int) (2),Common.False)+" "+_cursortempttdetail.GetString("GSTCode"));
_printer.WriteLine(_pbuffer);
_printer.WriteLine("  @ "+Common.NumberFormat2(Double.parseDouble(_cursortempttdetail.GetString("UnitPrice")),(int) (1),(int) (2),(int) (2),Common.False)+" x "+_cursortempttdetail.GetString("Qty"));
 }
};
 };
_printer.WriteLine("");
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_printer.WriteLine("--------------------------------");
 }else {
_printer.WriteLine("------------------------------------------------");
 };
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
// The totals come from the saved master row, not from the labels, so they match what was stored.
_printer.WriteLine("Item Count: "+_cursormaster.GetString("ItemCount"));
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("0")==false) { 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("1")) { 
_printer.WriteLine("GST Tax ("+_strgstrate+"%): "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("GSTAmt")),(int) (1),(int) (2),(int) (2),Common.False));
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("2")) { 
_printer.WriteLine("Tax ("+_strgstrate+"%): "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("GSTAmt")),(int) (1),(int) (2),(int) (2),Common.False));
 };
 };
_printer.WriteLine("Rounding Adj: "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("RoundingAdj")),(int) (1),(int) (2),(int) (2),Common.False));
// The payable line is printed in the enlarged size, and the size is reset to normal afterwards.
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x10))));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x01))));
_printer.WriteLine("Total Amt Payable: "+_currencysimbol+" "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("TotalAmtIncGST")),(int) (1),(int) (2),(int) (2),Common.False));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x00))));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x00))));
 }else {
_printer.WriteLine("Item Count: "+_cursormaster.GetString("ItemCount"));
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("0")==false) { 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("1")) { 
_printer.WriteLine("GST Tax ("+_strgstrate+"%): "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("GSTAmt")),(int) (1),(int) (2),(int) (2),Common.False));
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("2")) { 
_printer.WriteLine("Tax ("+_strgstrate+"%): "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("GSTAmt")),(int) (1),(int) (2),(int) (2),Common.False));
 };
 };
_printer.WriteLine("Rounding Adj: "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("RoundingAdj")),(int) (1),(int) (2),(int) (2),Common.False));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x10))));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x01))));
_printer.WriteLine("Total Amt Payable:  "+_currencysimbol+" "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("TotalAmtIncGST")),(int) (1),(int) (2),(int) (2),Common.False));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x00))));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1d)))+BA.ObjectToString(Common.Chr((int) (0x21)))+BA.ObjectToString(Common.Chr((int) (0x00))));
 };
if ((mostCurrent._kvs._getsimple("PaperSize")).equals("58")) { 
_printer.WriteLine("--------------------------------");
 }else {
_printer.WriteLine("------------------------------------------------");
 };
// The summary shows the taxable and zero-rated amounts saved as T6Amount and T0Amount. PrintGST 2
// prints only the taxable row.
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("0")==false) { 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("1")) { 
_printer.WriteLine("GST Summary    Amount (Tax)");
_printer.WriteLine("GST @ "+_strgstrate+"%    "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("T6Amount")),(int) (1),(int) (2),(int) (2),Common.False)+" ("+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("GSTAmt")),(int) (1),(int) (2),(int) (2),Common.False)+")");
_printer.WriteLine("GST @ 0%    "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("T0Amount")),(int) (1),(int) (2),(int) (2),Common.False)+" ( 0.00 )");
 }else 
if ((mostCurrent._kvs._getsimple("PrintGST")).equals("2")) { 
_printer.WriteLine("Tax Summary    Amount (Tax)");
_printer.WriteLine("ST @ "+_strgstrate+"%    "+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("T6Amount")),(int) (1),(int) (2),(int) (2),Common.False)+" ("+Common.NumberFormat2(Double.parseDouble(_cursormaster.GetString("GSTAmt")),(int) (1),(int) (2),(int) (2),Common.False)+")");
 };
 };
// The footer and closing lines are centered again.
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (0x01))));
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x61)))+BA.ObjectToString(Common.Chr((int) (49))));
_printer.WriteLine("");
_printer.WriteLine(_cursorcompany.GetString("Footer"));
_printer.WriteLine("");
_printer.WriteLine("Power By o3Pos");
_printer.WriteLine("");
// A last line feed and a flush push out the remaining text. The connection stays open until the
// TimerClose tick.
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x0a))));
_printer.Flush();
// Closing waits for the 5000 ms timer instead of happening right after the flush.
mostCurrent._timerclose.setEnabled(Common.True);
 }else {
// Reprint is the positive button, and only that choice tries again.
_msgbox = Common.Msgbox2(BA.ObjectToCharSequence(""),BA.ObjectToCharSequence("Printer Error"),"Reprint","Cancel","",(Bitmap) Common.Null,mostCurrent.activityBA);
if (_msgbox==DialogResponse.POSITIVE) { 
_startprinter();
 };
 };
return "";
}
/**
 * Sends a fixed test QR code and closes the connection right away, instead of waiting for the
 * timer as the receipt does. The command carries the text's character count as one byte, and then
 * each character is written and logged in turn.
 */
public static String  _printertest_connected(boolean _success) throws Exception{
String _s1 = "";
String _strqrcode = "";
String _qrcodecount = "";
int _i = 0;
if (_success) { 
_s1 = _perfectline("Item ABCCD","900.70");
_printer.Initialize2(_cmp20.getOutputStream(),"GBK");
_strqrcode = "1234567A|99.00|DMO-INV0003|F6EAD74E04A1CF9FF30B56E4F20A3763";
_qrcodecount = BA.NumberToString(_strqrcode.length());
Common.LogImpl("44128795","strQRCode : "+_strqrcode,0);
Common.LogImpl("44128796","QRCodeCount : "+_qrcodecount,0);
// ESC Z: prints the QR code whose data length is given, followed by the data bytes
  _printer.Write(BA.ObjectToString(Common.Chr((int) (0x1b)))+BA.ObjectToString(Common.Chr((int) (0x5a)))+BA.ObjectToString(Common.Chr((int) (2)))+BA.ObjectToString(Common.Chr((int) (3)))+BA.ObjectToString(Common.Chr((int) (5)))+BA.ObjectToString(Common.Chr((int)(Double.parseDouble(_qrcodecount))))+BA.ObjectToString(Common.Chr((int) (0))));
{
final int step6 = 1;
final int limit6 = (int) (_strqrcode.length()-1);
_i = (int) (0) ;
for (;(step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6) ;_i = ((int)(0 + _i + step6))  ) {
_printer.Write(BA.ObjectToString(Common.Chr((int) (_strqrcode.charAt(_i)))));
Common.LogImpl("44128812","QRCODE : "+BA.NumberToString((int) (_strqrcode.charAt(_i))),0);
 }
};
_printer.Write(BA.ObjectToString(Common.Chr((int) (0x0a))));
_printer.Flush();
_printer.Close();
_cmp20.Disconnect();
 };
return "";
}
/**
 * Creates the process-wide database, permission, cursor, Bluetooth and writer objects. These
 * statics outlive each activity instance, which is why _activity_create checks IsInitialized and
 * the first-time flag before initializing them.
 */
public static String  _process_globals() throws Exception{
_sql1 = new anywheresoftware.b4a.sql.SQL();
_rp = new anywheresoftware.b4a.objects.RuntimePermissions();
_shared = "";
_cursor1 = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursormaster = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursortempttdetail = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursorcompany = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_cursoroptionsetting = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_dtcustomer = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_dtinvoicecount = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_printbuffer = "";
_btadmin = new anywheresoftware.b4a.objects.Serial.BluetoothAdmin();
_cmp20 = new anywheresoftware.b4a.objects.Serial();
_printer = new anywheresoftware.b4a.objects.streams.File.TextWriterWrapper();
return "";
}
/**
 * Has the same effect as returning to the screen: the lines are reloaded, the totals recomputed
 * and, in EDIT mode, written to TTMaster.
 */
public static String  _refreshitem_click() throws Exception{
_activity_resume();
return "";
}
/**
 * Chooses a paired Bluetooth device and starts connecting to it; the result arrives in
 * _printer_connected. With no paired device it shows a message. With exactly one, it connects
 * directly, in secure or insecure mode according to BTMode. With several, the user picks one by
 * name.
 */
public static String  _startprinter() throws Exception{
anywheresoftware.b4a.objects.collections.Map _pairedmap = null;
anywheresoftware.b4a.objects.collections.List _devicelist = null;
int _i2 = 0;
int _index = 0;
_pairedmap = new anywheresoftware.b4a.objects.collections.Map();
_pairedmap.Initialize();
_devicelist = new anywheresoftware.b4a.objects.collections.List();
try {
// GetPairedDevices maps device names to addresses. If it throws, the empty map created above
// remains, so the Printer Not Found message follows the error box.
_pairedmap = _cmp20.GetPairedDevices();
 } 
       catch (Exception e18) {
			processBA.setLastException(e18);
Common.Msgbox(BA.ObjectToCharSequence("Getting Paired Devices"),BA.ObjectToCharSequence("Printer Error"),mostCurrent.activityBA);
_printer.Close();
_cmp20.Disconnect();
 };
if (_pairedmap.getSize()==0) { 
Common.Msgbox(BA.ObjectToCharSequence("Error Connecting to Printer - Printer Not Found"),BA.ObjectToCharSequence(""),mostCurrent.activityBA);
 }else 
if (_pairedmap.getSize()==1) { 
try {
// BTMode Mode1 uses the secure Connect. Any other value uses ConnectInsecure.
if ((mostCurrent._kvs._getsimple("BTMode")).equals("Mode1")) { 
_cmp20.Connect(processBA,BA.ObjectToString(_pairedmap.Get(_pairedmap.GetKeyAt((int) (0)))));
 }else {
_cmp20.ConnectInsecure(processBA,_btadmin,BA.ObjectToString(_pairedmap.Get(_pairedmap.GetKeyAt((int) (0)))),(int) (1));
 };
 } 
       catch (Exception e28) {
			processBA.setLastException(e28);
Common.Msgbox(BA.ObjectToCharSequence("Fail to Connect Printer, Please Choose Another Bluetooth Connecting Mode in Setting-Option Setting"),BA.ObjectToCharSequence("Printer Error"),mostCurrent.activityBA);
_printer.Close();
_cmp20.Disconnect();
 };
 }else {
_devicelist.Initialize();
{
final int step39 = 1;
final int limit39 = (int) (_pairedmap.getSize()-1);
_i2 = (int) (0) ;
for (;(step39 > 0 && _i2 <= limit39) || (step39 < 0 && _i2 >= limit39) ;_i2 = ((int)(0 + _i2 + step39))  ) {
_devicelist.Add(_pairedmap.GetKeyAt(_i2));
 }
};
// The user picks a device by name. CANCEL leaves the printer unconnected. With several devices the
// insecure connection is used whatever BTMode says.
_index = Common.InputList(_devicelist,BA.ObjectToCharSequence("Choose device"),(int) (-1),mostCurrent.activityBA);
if (_index!=DialogResponse.CANCEL) { 
_cmp20.ConnectInsecure(processBA,_btadmin,BA.ObjectToString(_pairedmap.Get(_devicelist.Get(_index))),(int) (1));
 };
 };
return "";
}
/**
 * Stops the timer so it fires only once, then closes the writer and the serial connection.
 */
public static String  _timerclose_tick() throws Exception{
mostCurrent._timerclose.setEnabled(Common.False);
_printer.Close();
_cmp20.Disconnect();
return "";
}
// Doubles single quotes so the value can be placed inside an SQL string literal
private static String  _sqlescape(String _value) {
// String.valueOf turns a null value into the text null, which is then written into the SQL as that
// word.
return String.valueOf(_value).replace("'", "''");
}
}
