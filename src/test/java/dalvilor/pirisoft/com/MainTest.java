/*
 * Drives the app's main activity through StartMain.launch and checks the server list it shows and
 * saves. The tests cover the default and saved servers, Start Test pinging and sorting, adding,
 * editing, refreshing and deleting rows, address checks, and the ad and consent paths. A test that
 * needs a known list writes servers.dat before launch. It then acts on views found by resource
 * name or list position, and waits with runUntil for posted events and ping answers. The ad fill
 * and consent answer flags are static, so the After method puts them back between tests.
 */
package dalvilor.pirisoft.com;

import static dalvilor.pirisoft.com.StartMain.launch;
import static dalvilor.pirisoft.com.StartMain.list;
import static dalvilor.pirisoft.com.StartMain.row;
import static dalvilor.pirisoft.com.StartMain.rowPanel;
import static dalvilor.pirisoft.com.StartMain.runUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;

import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.randomaccessfile.RandomAccessFile;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** The app's jobs, through main as the host starts it. Only addresses on this machine are pinged. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
	/**
	 * setNoFill and setFormAnswer set static state that outlives a test. Restoring fills and the
	 * failing consent form keeps one test's setup out of the next, whatever their order.
	 */
	@After
	public void standInsAnswerAsTheyCome() {
		AdViewWrapper.setNoFill(false);
		ConsentManager.setFormAnswer(null);
	}

	/** Writes servers.dat as the app does, each server given as name, address and ping. */
	private static void seed(Object... servers) throws Exception {
		List<Object> list = new ArrayList<Object>();
		for (int i = 0; i < servers.length; i += 3)
			list.add(main._createserver((String) servers[i], (String) servers[i + 1], (String) servers[i + 1], (Integer) servers[i + 2]));
		RandomAccessFile file = new RandomAccessFile();
		// Opened writable (third argument false), with the list written at position 0, where saved
		// reads it back.
		file.Initialize(RuntimeEnvironment.getApplication().getFilesDir().getPath(), "servers.dat", false);
		file.WriteObject(list, true, 0);
		file.Close();
	}

	@SuppressWarnings("unchecked")
	private static List<main._server> saved() throws Exception {
		RandomAccessFile file = new RandomAccessFile();
		// Opened read-only; the finally closes the file even when reading throws.
		file.Initialize(RuntimeEnvironment.getApplication().getFilesDir().getPath(), "servers.dat", true);
		try {
			return (List<main._server>) file.ReadObject(0);
		} finally {
			file.Close();
		}
	}

	private static main._server server(int position) {
		// Reads main's own server list, so it sees a Ping change before any row view is redrawn.
		return (main._server) main.mostCurrent._servers.Get(position);
	}

	private static View child(int position) {
		// The list only has child views for visible rows, so the position is shifted by the first
		// visible one; a row out of sight gives null.
		return list().getChildAt(position - list().getFirstVisiblePosition());
	}

	private static View rowView(int position, int index) {
		// The tests treat index 3 as the ping label, 4 as the refresh view and 5 as the delete
		// view.
		return ((ViewGroup) child(position)).getChildAt(index);
	}

	private static View view(String id) {
		Context c = RuntimeEnvironment.getApplication();
		// Resolves the id from its resource name in the app's package, then looks it up in the
		// current main activity.
		return main.mostCurrent.findViewById(c.getResources().getIdentifier(id, "id", c.getPackageName()));
	}

	private static boolean pinged(int... positions) {
		// 999 is the ping a server holds until it gets an answer, shown as Unknown. With no
		// positions given the result is true.
		for (int p : positions)
			if (server(p).Ping == 999)
				return false;
		return true;
	}

	/** Opens the dialog with this click, waits for its layout and fills the fields given. */
	private static AlertDialog openDialog(Runnable click, String... fields) throws Exception {
		click.run();
		// The panel is filled by the dialog_ready handler after the dialog shows, so the wait
		// lasts until it holds six views.
		runUntil(() -> ShadowDialog.getLatestDialog() != null && ((ViewGroup) panel()).getChildCount() == 6);
		for (int i = 0; i < fields.length; i++)
			((EditText) ((ViewGroup) panel()).getChildAt(2 * i + 1)).setText(fields[i]);
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static View panel() {
		return shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getView();
	}

	private static void press(AlertDialog dialog, int button) throws Exception {
		InputMethodManager imm = (InputMethodManager) RuntimeEnvironment.getApplication().getSystemService(Context.INPUT_METHOD_SERVICE);
		// Showing the keyboard first makes the final assertion prove that closing the dialog hides
		// it, not that it never showed.
		imm.showSoftInput(panel(), 0);
		dialog.getButton(button).performClick();
		// AlertDialog dismisses through a message on the main looper, so it is still showing right
		// after the click.
		runUntil(() -> !dialog.isShowing());
		assertFalse(shadowOf(imm).isSoftInputVisible());
	}

	@Test
	@Config(qualifiers = "w480dp-h800dp")
	public void launchListsTheDefaultServersThenTheSavedOnes() throws Exception {
		launch();
		// With no servers.dat the app lists its 20 default servers and writes all of them out.
		assertEquals(20, list().getCount());
		assertEquals("Cloudflare | 1.1.1.1 | 1.0.0.1 | Unknown", row(0));
		assertEquals(20, saved().size());
		// the designer script scales the layout by 1 + 0.3 x ((480 + 800) / 750 - 1)
		assertEquals("Start Test", ((android.widget.Button) view("btn_starttest")).getText().toString());
		assertEquals(60, view("btn_starttest").getHeight());
		assertEquals(60, list().getTop());
		View banner = main.mostCurrent._bannerad.getObject();
		// The 50-high banner sits at the bottom of the 800-high screen, and the add button stays
		// above it.
		assertEquals(800 - 50, banner.getTop());
		assertTrue(view("buttonadd").getTop() < banner.getTop());

		// A relaunch with a saved file replaces the defaults entirely; the stored ping of 12 still
		// shows as Unknown.
		seed("Local", "127.0.0.1", 12, "Other", "127.0.0.2", 999);
		launch();
		assertEquals(2, list().getCount());
		assertEquals("Local | 127.0.0.1 | 127.0.0.1 | Unknown", row(0));
	}

	@Test
	public void startTestPingsSortsAndSaves() throws Exception {
		// With no fill, the full ad never becomes ready.
		AdViewWrapper.setNoFill(true);
		seed("One", "127.0.0.1", 999, "Blank", "", 999, "Two", "127.0.0.2", 999, "Three", "127.0.0.3", 999);
		launch();
		view("btn_starttest").performClick();
		// Only positions 0 to 2 are awaited: Blank, with an empty address, stays Unknown and sorts
		// last, as row 3 shows.
		runUntil(() -> pinged(0, 1, 2));
		assertEquals("One | 127.0.0.1 | 127.0.0.1 | 0", row(0));
		assertEquals("Three | 127.0.0.3 | 127.0.0.3 | 0", row(2));
		assertEquals("Blank |  |  | Unknown", row(3));
		// The expected colors go by row: green, yellow and red for rows 0 to 2 although all three
		// answered 0, then white for Blank's Unknown.
		int[] colors = {0xFF00FF00, 0xFFFFFF00, 0xFFFF0000, 0xFFFFFFFF};
		for (int i = 0; i < 4; i++)
			assertEquals(colors[i], ((android.widget.TextView) rowPanel(i).getChildAt(3)).getCurrentTextColor());
		// The file is rewritten in the sorted order, with Two second and Blank last.
		assertEquals("Two", saved().get(1).Name);
		assertEquals("Blank", saved().get(3).Name);

		// a row deleted while the pings wait: each answer still goes to its own server
		view("btn_starttest").performClick();
		// Captured before the delete, so the wait checks the removed object itself.
		main._server three = server(2);
		// The long press and the delete go straight through the listener and the row's delete view
		// while the second round of pings is pending.
		list().getOnItemLongClickListener().onItemLongClick(list(), child(2), 2, 2);
		rowView(2, 5).performClick();
		// Three still gets its answer after leaving the list, and Blank, now at row 2, is not
		// given it.
		runUntil(() -> three.Ping == 0);
		assertEquals("Blank |  |  | Unknown", row(2));
	}

	@Test
	public void addServer() throws Exception {
		AdViewWrapper.setNoFill(true);
		seed("One", "127.0.0.1", 999);
		launch();
		// The third field holds an invalid secondary address.
		AlertDialog dialog = openDialog(() -> view("buttonadd").performClick(), "Mine", "127.0.0.4", "nope");
		// SetSize gave the dialog window 320 by 300.
		assertEquals(320, dialog.getWindow().getAttributes().width);
		assertEquals(300, dialog.getWindow().getAttributes().height);
		press(dialog, DialogInterface.BUTTON_POSITIVE);
		assertEquals(2, list().getCount());
		// The new server ends up first once pinged, ahead of the unanswered One.
		runUntil(() -> server(0).Name.equals("Mine") && pinged(0));
		assertEquals("Mine | 127.0.0.4 | 127.0.0.4 | 0", row(0));
		// The invalid secondary nope was replaced by the primary address.
		assertEquals("127.0.0.4", saved().get(0).Address2);

		// 300 is above 255, so the add is refused with a toast and the list keeps two rows.
		press(openDialog(() -> view("buttonadd").performClick(), "Bad", "300.1.2.3"), DialogInterface.BUTTON_POSITIVE);
		assertEquals("Server Address is not valid", ShadowToast.getTextOfLatestToast());
		assertEquals(2, list().getCount());
	}

	@Test
	public void validAddressIsFourPartsOf0To255() throws Exception {
		// Each false case breaks one rule: a part over 255, three or five parts, parts that are
		// not numbers, and no text at all.
		assertTrue(main._isvalidaddress("127.0.0.1"));
		assertTrue(main._isvalidaddress("255.0.10.0"));
		assertFalse(main._isvalidaddress("127.0.0.256"));
		assertFalse(main._isvalidaddress("127.0.1"));
		assertFalse(main._isvalidaddress("1.2.3.4.5"));
		assertFalse(main._isvalidaddress("a.b.c.d"));
		assertFalse(main._isvalidaddress(""));
	}

	@Test
	public void tapEditsOrDeletesARow() throws Exception {
		AdViewWrapper.setNoFill(true);
		seed("One", "127.0.0.1", 999, "Two", "127.0.0.2", 999);
		launch();
		ListView list = list();
		// A plain tap opens the editor filled from the tapped server; child 3 holds its address.
		AlertDialog dialog = openDialog(() -> list.performItemClick(child(1), 1, 1));
		assertEquals("Edit Server", shadowOf(dialog).getTitle().toString());
		assertEquals("127.0.0.2", ((EditText) ((ViewGroup) panel()).getChildAt(3)).getText().toString());
		((EditText) ((ViewGroup) panel()).getChildAt(1)).setText("Second");
		((EditText) ((ViewGroup) panel()).getChildAt(5)).setText("127.0.0.9");
		press(dialog, DialogInterface.BUTTON_POSITIVE);

		// the answer for Second moves One down while One's dialog is open: One is still the one deleted
		dialog = openDialog(() -> list.performItemClick(child(0), 0, 0));
		// The wait lets Second's ping answer arrive and sort it above One while One's dialog is
		// still open.
		runUntil(() -> pinged(0));
		assertEquals("Second | 127.0.0.2 | 127.0.0.9 | 0", row(0));
		// Negative deletes the server the dialog was opened for, One, not whatever now sits at row
		// 0.
		press(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, list.getCount());
		assertEquals(1, saved().size());
		assertEquals("Second", saved().get(0).Name);
	}

	@Test
	public void longPressRefreshesOrDeletesARow() throws Exception {
		AdViewWrapper.setNoFill(true);
		seed("One", "127.0.0.1", 999, "Two", "127.0.0.2", 999, "Three", "127.0.0.3", 999);
		launch();
		ListView list = list();
		// The long press swaps the row's ping label for its action views.
		list.getOnItemLongClickListener().onItemLongClick(list, child(1), 1, 1);
		assertEquals(View.INVISIBLE, rowView(1, 3).getVisibility());
		// Refresh pings Two alone, which moves it above the unanswered One and Three.
		rowView(1, 4).performClick();
		runUntil(() -> server(0).Name.equals("Two") && server(0).Ping == 0);
		// Row 1 now shows One, which was not long-pressed, so its refresh view is hidden.
		assertEquals(View.INVISIBLE, rowView(1, 4).getVisibility());

		list.getOnItemLongClickListener().onItemLongClick(list, child(2), 2, 2);
		assertEquals(View.VISIBLE, rowView(2, 5).getVisibility());
		// A plain tap on a long-pressed row brings the ping label back and hides delete.
		list.performItemClick(child(2), 2, 2);
		assertEquals(View.VISIBLE, rowView(2, 3).getVisibility());
		assertEquals(View.INVISIBLE, rowView(2, 5).getVisibility());

		list.getOnItemLongClickListener().onItemLongClick(list, child(2), 2, 2);
		// Deleting row 2, Three, leaves Two and One, saved in that order.
		rowView(2, 5).performClick();
		assertEquals(2, list.getCount());
		assertEquals(2, saved().size());
		assertEquals("One", saved().get(1).Name);
	}

	@Test
	public void fullAdClosesThenConsentFailsAndServersArePinged() throws Exception {
		seed("One", "127.0.0.1", 999, "Two", "127.0.0.2", 999);
		launch();
		View banner = main.mostCurrent._bannerad.getObject();
		// Robolectric's default screen is 470 high. The banner takes the bottom 50, the add button
		// starts 140 up, and the list ends where the banner starts.
		assertEquals(470 - 50, banner.getTop());
		assertEquals(470 - 140, view("buttonadd").getTop());
		assertEquals(banner.getTop(), list().getBottom());
		// Ads fill in this test, so the full ad loaded at launch.
		assertTrue(main.mostCurrent._fullad.getReady());
		view("btn_starttest").performClick();
		// Both servers get pinged though the consent form fails. The full ad shown on Start Test
		// is no longer ready, since InterstitialAdWrapper.Show clears it.
		runUntil(() -> pinged(0, 1));
		assertTrue(logged("Error: java.lang.Exception: No consent service"));
		assertFalse(main.mostCurrent._fullad.getReady());
	}

	@Test
	public void consentBranches() throws Exception {
		AdViewWrapper.setNoFill(true);
		seed("One", "127.0.0.1", 999);
		launch();
		// Nothing filled at launch, so the full ad failed; fills are then turned back on for the
		// reloads below.
		assertTrue(logged("Full Ad Banner Not Received - Error Code: No fill"));
		AdViewWrapper.setNoFill(false);
		// the form fails and the state stays unknown: no ad is loaded
		main._consentstateavailable();
		runUntil(() -> logged("Error: java.lang.Exception: No consent service"));
		// Runs the events still posted after the error log, so an ad load they started would
		// already be ready at the check.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(main.mostCurrent._fullad.getReady());
		// a non-personalized answer reloads the ads
		ConsentManager.setFormAnswer(ConsentManager.STATE_NON_PERSONALIZED);
		main._consentstateavailable();
		runUntil(() -> main.mostCurrent._fullad.getReady());
		assertTrue(logged("Consent form result: NON_PERSONALIZED, AdFree: false"));
	}

	private static boolean logged(String message) {
		// Matches whole messages only, among those logged under the B4A tag.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("B4A"))
			if (item.msg.equals(message))
				return true;
		return false;
	}
}
