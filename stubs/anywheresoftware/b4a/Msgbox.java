// Replacement of the framework's Msgbox: closes a dialog of this app still showing when the activity pauses.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.lang.ref.WeakReference;

public class Msgbox {
	public static boolean isDismissing;
	public static WeakReference<Dialog> visibleDialog;

	public static void dismiss(boolean closeDialog) {
		Dialog d = visibleDialog == null ? null : visibleDialog.get();
		if (closeDialog && d != null && d.isShowing()) {
			isDismissing = true;
			d.dismiss();
		}
		visibleDialog = null;
	}
}
