// Replacement of the Phone library: the keyboard, and shell commands run on another thread.
package anywheresoftware.b4a.phone;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ActivityWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.FutureTask;

public class Phone {
	public void HideKeyboard(ActivityWrapper activity) {
		InputMethodManager imm = (InputMethodManager) BA.applicationContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(activity.getObject().getWindowToken(), 0);
	}

	/** Runs the command and raises complete(success, exitValue, stdout, stderr) with the returned sender. */
	public Object ShellAsync(final BA ba, final String command, final String[] args) {
		final Object sender = new Object();
		new Thread(new Runnable() {
			public void run() {
				Object[] result;
				try {
					ArrayList<String> cmd = new ArrayList<String>(Arrays.asList(args));
					cmd.add(0, command);
					final Process p = new ProcessBuilder(cmd).start();
					FutureTask<byte[]> stderr = new FutureTask<byte[]>(p.getErrorStream()::readAllBytes);
					new Thread(stderr).start();
					String stdout = new String(p.getInputStream().readAllBytes());
					result = new Object[] {true, p.waitFor(), stdout, new String(stderr.get())};
				} catch (Exception e) {
					ba.setLastException(e);
					result = new Object[] {false, -1, "", e.toString()};
				}
				ba.raiseEventFromDifferentThread(sender, null, 0, "complete", false, result);
			}
		}).start();
		return sender;
	}
}
