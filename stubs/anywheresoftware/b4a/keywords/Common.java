// Replacement of the framework's Common keywords that main.java calls.
package anywheresoftware.b4a.keywords;

import android.content.DialogInterface;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

public class Common {
	public static final boolean True = true;
	public static final boolean False = false;
	public static final Object Null = null;
	public static float Density = 1;
	public static final Regex Regex = new Regex();

	public static class Colors {
		public static final int DarkGray = 0xFF444444, White = 0xFFFFFFFF, Green = 0xFF00FF00, Yellow = 0xFFFFFF00,
				Red = 0xFFFF0000;
	}

	public static class DialogResponse {
		public static final int POSITIVE = DialogInterface.BUTTON_POSITIVE, NEGATIVE = DialogInterface.BUTTON_NEGATIVE,
				CANCEL = DialogInterface.BUTTON_NEUTRAL;
	}

	public static class File {
		/**
		 * Only the file system is checked here; B4A's File.Exists also looks in the APK's assets
		 * when given File.DirAssets.
		 */
		public static boolean Exists(String dir, String fileName) {
			return new java.io.File(dir, fileName).exists();
		}

		public static String getDirInternal() {
			return BA.applicationContext.getFilesDir().getAbsolutePath();
		}
	}

	public static class LayoutValues {
		final DisplayMetrics metrics;

		LayoutValues(DisplayMetrics metrics) {
			this.metrics = metrics;
		}

		/** The screen's diagonal in inches. */
		public double getApproximateScreenSize() {
			return Math.hypot(metrics.widthPixels / metrics.xdpi, metrics.heightPixels / metrics.ydpi);
		}
	}

	public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
	}

	public static int DipToCurrent(int length) {
		return (int) (Density * length);
	}

	public static int PerXToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getWidth() * percentage / 100);
	}

	public static int PerYToCurrent(float percentage, BA ba) {
		return (int) (ba.vg.getHeight() * percentage / 100);
	}

	public static LayoutValues GetDeviceLayoutValues(BA ba) {
		return new LayoutValues(ba.context.getResources().getDisplayMetrics());
	}

	public static void WaitFor(String event, BA ba, BA.ResumableSub rs, Object sender) {
		if (sender instanceof ResumableSubWrapper) {
			sender = ((ResumableSubWrapper) sender).getObject();
			((BA.ResumableSub) sender).waitForBA = ba;
		}
		ba.waitFor(event, rs, sender);
	}

	public static void Sleep(final BA ba, final BA.ResumableSub rs, int milliseconds) {
		BA.handler.postDelayed(new Runnable() {
			public void run() {
				BA.resume(ba, rs, null);
			}
		}, milliseconds);
	}

	/** Raises "complete" for the sub that waits for this one, where one does. */
	public static void ReturnFromResumableSub(final BA.ResumableSub rs, final Object value) {
		final BA ba = rs.waitForBA;
		if (ba != null)
			BA.handler.post(new Runnable() {
				public void run() {
					ba.raiseEvent(rs, "complete", value);
				}
			});
	}

	public static void ToastMessageShow(CharSequence message, boolean longDuration) {
		Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
	}

	public static Object Sender(BA ba) {
		return ba.getSender();
	}

	public static void LogImpl(String id, String message, int color) {
		Log.i("B4A", message);
	}

	/**
	 * The format is ignored and the value is printed with String.valueOf, unlike B4A's smart
	 * strings, which apply a format such as a number format.
	 */
	public static String SmartStringFormatter(String format, Object value) {
		return String.valueOf(value);
	}

	public static AbsObjectWrapper<Exception> LastException(BA ba) {
		return AbsObjectWrapper.ConvertToWrapper(new AbsObjectWrapper<Exception>(), ba.getLastException());
	}

	public static boolean IsNumber(String text) {
		try {
			Double.parseDouble(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	public static long Round(double value) {
		return Math.round(value);
	}
}
