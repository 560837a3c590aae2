/*
 * Keeps a list of name servers, each with a name, two IPv4 addresses and a ping time, shows it in
 * an UltimateListView, and stores it in servers.dat in the internal directory. Each server is
 * timed by running the shell ping command, and the list is re-sorted by ping and saved after every
 * result. The activity also shows a banner ad and an interstitial ad, gated by a consent flow.
 * onCreate builds the process BA and polls with WaitForLayout until the layout has a size;
 * afterFirstLayout then builds the activity BA, raises the globals event, then activity_create,
 * then activity_resume. The static event subs reach the live instance through mostCurrent, and
 * each async flow is a ResumableSub state machine that the framework resumes after WaitFor or
 * Sleep.
 */
package dalvilor.pirisoft.com;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.lang.ref.WeakReference;

/**
 * One instance is live at a time: the static fields hold the process-wide state, and each instance
 * holds its own layout, activity BA and wrappers.
 */
public class main extends Activity implements B4AActivity{
	/**
	 * Set in onCreate and onResume and cleared in onPause; static subs dereference it, and
	 * deferred callbacks compare against it to drop work meant for a replaced instance.
	 */
	public static main mostCurrent;
	/**
	 * Reset to false in each onCreate and set once WaitForLayout sees a measured layout, which
	 * stops further polling.
	 */
	static boolean afterFirstLayout;
	/**
	 * Passed as FirstTime to activity_create, so it is true only for the first creation in the
	 * process.
	 */
	static boolean isFirst = true;
    /**
     * Guards initializeProcessGlobals so main's and starter's process globals are set once per
     * process.
     */
    private static boolean processGlobalsRun = false;
	BALayout layout;
	/**
	 * Created by the first onCreate in the process and kept across activity instances; later
	 * onCreate calls reuse it.
	 */
	public static BA processBA;
	/**
	 * Stays null until afterFirstLayout; onResume uses that null to tell that creation is still
	 * pending.
	 */
	BA activityBA;
	 ActivityWrapper _activity;
	/**
	 * Built lazily by addMenuItem and turned into real menu entries by onCreateOptionsMenu.
	 */
	java.util.ArrayList<B4AMenuItem> menuItems;
	/**
	 * Both flags are read in onCreate before setContentView, because window features must be
	 * requested before any content is set.
	 */
	public static final boolean fullScreen = true;
	public static final boolean includeTitle = false;
    /**
     * Weak reference to an instance that paused without finishing; the next onCreate finishes that
     * instance so two copies don't stay alive.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Filled by _process_globals and added as test devices on the ad request built in
     * ResumableSub_ConsentStateAvailable.
     */
    public static String _testdevice1 = "";
    public static String _testdevice2 = "";
    public static String _testdevice3 = "";
    public static String _spareid = "";
    /**
     * Row height for the SERVERS layout, set to 60 dip in _globals.
     */
    public static int _listitemheight = 0;
    /**
     * Set to empty strings in _globals and passed to the ad wrappers in _activity_create.
     */
    public static String _fulladunitid = "";
    public static String _bannerunitid = "";
    /**
     * Passed to ShowConsentForm as the privacy policy address.
     */
    public static String _privacypolicyurl = "";
	
@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        mostCurrent = this;
		// The first creation in the process builds processBA and loads its subs; any later
		// creation instead finishes a leftover paused instance.
		if (processBA == null) {
			processBA = new BA(this.getApplicationContext(), null, null, "dalvilor.pirisoft.com", "dalvilor.pirisoft.com.main");
			processBA.loadHtSubs(this.getClass());
			BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
            
		}
        else if (previousOne != null) {
			Activity p = previousOne.get();
			if (p != null && p != this) {
                BA.LogInfo("Killing previous instance (main).");
				p.finish();
			}
		}
        // Marked paused until afterFirstLayout raises activity_resume.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
		// requestFeature has to come before setContentView below, or the window rejects it.
		if (!includeTitle) {
        	this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        if (fullScreen) {
        	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
        			WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
		
        // Drops the link to the previous instance's activity BA; afterFirstLayout sets it again
        // for this instance.
        processBA.sharedProcessBA.activityBA = null;
		layout = new BALayout(this);
		setContentView(layout);
		// Cleared so the WaitForLayout created for this instance keeps polling until this layout
		// is measured.
		afterFirstLayout = false;
        WaitForLayout wl = new WaitForLayout();
        // The WaitForLayout runnable goes to the starter helper; the poll is posted here, 5 ms
        // later, only when that call returns true.
        if (anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startFromActivity(this, processBA, wl, false))
		    BA.handler.postDelayed(wl, 5);

	}
	/**
	 * Re-posts itself every 5 ms until the layout has a width, then runs afterFirstLayout once on
	 * the current instance.
	 */
	static class WaitForLayout implements Runnable {
		public void run() {
			if (afterFirstLayout)
				return;
			if (mostCurrent == null)
				return;
            
			// A width of 0 means the layout has not been measured yet.
			if (mostCurrent.layout.getWidth() == 0) {
				BA.handler.postDelayed(this, 5);
				return;
			}
			// Copies the measured height and width into the layout params before any views are
			// created in afterFirstLayout.
			mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
			mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
			afterFirstLayout = true;
			mostCurrent.afterFirstLayout();
		}
	}
	private void afterFirstLayout() {
        // Another instance may have become current while this one waited for layout.
        if (this != mostCurrent)
			return;
		activityBA = new BA(this, layout, processBA, "dalvilor.pirisoft.com", "dalvilor.pirisoft.com.main");
        
        // Kept as a weak reference, so the shared process BA does not keep this instance alive.
        processBA.sharedProcessBA.activityBA = new java.lang.ref.WeakReference<BA>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        anywheresoftware.b4a.objects.ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // Only in shell mode are SHELL (on the first run) and CREATE raised first and the activity
        // wrapper re-initialized.
        if (BA.isShellModeRuntimeCheck(processBA)) {
			if (isFirst)
				processBA.raiseEvent2(null, true, "SHELL", false);
			processBA.raiseEvent2(null, true, "CREATE", true, "dalvilor.pirisoft.com.main", processBA, activityBA, _activity, anywheresoftware.b4a.keywords.Common.Density, mostCurrent);
			_activity.reinitializeForShell(activityBA, "activity");
		}
        // Process globals run once, then globals on each creation; both must come before
        // activity_create, because _activity_create uses the wrappers that _globals allocates.
        initializeProcessGlobals();		
        initializeGlobals();
        
        BA.LogInfo("** Activity (main) Create, isFirst = " + isFirst + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
		// Cleared after the first activity_create, so later creations in the process get FirstTime
		// = false.
		isFirst = false;
		// activity_create may have started something that replaced this instance; in that case the
		// resume steps are skipped.
		if (this != mostCurrent)
			return;
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // On HONEYCOMB and later the options menu is invalidated through reflection, so items
        // added during activity_create show up.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			try {
				android.app.Activity.class.getMethod("invalidateOptionsMenu").invoke(this,(Object[]) null);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }
	/**
	 * Items collect in insertion order and become menu entries on the next onCreateOptionsMenu.
	 */
	public void addMenuItem(B4AMenuItem item) {
		if (menuItems == null)
			menuItems = new java.util.ArrayList<B4AMenuItem>();
		menuItems.add(item);
	}
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		super.onCreateOptionsMenu(menu);
        try {
            // The action-bar home button is enabled only when an activity_actionbarhomeclick sub
            // exists; the calls go through reflection.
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
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				try {
                    if (bmi.addToBar) {
				        android.view.MenuItem.class.getMethod("setShowAsAction", int.class).invoke(mi, android.view.MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
            // The event name is lower-cased with BA.cul, so clicks raise <name>_click in lower
            // case.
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
    public void onWindowFocusChanged(boolean hasFocus) {
       // Raised only when the activity_windowfocuschanged sub exists, with hasFocus as its
       // argument.
       super.onWindowFocusChanged(hasFocus);
       if (processBA.subExists("activity_windowfocuschanged"))
           processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
    }
	/**
	 * Carries the lower-cased event name and raises <eventName>_click from the UI thread, with the
	 * item title as sender.
	 */
	private class B4AMenuItemsClickListener implements android.view.MenuItem.OnMenuItemClickListener {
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
		return main.class;
	}
    /**
     * Cached results of subExists; null means the sub has not been checked yet.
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
            if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK &&
                android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
                HandleKeyDelayed hk = new HandleKeyDelayed();
                hk.kc = keyCode;
                BA.handler.post(hk);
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
    /**
     * runDirectly raises activity_keypress. A null or true result consumes the key; a false result
     * for Back finishes the activity; any other key returns false.
     */
    private class HandleKeyDelayed implements Runnable {
        int kc;
        public void run() {
            runDirectly(kc);
        }
        public boolean runDirectly(int keyCode) {
            Boolean res =  (Boolean)processBA.raiseEvent2(_activity, false, "activity_keypress", false, keyCode);
            if (res == null || res == true) {
                return true;
            }
            else if (keyCode == anywheresoftware.b4a.keywords.constants.KeyCodes.KEYCODE_BACK) {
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
		// Stores the new intent so later getIntent calls see it rather than the launching one.
		this.setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[] {intent});
	}
    @Override 
	public void onPause() {
		super.onPause();
        if (_activity == null)
            return;
		if (this != mostCurrent)
			return;
		anywheresoftware.b4a.Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        if (mostCurrent != null)
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());		
        processBA.setActivityPaused(true);
        mostCurrent = null;
        // Only an instance paused without finishing is remembered, so the next onCreate can finish
        // it.
        if (!activityBA.activity.isFinishing())
			previousOne = new WeakReference<Activity>(this);
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
	}
    @Override
    public void onDestroy() {
        super.onDestroy();
		// Clears the reference so a later onCreate has nothing to finish.
		previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }
	
    @Override 
	public void onResume() {
		super.onResume();
        // Becomes current again before the deferred resume message checks mostCurrent.
        mostCurrent = this;
        anywheresoftware.b4a.Msgbox.isDismissing = false;
        // During the first creation afterFirstLayout raises activity_resume itself, so no message
        // is posted then.
        if (activityBA != null) { //will be null during activity create (which waits for AfterLayout).
        	ResumeMessage rm = new ResumeMessage(mostCurrent);
        	BA.handler.post(rm);
        }
        processBA.runHook("onresume", this, null);

	}
    /**
     * Posted from onResume and run later on the handler. It raises activity_resume only if its
     * instance is still the current one when it runs.
     */
    private static class ResumeMessage implements Runnable {
    	private final WeakReference<Activity> activity;
    	public ResumeMessage(Activity activity) {
    		this.activity = new WeakReference<Activity>(activity);
    	}
		public void run() {
			main mc = mostCurrent;
			if (mc == null || mc != activity.get())
				return;
			processBA.setActivityPaused(false);
            BA.LogInfo("** Activity (main) Resume **");
		    // The LogInfo call cannot change mostCurrent, so this repeats the earlier check under
		    // the same conditions.
		    if (mc != mostCurrent)
                return;
		    processBA.raiseEvent(mc._activity, "activity_resume", (Object[])null);
		}
    }
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
	    android.content.Intent data) {
		// The result goes to processBA first, then to hooks with only the request and result
		// codes.
		processBA.onActivityResult(requestCode, resultCode, data);
        processBA.runHook("onactivityresult", this, new Object[] {requestCode, resultCode});
	}
	/**
	 * Raising globals runs _globals, which allocates fresh wrappers for this instance.
	 */
	private static void initializeGlobals() {
		processBA.raiseEvent2(null, true, "globals", false, (Object[])null);
	}
    public void onRequestPermissionsResult(int requestCode,
        String permissions[], int[] grantResults) {
        for (int i = 0;i < permissions.length;i++) {
            Object[] res = new Object[] {permissions[i], grantResults[i] == android.content.pm.PackageManager.PERMISSION_GRANTED};
            processBA.raiseEventFromDifferentThread(null,null, 0, "activity_permissionresult", true, res); 
        }
            
    }
    /**
     * True from onCreate or onResume until onPause clears mostCurrent.
     */
    public static boolean isAnyActivityVisible() {
        boolean vis = false;
        vis = vis | (main.mostCurrent != null);
        return vis;
    }

/**
 * Instance fields allocated by _globals on each creation; the static subs reach them through
 * mostCurrent.
 */
public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _buttonadd = null;
public flm.b4a.ultimatelistview.UltimateListViewWrapper _ulv = null;
/**
 * Holds _server records in display order; list row positions and the Tag values on row buttons are
 * indexes into it.
 */
public anywheresoftware.b4a.objects.collections.List _servers = null;
public AdViewWrapper _bannerad = null;
public AdViewWrapper.InterstitialAdWrapper _fullad = null;
/**
 * Loads the Main layout and starts both ads. It sizes and pins the banner to the bottom, then
 * loads servers from servers.dat or seeds and saves a default list. Last it sets up the list view
 * with one SERVERS row per server and positions the add button above the banner.
 */
public static String  _activity_create(boolean _firsttime) throws Exception{
int _a = 0;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _serversfile = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _pressedcolor = null;
mostCurrent._activity.LoadLayout("Main",mostCurrent.activityBA);
mostCurrent._fullad.Initialize(mostCurrent.activityBA,"FullAd",_fulladunitid);
mostCurrent._bannerad.Initialize2(mostCurrent.activityBA,"BannerAd",_bannerunitid,AdViewWrapper.SIZE_SMART_BANNER);
mostCurrent._bannerad.LoadAd();
mostCurrent._fullad.LoadAd();
// banner height depends on screen size and orientation
if (anywheresoftware.b4a.keywords.Common.GetDeviceLayoutValues(mostCurrent.activityBA).getApproximateScreenSize()<6) { 
// Wider than tall is treated as landscape and gets a 32 dip banner; portrait gets 50 dip. Screens
// of approximate size 6 or more get 90 dip. Example: size 5 in portrait gives 50 dip, which is 100
// px at density 2.
if ((anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA)>anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA))) { 
_a = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (32));
 }else {
_a = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (50));
 };
 }else {
_a = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90));
 };
// The banner spans the full width, with its top at screen height minus _a so it sits on the bottom
// edge.
mostCurrent._activity.AddView((android.view.View)(mostCurrent._bannerad.getObject()),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (0)),anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-_a,anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),_a);
mostCurrent._bannerad.BringToFront();
mostCurrent._servers.Initialize();
// A saved list is read from position 0, and its pings are reset to 999 so every row shows Unknown
// until it is pinged again.
if (anywheresoftware.b4a.keywords.Common.File.Exists(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servers.dat")) { 
_serversfile = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_serversfile.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servers.dat",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._servers.setObject((java.util.List)(_serversfile.ReadObject((long) (0))));
_serversfile.Close();
_clear_ping();
 }else {
// Seeds the default list with ping 999, then saves it, so the next start takes the file branch.
mostCurrent._servers.Add((Object)(_createserver("Cloudflare","1.1.1.1","1.0.0.1",999)));
mostCurrent._servers.Add((Object)(_createserver("Google","8.8.8.8","8.8.4.4",999)));
mostCurrent._servers.Add((Object)(_createserver("Quad9","9.9.9.9","9.9.9.9",999)));
mostCurrent._servers.Add((Object)(_createserver("OpenDNS","","",999)));
mostCurrent._servers.Add((Object)(_createserver("Norton","","",999)));
mostCurrent._servers.Add((Object)(_createserver("Comodo","","",999)));
mostCurrent._servers.Add((Object)(_createserver("Verisign","","",999)));
mostCurrent._servers.Add((Object)(_createserver("Level3","","",999)));
mostCurrent._servers.Add((Object)(_createserver("DNS.WATCH","","",999)));
mostCurrent._servers.Add((Object)(_createserver("GreenTeamDNS","","",999)));
mostCurrent._servers.Add((Object)(_createserver("SafeDNS","","",999)));
mostCurrent._servers.Add((Object)(_createserver("","","",999)));
mostCurrent._servers.Add((Object)(_createserver("SmartViper","","",999)));
mostCurrent._servers.Add((Object)(_createserver("","","",999)));
mostCurrent._servers.Add((Object)(_createserver("FreeDNS","","",999)));
mostCurrent._servers.Add((Object)(_createserver("Alternate DNS","","",999)));
mostCurrent._servers.Add((Object)(_createserver("Yandex.DNS","","",999)));
mostCurrent._servers.Add((Object)(_createserver("UncensoredDNS","","",999)));
mostCurrent._servers.Add((Object)(_createserver("Hurricane Electric","","",999)));
mostCurrent._servers.Add((Object)(_createserver("","","",999)));
_serversfile = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
// Opened for writing (the third argument is False here and True in the read branch), and the list
// is written as one object at position 0.
_serversfile.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servers.dat",anywheresoftware.b4a.keywords.Common.False);
_serversfile.WriteObject((Object)(mostCurrent._servers.getObject()),anywheresoftware.b4a.keywords.Common.True,(long) (0));
_serversfile.Close();
 };
_pressedcolor = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Dark gray pressed state with a 16 dip corner radius.
_pressedcolor.Initialize(anywheresoftware.b4a.keywords.Common.Colors.DarkGray,anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (16)));
// List height is screen height minus banner height plus 50 px; example: 1600 px screen and a 100
// px banner give 1450 px. The banner events recompute this once an ad arrives.
mostCurrent._ulv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(mostCurrent._bannerad.getHeight()+50)));
mostCurrent._ulv.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
mostCurrent._ulv.setPressedDrawable((android.graphics.drawable.Drawable)(_pressedcolor.getObject()));
// One layout type: Item_LayoutCreator builds each row panel and Item_ContentFiller binds data to
// it.
mostCurrent._ulv.AddLayout("SERVERS","Item_LayoutCreator","Item_ContentFiller",_listitemheight,anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ulv.BulkAddItems(mostCurrent._servers.getSize(),"SERVERS",0);
// Places the add button 90 px above the banner's top edge.
mostCurrent._buttonadd.setTop((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(mostCurrent._bannerad.getHeight()+90)));
return "";
}
public static String  _activity_pause(boolean _userclosed) throws Exception{
// Only an initialized banner is paused or resumed.
if (mostCurrent._bannerad.IsInitialized()) { 
mostCurrent._bannerad.Pause();};
return "";
}
public static String  _activity_resume() throws Exception{
if (mostCurrent._bannerad.IsInitialized()) { 
mostCurrent._bannerad.Resume();};
return "";
}
/**
 * Once an ad is open or received, the banner height is known, so the list is fitted between its
 * own top and the banner.
 */
public static String  _bannerad_adopened() throws Exception{
// Example: a 1600 px screen, a list top of 100 and a 150 px banner give a list height of 1350.
mostCurrent._ulv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(mostCurrent._ulv.getTop()+mostCurrent._bannerad.getHeight())));
// The add button top is 90 dip above the banner top.
mostCurrent._buttonadd.setTop((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))+mostCurrent._bannerad.getHeight())));
return "";
}
public static String  _bannerad_receivead() throws Exception{
// Same fitting as _bannerad_adopened.
mostCurrent._ulv.setHeight((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(mostCurrent._ulv.getTop()+mostCurrent._bannerad.getHeight())));
mostCurrent._buttonadd.setTop((int) (anywheresoftware.b4a.keywords.Common.PerYToCurrent((float) (100),mostCurrent.activityBA)-(anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (90))+mostCurrent._bannerad.getHeight())));
return "";
}
/**
 * When an interstitial is ready it is shown and the pings wait for _fullad_adclosed; otherwise
 * every ping is reset to 999 and all servers are pinged now.
 */
public static String  _btn_starttest_click() throws Exception{
int _i = 0;
if (mostCurrent._fullad.getReady()) { 
mostCurrent._fullad.Show();
 }else {
_clear_ping();
{
final int step4 = 1;
final int limit4 = (int) (mostCurrent._servers.getSize()-1);
// Runs for indexes 0 to size-1, so an empty list starts no pings.
for (_i = (int) (0); (step4 > 0 && _i <= limit4) || (step4 < 0 && _i >= limit4); _i = ((int)(0 + _i + step4)) ) {
_pingserver(((_server)mostCurrent._servers.Get(_i)).Address,_i);
 }
};
 };
return "";
}
/**
 * Starts the add-server flow; it runs until its first WaitFor and then returns to the caller.
 */
public static void  _buttonadd_click() throws Exception{
ResumableSub_ButtonAdd_Click rsub = new ResumableSub_ButtonAdd_Click(null);
rsub.resume(processBA, null);
}
/**
 * State machine for the add dialog. State 0 shows it and waits for dialog_ready; 17 loads
 * ServerDetails and waits for dialog_result; 1 continues only on POSITIVE. States 4–11 validate
 * the addresses, 12 adds and pings, 14 warns, and 15 hides the keyboard on every path.
 */
public static class ResumableSub_ButtonAdd_Click extends BA.ResumableSub {
public ResumableSub_ButtonAdd_Click(main parent) {
this.parent = parent;
}
main parent;
InputDialog.CustomLayoutDialog _dialog = null;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
int _result = 0;
anywheresoftware.b4a.objects.EditTextWrapper _servername = null;
anywheresoftware.b4a.objects.EditTextWrapper _serveraddess = null;
anywheresoftware.b4a.objects.EditTextWrapper _serveraddess2 = null;
anywheresoftware.b4a.phone.Phone _p = null;
_server _s = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
_dialog = new InputDialog.CustomLayoutDialog();
// The object ShowAsync returns is the sender passed to WaitFor, so only this dialog's events
// resume this sub.
_sf = _dialog.ShowAsync("Add Server","Save","Cancel","",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
_dialog.SetSize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)));
// the dialog panel is only available once the dialog is ready
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 17;
return;
case 17:
this.state = 1;
// result holds the arguments of the awaited event; for dialog_ready that is the dialog's panel.
_dialogpanel = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
_dialogpanel.LoadLayout("ServerDetails",mostCurrent.activityBA);
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 18;
return;
case 18:
this.state = 1;
_result = (Integer) result[0];
if (true) break;

case 1:
this.state = 16;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_s = new _server();
_servername = new anywheresoftware.b4a.objects.EditTextWrapper();
// Reads children 1, 3 and 5 of the ServerDetails layout as the name, primary and secondary fields.
_servername.setObject((android.widget.EditText)(_dialogpanel.GetView((int) (1)).getObject()));
_s.Name = _servername.getText();
_serveraddess = new anywheresoftware.b4a.objects.EditTextWrapper();
_serveraddess.setObject((android.widget.EditText)(_dialogpanel.GetView((int) (3)).getObject()));
_serveraddess2 = new anywheresoftware.b4a.objects.EditTextWrapper();
_serveraddess2.setObject((android.widget.EditText)(_dialogpanel.GetView((int) (5)).getObject()));
if (true) break;

case 4:
this.state = 15;
// An invalid primary address adds nothing and only shows a toast.
if (_isvalidaddress(_serveraddess.getText())) { 
this.state = 6;
}else {
this.state = 14;
}if (true) break;

case 6:
this.state = 7;
_s.Address = _serveraddess.getText();
if (true) break;

case 7:
this.state = 12;
if (_isvalidaddress(_serveraddess2.getText())) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
_s.Address2 = _serveraddess2.getText();
 if (true) break;

case 11:
// an invalid secondary address falls back to the primary one
this.state = 12;
_s.Address2 = _serveraddess.getText();
 if (true) break;

case 12:
this.state = 15;
_s.Ping = (int) (999);
// The new server goes to the end of the list, ping 999 until its own ping returns.
mostCurrent._servers.Add((Object)(_s));
// The index argument is computed after the Add, so it equals the previous last index; with 5
// servers already in the list it is 4.
mostCurrent._ulv.BulkAddItems((int) (1),"SERVERS",mostCurrent._servers.getSize()-2);
// Pings the new last entry; when that finishes the list is re-sorted, saved and redrawn.
_pingserver(_s.Address,(int) (mostCurrent._servers.getSize()-1));
 if (true) break;

case 14:
this.state = 15;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Server Address is not valid"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 15:
this.state = 16;
_p = new anywheresoftware.b4a.phone.Phone();
_p.HideKeyboard(mostCurrent._activity);
if (true) break;

case 16:
this.state = -1;
if (true) break;

default:
    break;
    }
}
}
}
/**
 * Empty event sub; the dialog_ready and dialog_result values reach the waiting resumable subs
 * through WaitFor.
 */
public static void  _dialog_ready(anywheresoftware.b4a.objects.PanelWrapper _dialogpanel) throws Exception{
}
public static void  _dialog_result(int _result) throws Exception{
}
/**
 * The sender's Tag holds the row position set by _ulv_itemlongclick. The server is removed from
 * both the list and the view at that index, then the whole list is rewritten to servers.dat.
 */
public static String  _buttondelete_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _bw = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _serversfile = null;
_bw = new anywheresoftware.b4a.objects.ButtonWrapper();
_bw.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
mostCurrent._servers.RemoveAt((int) (anywheresoftware.b4a.BA.ObjectToNumber(_bw.getTag())));
mostCurrent._ulv.RemoveItemAt((int) (anywheresoftware.b4a.BA.ObjectToNumber(_bw.getTag())));
_serversfile = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_serversfile.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servers.dat",anywheresoftware.b4a.keywords.Common.False);
_serversfile.WriteObject((Object)(mostCurrent._servers.getObject()),anywheresoftware.b4a.keywords.Common.True,(long) (0));
_serversfile.Close();
return "";
}
/**
 * Pings only the server at the position stored in the sender's Tag.
 */
public static String  _buttonrefresh_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _bw = null;
_bw = new anywheresoftware.b4a.objects.ButtonWrapper();
_bw.setObject((android.widget.Button)(anywheresoftware.b4a.keywords.Common.Sender(mostCurrent.activityBA)));
_pingserver(((_server)mostCurrent._servers.Get((int) (BA.ObjectToNumber(_bw.getTag())))).Address,(int) (BA.ObjectToNumber(_bw.getTag())));
return "";
}
/**
 * Sets every ping to the 999 sentinel, which the row filler shows as Unknown; the view itself is
 * not redrawn here.
 */
public static String  _clear_ping() throws Exception{
int _i = 0;
{
final int step1 = 1;
final int limit1 = (int) (mostCurrent._servers.getSize()-1);
for (_i = (int) (0); (step1 > 0 && _i <= limit1) || (step1 < 0 && _i >= limit1); _i = ((int)(0 + _i + step1)) ) {
((_server)mostCurrent._servers.Get(_i)).Ping = (int) (999);
 }
};
return "";
}
/**
 * Starts the consent check that also reloads both ads.
 */
public static void  _consentstateavailable() throws Exception{
ResumableSub_ConsentStateAvailable rsub = new ResumableSub_ConsentStateAvailable(null);
rsub.resume(processBA, null);
}
/**
 * State 1 shows the consent form only when consent is unknown and the request is in the EEA or
 * from an unknown location, then waits for consent_formresult. States 10–16 build the ad request,
 * adding NonPersonalizedAds in the EEA when that is the chosen state. State 20 adds the test
 * devices and loads both ads.
 */
public static class ResumableSub_ConsentStateAvailable extends BA.ResumableSub {
public ResumableSub_ConsentStateAvailable(main parent) {
this.parent = parent;
}
main parent;
ConsentManager _consent = null;
boolean _success = false;
boolean _userprefersadfreeoption = false;
AdViewWrapper.AdRequestBuilderWrapper _builder = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
// The consent manager lives in the starter service.
_consent = mostCurrent._starter._consent;
if (true) break;

case 1:
this.state = 10;
if (_consent.getConsentState().equals(_consent.STATE_UNKNOWN) && _consent.getIsRequestLocationInEeaOrUnknown()) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
// The first argument after processBA is the privacy policy address.
_consent.ShowConsentForm(processBA,_privacypolicyurl,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.True,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.WaitFor("consent_formresult", processBA, this, null);
this.state = 21;
return;
case 21:
this.state = 4;
// consent_formresult delivers success and whether the user chose the ad-free option.
_success = (Boolean) result[0];
_userprefersadfreeoption = (Boolean) result[1];
if (true) break;

case 4:
this.state = 9;
if (_success) { 
this.state = 6;
}else {
this.state = 8;
}if (true) break;

case 6:
this.state = 9;
anywheresoftware.b4a.keywords.Common.LogImpl("","Consent form result: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_consent.getConsentState())+", AdFree: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",_userprefersadfreeoption),0);
 if (true) break;

case 8:
this.state = 9;
// On failure the last exception is logged, and the flow still goes on to build the ad request.
anywheresoftware.b4a.keywords.Common.LogImpl("","Error: "+anywheresoftware.b4a.keywords.Common.SmartStringFormatter("",anywheresoftware.b4a.keywords.Common.LastException(mostCurrent.activityBA).getObject()),0);
 if (true) break;

case 9:
this.state = 10;
 if (true) break;

case 10:
this.state = 11;
_builder = new AdViewWrapper.AdRequestBuilderWrapper();
_builder.Initialize();
// Read again because the form may have changed the consent state.
_consent = mostCurrent._starter._consent;
if (true) break;

case 11:
this.state = 20;
if (_consent.getIsRequestLocationInEeaOrUnknown()) { 
this.state = 13;
}if (true) break;

case 13:
this.state = 14;
if (true) break;

case 14:
this.state = 19;
if (_consent.getConsentState().equals(_consent.STATE_NON_PERSONALIZED)) { 
this.state = 16;
}else if(_consent.getConsentState().equals(_consent.STATE_UNKNOWN)) { 
this.state = 18;
}if (true) break;

case 16:
this.state = 19;
_builder.NonPersonalizedAds();
 if (true) break;

case 18:
// consent still unknown: no ads are loaded
this.state = 19;
return;

case 19:
this.state = 20;
 if (true) break;

case 20:
this.state = -1;
// The three test-device ids come from _process_globals.
_builder.AddTestDevice(_testdevice1);
_builder.AddTestDevice(_testdevice2);
_builder.AddTestDevice(_testdevice3);
mostCurrent._bannerad.LoadAdWithBuilder(_builder);
// Both ads are reloaded with the same request.
mostCurrent._fullad.LoadAdWithBuilder(_builder);
if (true) break;

default:
    break;
    }
}
}
}
/**
 * Empty subs; their names are the events that WaitFor waits on (consent_formresult, and complete
 * for the shell ping).
 */
public static void  _consent_formresult(boolean _success,boolean _userprefersadfreeoption) throws Exception{
}
public static void  _complete(boolean _success,int _exitvalue,String _stdout,String _stderr) throws Exception{
}
/**
 * Builds a record by setting the fields directly, without calling Initialize.
 */
public static _server  _createserver(String _servername,String _address,String _address2,int _ping) throws Exception{
_server _s = null;
_s = new _server();
_s.Name = _servername;
_s.Address = _address;
_s.Address2 = _address2;
_s.Ping = _ping;
return _s;
}
/**
 * After the interstitial closes, both ads are reloaded through the consent flow, then every server
 * is reset and pinged.
 */
public static String  _fullad_adclosed() throws Exception{
int _i = 0;
_consentstateavailable();
_clear_ping();
{
final int step6 = 1;
final int limit6 = (int) (mostCurrent._servers.getSize()-1);
for (_i = (int) (0); (step6 > 0 && _i <= limit6) || (step6 < 0 && _i >= limit6); _i = ((int)(0 + _i + step6)) ) {
_pingserver(((_server)mostCurrent._servers.Get(_i)).Address,_i);
 }
};
return "";
}
public static String  _fullad_failedtoreceivead(String _errorcode) throws Exception{
anywheresoftware.b4a.keywords.Common.LogImpl("","Full Ad Banner Not Received - Error Code: "+_errorcode,0);
return "";
}
/**
 * Runs on each creation through the globals event, so every instance gets fresh wrappers and
 * settings.
 */
public static String  _globals() throws Exception{
mostCurrent._buttonadd = new anywheresoftware.b4a.objects.ButtonWrapper();
mostCurrent._ulv = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
mostCurrent._servers = new anywheresoftware.b4a.objects.collections.List();
// 60 dip in pixels; at density 2 this is 120.
_listitemheight = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (60));
mostCurrent._bannerad = new AdViewWrapper();
mostCurrent._fullad = new AdViewWrapper.InterstitialAdWrapper();
_fulladunitid = "";
_bannerunitid = "";
_privacypolicyurl = "https://policy.example/privacy_policy.html";
return "";
}
public static boolean  _isvalidaddress(String _str) throws Exception{
anywheresoftware.b4a.keywords.Regex.MatcherWrapper _match = null;
int _i = 0;
_match = new anywheresoftware.b4a.keywords.Regex.MatcherWrapper();
// Accepts only four dot-separated groups of 1 to 3 digits, with nothing before or after. A
// three-part input fails here; a four-part input with a part of 300 matches but fails the range
// check below.
_match = anywheresoftware.b4a.keywords.Common.Regex.Matcher("^(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})\\.(\\d{1,3})$",_str);
if (_match.Find()==anywheresoftware.b4a.keywords.Common.True) { 
// each of the four address parts must lie within 0..255
{
final int step5 = 1;
final int limit5 = (int) (4);
for (_i = (int) (1); (step5 > 0 && _i <= limit5) || (step5 < 0 && _i >= limit5); _i = ((int)(0 + _i + step5)) ) {
if (Double.parseDouble(_match.Group(_i))>255 || Double.parseDouble(_match.Group(_i))<0) { 
return anywheresoftware.b4a.keywords.Common.False;
 };
 }
};
return anywheresoftware.b4a.keywords.Common.True;
 }else {
return anywheresoftware.b4a.keywords.Common.False;
 }
}
/**
 * Binds one row: children 0–2 get the name and both addresses, child 3 the ping. The ping colour
 * depends on the row's position, because the list is kept sorted by ascending ping.
 */
public static String  _item_contentfiller(long _itemid,String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _panel1,int _position) throws Exception{
_server _s = null;
int _grandes = 0;
int _medios = 0;
anywheresoftware.b4a.objects.LabelWrapper _l = null;
anywheresoftware.b4a.objects.LabelWrapper _l2 = null;
anywheresoftware.b4a.objects.LabelWrapper _l3 = null;
anywheresoftware.b4a.objects.LabelWrapper _l4 = null;
anywheresoftware.b4a.objects.ButtonWrapper _bw = null;
anywheresoftware.b4a.objects.ButtonWrapper _b = null;
_s = (_server)(mostCurrent._servers.Get(_position));
// the list is split into thirds for the ping colour
_grandes = (int) ((mostCurrent._servers.getSize())/(double)3);
_medios = (int) (_grandes+_grandes);
_l = new anywheresoftware.b4a.objects.LabelWrapper();
_l.setObject((android.widget.TextView)(_panel1.GetView((int) (0)).getObject()));
_l.setText(BA.ObjectToCharSequence(_s.Name));
_l2 = new anywheresoftware.b4a.objects.LabelWrapper();
_l2.setObject((android.widget.TextView)(_panel1.GetView((int) (1)).getObject()));
_l2.setText(BA.ObjectToCharSequence(_s.Address));
_l3 = new anywheresoftware.b4a.objects.LabelWrapper();
_l3.setObject((android.widget.TextView)(_panel1.GetView((int) (2)).getObject()));
_l3.setText(BA.ObjectToCharSequence(_s.Address2));
_l4 = new anywheresoftware.b4a.objects.LabelWrapper();
_l4.setObject((android.widget.TextView)(_panel1.GetView((int) (3)).getObject()));
if (anywheresoftware.b4a.keywords.Common.IsNumber(BA.NumberToString(_s.Ping))) { 
// 999 is the sentinel for a server with no result yet, shown in white as Unknown.
if (_s.Ping==999) { 
_l4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_l4.setText(BA.ObjectToCharSequence("Unknown"));
 }else {
if (_position<_grandes) { 
_l4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Green);
 }else if(_position<_medios) { 
_l4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Yellow);
 }else {
_l4.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Red);
 };
_l4.setText(BA.ObjectToCharSequence(BA.NumberToString(anywheresoftware.b4a.keywords.Common.Round(_s.Ping))+""));
 };
 }else {
_l4.setText(BA.ObjectToCharSequence(_s.Ping));
 };
_bw = new anywheresoftware.b4a.objects.ButtonWrapper();
_bw.setObject((android.widget.Button)(_panel1.GetView((int) (4)).getObject()));
_b = new anywheresoftware.b4a.objects.ButtonWrapper();
_b.setObject((android.widget.Button)(_panel1.GetView((int) (5)).getObject()));
// A recycled row may still show the refresh and delete buttons from a long click; refilling it
// restores the ping label and hides the buttons.
if (_bw.getVisible()) { 
_l4.setVisible(anywheresoftware.b4a.keywords.Common.True);
_bw.setVisible(anywheresoftware.b4a.keywords.Common.False);
_b.setVisible(anywheresoftware.b4a.keywords.Common.False);
 };
return "";
}
/**
 * Each new row panel gets ULV_layout. The filler and the click handlers rely on its child order:
 * 0–2 text, 3 ping label, 4 refresh button, 5 delete button.
 */
public static String  _item_layoutcreator(String _layoutname,anywheresoftware.b4a.objects.PanelWrapper _panel1) throws Exception{
_panel1.LoadLayout("ULV_layout",mostCurrent.activityBA);
return "";
}
/**
 * State 0 of the ping sub runs synchronously here, so the server record is taken before control
 * returns. The returned wrapper lets callers wait for the ping to finish.
 */
public static anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _pingserver(String _url,int _posicao) throws Exception{
ResumableSub_Ping rsub = new ResumableSub_Ping(null,_url,_posicao);
rsub.resume(processBA, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * State 19 runs ping with two probes, quiet output and numeric addresses, then waits for complete.
 * States 4–14 parse the minimum time, or store 999 on failure, no summary or a non-number. State
 * 18 sorts, redraws and saves.
 */
public static class ResumableSub_Ping extends BA.ResumableSub {
public ResumableSub_Ping(main parent,String _url,int _posicao) {
this.parent = parent;
this._url = _url;
this._posicao = _posicao;
}
main parent;
String _url;
int _posicao;
anywheresoftware.b4a.phone.Phone _p = null;
String _pingtime = "";
boolean _success = false;
int _exitvalue = 0;
String _stdout = "";
String _stderr = "";
_server _s = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _serversfile = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
                Common.ReturnFromResumableSub(this, null);
                return;

            case 0:
state = 1;
_p = new anywheresoftware.b4a.phone.Phone();
_pingtime = "";
// A reference to the record is kept, so the result lands on the right server even after other
// pings re-sort the list.
_s = (_server)(mostCurrent._servers.Get(_posicao));
// stagger the pings by list position
anywheresoftware.b4a.keywords.Common.Sleep(mostCurrent.activityBA,this,_posicao*200);
this.state = 19;
return;
case 19:
this.state = 1;
// The ShellAsync object is the WaitFor sender, so each sub only receives its own command's
// completion.
anywheresoftware.b4a.keywords.Common.WaitFor("complete", processBA, this, (Object)(_p.ShellAsync(processBA,"ping",new String[]{"-c","2","-q","-n",_url})));
this.state = 20;
return;
case 20:
this.state = 1;
_success = (Boolean) result[0];
_exitvalue = (Integer) result[1];
_stdout = (String) result[2];
_stderr = (String) result[3];
if (true) break;

case 1:
this.state = 18;
if (_success) { 
this.state = 3;
}else {
this.state = 17;
}if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 15;
// Only a statistics summary line is parsed; without one the ping is stored as 999.
if (_stdout.contains("min/avg/max")) { 
this.state = 6;
}else {
this.state = 14;
}if (true) break;

case 6:
this.state = 7;
// For output ending in "= 12.3/15.0/17.7/2.7 ms" plus a newline, the first cut keeps the text
// between the first "=" and the last three characters. The second cut keeps what comes before the
// first "/": " 12.3", the minimum time.
_pingtime = _stdout.substring((int) (_stdout.indexOf("=")+1),(int) (_stdout.length()-3));
_pingtime = _pingtime.substring((int) (0),_pingtime.indexOf("/"));
 if (true) break;

case 7:
this.state = 12;
if (anywheresoftware.b4a.keywords.Common.IsNumber(_pingtime)) { 
this.state = 9;
}else {
this.state = 11;
}if (true) break;

case 9:
this.state = 12;
// Truncated to whole milliseconds, so 12.3 becomes 12.
_s.Ping = (int) (Double.parseDouble(_pingtime));
 if (true) break;

case 11:
this.state = 12;
_s.Ping = (int) (999);
 if (true) break;

case 12:
this.state = 15;
 if (true) break;

case 14:
this.state = 15;
_s.Ping = (int) (999);
 if (true) break;

case 15:
this.state = 18;
 if (true) break;

case 17:
this.state = 18;
_s.Ping = (int) (999);
 if (true) break;

case 18:
this.state = -1;
// Sorting ascending by the Ping field name moves the 999 entries to the bottom and changes list
// positions, which makes earlier positions point elsewhere.
mostCurrent._servers.SortType("Ping",anywheresoftware.b4a.keywords.Common.True);
mostCurrent._ulv.RefreshContent();
// The whole list is rewritten at position 0 after every single ping.
_serversfile = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_serversfile.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servers.dat",anywheresoftware.b4a.keywords.Common.False);
_serversfile.WriteObject((Object)(mostCurrent._servers.getObject()),anywheresoftware.b4a.keywords.Common.True,(long) (0));
_serversfile.Close();
// Waiters receive True whatever the ping outcome was.
Common.ReturnFromResumableSub(this,anywheresoftware.b4a.keywords.Common.True);
return;

default:
    break;
    }
}
}
}
/**
 * Starts the tap flow for one row.
 */
public static void  _ulv_itemclick(long _itemid,int _position,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) throws Exception{
ResumableSub_ULV_ItemClick rsub = new ResumableSub_ULV_ItemClick(null,_itemid,_position,_clickedpanel);
rsub.resume(processBA, null);
}
/**
 * If the row shows its refresh and delete buttons, a tap only hides them again. Otherwise it opens
 * an edit dialog: Save is POSITIVE and updates and re-pings the server, Delete is NEGATIVE and
 * removes the server and saves the list. Cancel changes nothing.
 */
public static class ResumableSub_ULV_ItemClick extends BA.ResumableSub {
public ResumableSub_ULV_ItemClick(main parent,long _itemid,int _position,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) {
this.parent = parent;
this._itemid = _itemid;
this._position = _position;
this._clickedpanel = _clickedpanel;
}
main parent;
long _itemid;
int _position;
anywheresoftware.b4a.objects.PanelWrapper _clickedpanel;
anywheresoftware.b4a.objects.LabelWrapper _pinglabel = null;
anywheresoftware.b4a.objects.ButtonWrapper _refreshbutton = null;
anywheresoftware.b4a.objects.ButtonWrapper _deletebutton = null;
_server _s = null;
InputDialog.CustomLayoutDialog _dialog = null;
Object _sf = null;
anywheresoftware.b4a.objects.PanelWrapper _dialogpanel = null;
int _result = 0;
anywheresoftware.b4a.objects.EditTextWrapper _servername = null;
anywheresoftware.b4a.objects.EditTextWrapper _serveraddess = null;
anywheresoftware.b4a.objects.EditTextWrapper _serveraddess2 = null;
anywheresoftware.b4a.randomaccessfile.RandomAccessFile _serversfile = null;
anywheresoftware.b4a.phone.Phone _p = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{


    while (true) {
        switch (state) {
            case -1:
                return;

            case 0:
state = 1;
_pinglabel = new anywheresoftware.b4a.objects.LabelWrapper();
_pinglabel.setObject((android.widget.TextView)(_clickedpanel.GetView((int) (3)).getObject()));
_refreshbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
_refreshbutton.setObject((android.widget.Button)(_clickedpanel.GetView((int) (4)).getObject()));
_deletebutton = new anywheresoftware.b4a.objects.ButtonWrapper();
_deletebutton.setObject((android.widget.Button)(_clickedpanel.GetView((int) (5)).getObject()));
if (true) break;

case 1:
this.state = 18;
if (_refreshbutton.getVisible()) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 18;
_pinglabel.setVisible(anywheresoftware.b4a.keywords.Common.True);
_refreshbutton.setVisible(anywheresoftware.b4a.keywords.Common.False);
_deletebutton.setVisible(anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 5:
this.state = 6;
// The record is taken before the dialog opens, so edits apply to this server even if pings re-sort
// the list meanwhile.
_s = (_server)(mostCurrent._servers.Get(_position));
_dialog = new InputDialog.CustomLayoutDialog();
_sf = _dialog.ShowAsync("Edit Server","Save","Cancel","Delete",mostCurrent.activityBA,(android.graphics.Bitmap)(anywheresoftware.b4a.keywords.Common.Null),anywheresoftware.b4a.keywords.Common.False);
_dialog.SetSize(anywheresoftware.b4a.keywords.Common.PerXToCurrent((float) (100),mostCurrent.activityBA),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (300)));
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_ready", processBA, this, _sf);
this.state = 19;
return;
case 19:
this.state = 6;
_dialogpanel = (anywheresoftware.b4a.objects.PanelWrapper) result[0];
_dialogpanel.LoadLayout("ServerDetails",mostCurrent.activityBA);
_servername = new anywheresoftware.b4a.objects.EditTextWrapper();
_servername.setObject((android.widget.EditText)(_dialogpanel.GetView((int) (1)).getObject()));
_servername.setText(BA.ObjectToCharSequence(_s.Name));
_serveraddess = new anywheresoftware.b4a.objects.EditTextWrapper();
_serveraddess.setObject((android.widget.EditText)(_dialogpanel.GetView((int) (3)).getObject()));
_serveraddess.setText(BA.ObjectToCharSequence(_s.Address));
_serveraddess2 = new anywheresoftware.b4a.objects.EditTextWrapper();
_serveraddess2.setObject((android.widget.EditText)(_dialogpanel.GetView((int) (5)).getObject()));
_serveraddess2.setText(BA.ObjectToCharSequence(_s.Address2));
anywheresoftware.b4a.keywords.Common.WaitFor("dialog_result", processBA, this, _sf);
this.state = 20;
return;
case 20:
this.state = 6;
_result = (Integer) result[0];
// The position is looked up again because the list may have been re-sorted while the dialog was
// open.
_position = mostCurrent._servers.IndexOf((Object)(_s));
if (true) break;

case 6:
this.state = 17;
if (_result==anywheresoftware.b4a.keywords.Common.DialogResponse.POSITIVE) { 
this.state = 8;
}else if(_result==anywheresoftware.b4a.keywords.Common.DialogResponse.NEGATIVE) { 
this.state = 16;
}if (true) break;

case 8:
this.state = 9;
if (true) break;

case 9:
this.state = 14;
// Only the primary address is validated; the name and secondary address are saved as typed when it
// passes.
if (_isvalidaddress(_serveraddess.getText())) { 
this.state = 11;
}else {
this.state = 13;
}if (true) break;

case 11:
this.state = 14;
_s.Name = _servername.getText();
_s.Address = _serveraddess.getText();
_s.Address2 = _serveraddess2.getText();
mostCurrent._ulv.RefreshContent();
// The edited server is re-pinged at its current position.
_pingserver(_s.Address,_position);
 if (true) break;

case 13:
this.state = 14;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Server Address is not valid"),anywheresoftware.b4a.keywords.Common.False);
 if (true) break;

case 14:
this.state = 17;
 if (true) break;

case 16:
this.state = 17;
// Removes the entry at its current position from the list and the view, then saves the list.
mostCurrent._servers.RemoveAt(_position);
mostCurrent._ulv.RemoveItemAt(_position);
_serversfile = new anywheresoftware.b4a.randomaccessfile.RandomAccessFile();
_serversfile.Initialize(anywheresoftware.b4a.keywords.Common.File.getDirInternal(),"servers.dat",anywheresoftware.b4a.keywords.Common.False);
_serversfile.WriteObject((Object)(mostCurrent._servers.getObject()),anywheresoftware.b4a.keywords.Common.True,(long) (0));
_serversfile.Close();
 if (true) break;

case 17:
this.state = 18;
_p = new anywheresoftware.b4a.phone.Phone();
// Hides the keyboard on every dialog outcome.
_p.HideKeyboard(mostCurrent._activity);
if (true) break;

case 18:
this.state = -1;
if (true) break;

default:
    break;
    }
}
}
}
/**
 * Swaps the ping label for the refresh and delete buttons and stores the row position in their
 * Tags. A row that already shows the buttons is left as it is.
 */
public static String  _ulv_itemlongclick(long _itemid,int _position,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _pinglabel = null;
anywheresoftware.b4a.objects.ButtonWrapper _refreshbutton = null;
anywheresoftware.b4a.objects.ButtonWrapper _deletebutton = null;
_pinglabel = new anywheresoftware.b4a.objects.LabelWrapper();
_pinglabel.setObject((android.widget.TextView)(_clickedpanel.GetView((int) (3)).getObject()));
_refreshbutton = new anywheresoftware.b4a.objects.ButtonWrapper();
_refreshbutton.setObject((android.widget.Button)(_clickedpanel.GetView((int) (4)).getObject()));
_deletebutton = new anywheresoftware.b4a.objects.ButtonWrapper();
_deletebutton.setObject((android.widget.Button)(_clickedpanel.GetView((int) (5)).getObject()));
if (_refreshbutton.getVisible()==anywheresoftware.b4a.keywords.Common.False) { 
_pinglabel.setVisible(anywheresoftware.b4a.keywords.Common.False);
_refreshbutton.setVisible(anywheresoftware.b4a.keywords.Common.True);
// Read back by _buttonrefresh_click and _buttondelete_click; it holds the position at the time of
// the long click.
_refreshbutton.setTag((Object)(_position));
_deletebutton.setVisible(anywheresoftware.b4a.keywords.Common.True);
_deletebutton.setTag((Object)(_position));
 };
return "";
}

/**
 * Runs main's process globals and then starter's, once per process; any exception is rethrown as a
 * RuntimeException.
 */
public static void initializeProcessGlobals() {
    
    if (main.processGlobalsRun == false) {
	    main.processGlobalsRun = true;
		try {
		        main._process_globals();
starter._process_globals();
		
        } catch (Exception e) {
			throw new RuntimeException(e);
		}
    }
}public static String _process_globals() throws Exception{
// Runs once per process. It fills the three test-device ids used on the ad request and _spareid.
_testdevice1 = BA.__b(new byte[]{}, 386546);
_testdevice2 = BA.__b(new byte[]{}, 851171);
_testdevice3 = BA.__b(new byte[]{}, 906543);
_spareid = BA.__b(new byte[]{}, 352874);
return "";
}
/**
 * Source of the consent manager used by ResumableSub_ConsentStateAvailable.
 */
public starter _starter = null;
/**
 * One server entry. The list of these records is serialized into servers.dat and sorted with
 * SortType by the field name "Ping", so renaming that field changes the sort. A Ping of 999 means
 * no result yet.
 */
public static class _server{
public boolean IsInitialized;
public String Name;
public String Address;
public String Address2;
public int Ping;
/**
 * Resets to empty strings and a ping of 0; _createserver sets the fields itself instead of calling
 * this.
 */
public void Initialize() {
IsInitialized = true;
Name = "";
Address = "";
Address2 = "";
Ping = 0;
}
@Override
		public String toString() {
			return BA.TypeToString(this, false);
		}}
}
