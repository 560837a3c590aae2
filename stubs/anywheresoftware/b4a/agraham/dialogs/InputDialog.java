// Replacement of the Dialogs library's CustomLayoutDialog: an AlertDialog around a panel.
package anywheresoftware.b4a.agraham.dialogs;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.lang.ref.WeakReference;

public class InputDialog {
	public static class CustomLayoutDialog {
		private AlertDialog dialog;

		/**
		 * Shows the dialog; raises dialog_ready(panel) once shown, then dialog_result with the DialogResponse of
		 * the button pressed (CANCEL when cancelled). A button with empty text is not shown; no icon is drawn.
		 */
		public Object ShowAsync(String title, String positive, String cancel, String negative, final BA ba, Bitmap icon,
				boolean cancelable) {
			final Object sender = new Object();
			final PanelWrapper panel = new PanelWrapper();
			panel.setObject(new BALayout(ba.context));
			DialogInterface.OnClickListener onButton = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface d, int which) {
					ba.raiseEvent(sender, "dialog_result", which);
				}
			};
			AlertDialog.Builder b = new AlertDialog.Builder(ba.context).setTitle(title).setView(panel.getObject())
					.setCancelable(cancelable);
			if (positive.length() > 0)
				b.setPositiveButton(positive, onButton);
			if (cancel.length() > 0)
				b.setNeutralButton(cancel, onButton);
			if (negative.length() > 0)
				b.setNegativeButton(negative, onButton);
			b.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface d) {
					ba.raiseEvent(sender, "dialog_result", Common.DialogResponse.CANCEL);
				}
			});
			dialog = b.create();
			dialog.setOnShowListener(new DialogInterface.OnShowListener() {
				public void onShow(DialogInterface d) {
					ba.raiseEvent(sender, "dialog_ready", panel);
				}
			});
			dialog.show();
			Msgbox.visibleDialog = new WeakReference<android.app.Dialog>(dialog);
			return sender;
		}

		public void SetSize(int width, int height) {
			dialog.getWindow().setLayout(width, height);
		}
	}
}
