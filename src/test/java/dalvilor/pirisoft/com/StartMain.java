/*
 * Acts as Android's host for the app under Robolectric. launch wipes main's and starter's static
 * state as a new process would, sets up the main activity, and creates the starter service from
 * the intent main started. It then waits until the server list shows rows. runUntil pumps the main
 * looper in short steps so posted events and ping answers arrive, and list, rowPanel and row read
 * the list as the tests check it. The start test launches once, prints each row and saves a
 * rendering of the screen.
 */
package dalvilor.pirisoft.com;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

/** The host's part, as Android does it: starts main in a new process, creates the starter service that
 * main asks for, and runs the main looper. Run with: mvn -B -q test -Dtest=StartMain */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartMain {
	static ActivityController<main> launch() throws Exception {
		// a new process: the app's static state starts over
		for (String name : new String[] {"processBA", "mostCurrent", "previousOne"})
			set(main.class, name, null);
		set(main.class, "processGlobalsRun", false);
		set(main.class, "isFirst", true);
		set(starter.class, "processBA", null);
		ActivityController<main> controller = Robolectric.buildActivity(main.class).setup();
		// main only starts the service during setup, so the activity must be set up first;
		// otherwise there is no intent to take.
		Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(starter.class, service).create();
		runUntil(() -> main.mostCurrent._ulv.IsInitialized() && list().getChildCount() > 0);
		return controller;
	}

	private static void set(Class<?> cls, String name, Object value) throws Exception {
		Field f = cls.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	static ListView list() {
		return main.mostCurrent._ulv.getObject();
	}

	/** The row at this position, made and filled as the list shows it. */
	static ViewGroup rowPanel(int position) {
		// A null convertView makes the adapter build a new row on each call, filled from the
		// current data rather than taken from the screen.
		return (ViewGroup) list().getAdapter().getView(position, null, list());
	}

	/** The row's texts: name, address, secondary address, ping. */
	static String row(int position) {
		ViewGroup panel = rowPanel(position);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 4; i++)
			sb.append(i > 0 ? " | " : "").append(((TextView) panel.getChildAt(i)).getText());
		return sb.toString();
	}

	static void runUntil(BooleanSupplier done) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			// Moves the looper's clock on 10 ms, running due posts and delayed ones such as Sleep.
			// The real sleep gives worker threads time, and the loop gives up after 20 seconds of
			// real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.getAsBoolean())
				return;
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			Thread.sleep(10);
		}
	}

	@Test
	public void start() throws Exception {
		main activity = launch().get();
		for (int i = 0; i < list().getCount(); i++)
			System.out.println(row(i));
		View root = activity.getWindow().getDecorView();
		// The class's native graphics mode makes draw paint real pixels into the bitmap saved as
		// target/main.png.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/main.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
