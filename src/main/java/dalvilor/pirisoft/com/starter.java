/*
 * Sets up the process-wide BA on the first creation of this Android service, registering this
 * class's underscore methods as subs. It then runs main's process globals and raises
 * service_create, which initializes the shared ConsentManager with the event prefix consent.
 */
package dalvilor.pirisoft.com;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.ConsentManager;

public class starter extends Service{
	public static starter mostCurrent;
	public static BA processBA;

	@Override
	public void onCreate() {
		super.onCreate();
        mostCurrent = this;
		if (processBA == null) {
			processBA = new BA(this, null, null, "dalvilor.pirisoft.com", "dalvilor.pirisoft.com.starter");
			processBA.loadHtSubs(this.getClass());
		}
        main.initializeProcessGlobals();
        BA.LogInfo("** Service (starter) Create **");
        processBA.raiseEvent(null, "service_create");
	}
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

public static ConsentManager _consent = null;
public static String  _process_globals() throws Exception{
_consent = new ConsentManager();
return "";
}
public static String  _service_create() throws Exception{
// Needs _process_globals to have created _consent first; otherwise _consent is still null here.
_consent.Initialize(processBA,"consent");
return "";
}
}
