// Replacement of the framework's ServiceHelper: starts the app's Starter service.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.content.Intent;

import anywheresoftware.b4a.BA;

public class ServiceHelper {
	public static class StarterHelper {
		/** Asks the host to start the starter service; the activity then posts its own layout runnable. */
		public static boolean startFromActivity(Activity activity, BA ba, Runnable afterStart, boolean keepRunning) {
			// Always true here; the library may return false, running afterStart later.
			activity.startService(new Intent().setClassName(activity, ba.packageName + ".starter"));
			return true;
		}
	}
}
