/*
 * An Android screen, driven by the B4A runtime, that lists the active product categories from
 * main's database in a scrolling list. Its lifecycle matches the other screens: onCreate waits for
 * the starter and for the first layout, then afterFirstLayout raises globals, which creates the
 * key-value store and list objects, then activity_create, which fills the list, and then
 * activity_resume. A tap on a row writes that row's ID into the shared key-value store under
 * SelectedCategoryID and finishes the screen. The static mostCurrent gives the static handlers
 * access to the live instance's fields.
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

import java.lang.ref.WeakReference;

public class selectcategory extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause unless dontPause is set; every handler
	 * below reaches the key-value store and the list through it.
	 */
	public static selectcategory mostCurrent;
	static boolean afterFirstLayout;
	static boolean isFirst = true;
    private static boolean processGlobalsRun = false;
	BALayout layout;
	public static BA processBA;
    BA activityBA;
	ActivityWrapper _activity;
	public static final boolean fullScreen = false;
	public static final boolean includeTitle = false;
    /**
     * Weak link to an instance paused without finishing; the next onCreate finishes it and
     * onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    public static boolean dontPause;
    
@Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mostCurrent = this;
		// Only the first create of the process builds the shared BA and scale; later ones close a
		// leftover earlier instance instead.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "o3.pos", "o3.pos.selectcategory");
			processBA.loadHtSubs(this.getClass());
	        float deviceScale = getApplicationContext().getResources().getDisplayMetrics().density;
	        BALayout.setDeviceScale(deviceScale);
            
		}
		else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (selectcategory).");
				p.finish();
			}
		}
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		if (!includeTitle) {
        	// Must run before setContentView, because Android rejects requestFeature once content
        	// is set.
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
        // When the starter is not ready, the poller waits in StarterHelper and is run when the
        // starter service calls runWaitForLayouts.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// The layout is polled every 5 ms until Android has measured it to a nonzero width.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			// Set before the call, so a duplicate poller run cannot create the screen twice.
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "o3.pos", "o3.pos.selectcategory");

        processBA.sharedProcessBA.activityBA = new WeakReference<BA>(activityBA);
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "o3.pos.selectcategory", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // The order matters here: globals creates _kvs and _clv1, which activity_create uses at
        // once, so calling create first would dereference null fields.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (selectcategory) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		isFirst = false;
		// If another instance became current during create, this one is not resumed.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (selectcategory) Resume **");
        processBA.raiseEvent(null, "activity_resume");
    }
	public void addMenuItem(B4AMenuItem item) {
	}
    public static Class<?> getObject() {
		return selectcategory.class;
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        if (!dontPause) 
            BA.LogInfo("** Activity (selectcategory) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        else
            BA.LogInfo("** Activity (selectcategory) Pause event (activity is not paused). **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }

        // Remembered only when the screen is not finishing, so the next onCreate can finish it.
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
        // The resume event is posted, and ResumeMessage drops it if this instance is no longer
        // current when it runs.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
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
            BA.LogInfo("** Activity (selectcategory) Resume **");
		    if (mostCurrent != null)
		        processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[])null);
		}
    }
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
	public static void initializeProcessGlobals() {
		try {
			// Any reflection failure in main's process globals is rethrown unchecked.
			Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

public anywheresoftware.b4a.keywords.Common __c = null;
/**
 * Key-value store created anew in _globals for each instance and opened in activity_create.
 */
public keyvaluestore _kvs = null;
/**
 * Row list created in _globals and filled in activity_create.
 */
public customlistview _clv1 = null;
/**
 * Lists the active product categories. A tap stores the category for AddItem and closes.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
anywheresoftware.b4a.sql.SQL.CursorWrapper _cursor1 = null;
int _i = 0;
// Opens the store file Userdatastore in main's shared folder; the click handler writes the picked
// ID there.
mostCurrent._kvs._initialize(processBA,main._shared,"Userdatastore");
// The event prefix clv1 with this module as the target sends row taps to _clv1_itemclick.
mostCurrent._clv1._initialize(mostCurrent.activityBA,selectcategory.getObject(),"clv1");
// The list covers the whole activity, 100% of width and height.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._clv1._asview().getObject()),(int) (0),(int) (0),Common.PerXToCurrent((float) (100),mostCurrent.activityBA),Common.PerYToCurrent((float) (100),mostCurrent.activityBA));
// Only rows with Status 1 are read, sorted by CategoryName.
_cursor1 = (anywheresoftware.b4a.sql.SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), main._sql1.ExecQuery("SELECT ID, CategoryName FROM CATEGORY WHERE Status = 1 ORDER BY CategoryName"));
{
final int step9 = 1;
// With 3 rows the limit is 2 and i takes 0, 1 and 2; with no rows the limit is -1, the loop body
// never runs and the list stays empty.
final int limit9 = (int) (_cursor1.getRowCount()-1);
_i = (int) (0) ;
for (;(step9 > 0 && _i <= limit9) || (step9 < 0 && _i >= limit9) ;_i = ((int)(0 + _i + step9))  ) {
_cursor1.setPosition(_i);
// Each row is 50 dip tall, and its value is the ID read as a string, which the click handler
// receives.
mostCurrent._clv1._add(_createlistitem(_cursor1.GetString("CategoryName")),Common.DipToCurrent((int) (50)),_cursor1.GetString("ID"));
 }
};
return "";
}
public static String  _clv1_itemclick(int _index,Object _value) throws Exception{
// Stores the tapped row's ID as read from the cursor, then finishes the screen so the one under it
// resumes.
mostCurrent._kvs._putsimple("SelectedCategoryID",_value);
mostCurrent._activity.Finish();
return "";
}
/**
 * Builds one row: a white panel holding a single blue label of text size 16.
 */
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
// The label sits 10 dip from the left and 5 dip from the top and is 40 dip tall inside the 50 dip
// row; its width is the full activity width minus 20 dip, leaving 10 dip on each side, so at
// density 2 on a 720 px wide screen it is 720 − 40 = 680 px.
_p.AddView((android.view.View)(_lbl1.getObject()),Common.DipToCurrent((int) (10)),Common.DipToCurrent((int) (5)),(int) (Common.PerXToCurrent((float) (100),mostCurrent.activityBA)-Common.DipToCurrent((int) (20))),Common.DipToCurrent((int) (40)));
return _p;
}
public static String  _globals() throws Exception{
// Runs on each afterFirstLayout, before activity_create, so every new instance gets fresh, not yet
// initialized objects.
mostCurrent._kvs = new o3.pos.keyvaluestore();
mostCurrent._clv1 = new o3.pos.customlistview();
return "";
}
public static String  _process_globals() throws Exception{
return "";
}
}
