/*
 * Exercises the Framework layer between MainActivity and the game library: lifecycle, keys,
 * touches, dialogs, intents, banner downloads, vibration, window flags and ViewControl's layout.
 * Each test launches MainActivity through StartGame and drives it through the activity, its
 * controller or Framework's static calls. It then idles the main looper and compares the EngineLog
 * lines that record each call into the library. The log is cleared again inside tests, so only the
 * lines of the step under test are compared. Framework.instance, set by the launch, gives access
 * to the GL surface, ViewControl and the startup dialog.
 */
package net.dalrivik.snwbp;

import static net.dalrivik.gp.ps0054.StartGame.await;
import static net.dalrivik.gp.ps0054.StartGame.installPortal;
import static net.dalrivik.gp.ps0054.StartGame.launch;
import static net.dalrivik.gp.ps0054.StartGame.until;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import engine.EngineLog;
import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import net.dalrivik.gp.ps0054.MainActivity;
import net.dalrivik.gp.ps0054.StartGame;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class FrameworkTest {
	private MainActivity activity;

	@Before
	public void clearLog() {
		EngineLog.clear();
	}

	/**
	 * The stage extra is a String, which shows up in the first log line and in the boolean read
	 * further down. Idling lets the work posted during the launch reach the library.
	 */
	private void start() {
		Bundle extras = new Bundle();
		extras.putString("stage", "1");
		activity = launch(extras).get();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static List<String> log() {
		return EngineLog.lines();
	}

	@Test
	public void launchReachesTheGameAndShowsTheGlViewInViewControl() {
		start();
		// The first call the library gets is JNIonCreate, with the package name and the launch
		// extras.
		assertEquals("JNIonCreate(net.dalrivik.gp.ps0054, [stage=1])", log().get(0));
		ViewGroup content = activity.findViewById(android.R.id.content);
		// ViewControl is the content root, and the GL surface is its first child.
		ViewControl viewControl = (ViewControl) content.getChildAt(0);
		assertSame(Framework.instance.glSurface, viewControl.getChildAt(0));
		assertTrue(log().contains("JNIonResume()"));
	}

	@Test
	public void adbOnShowsTheUsbDialogAndNothingReachesTheLibrary() {
		// With ADB enabled, the launch stops at a dialog instead of starting the game.
		Settings.Secure.putInt(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ADB_ENABLED, 1);
		installPortal("0a0b");
		start();
		// The dialog is checked only after the portal has answered, because the game would
		// otherwise not yet have decided to show it.
		assertTrue(until(Framework::isReady)); // the portal has answered
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		// The log is not cleared between these launches, so this final check covers all three of
		// them.
		assertTrue(log().isEmpty());

		// Without the portal installed, the same dialog still comes up, and both its OK and a
		// cancel finish the activity.
		shadowOf(activity.getPackageManager()).deletePackage(StartGame.PORTAL);
		start();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
		start();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		idle();
		assertTrue(activity.isFinishing());
		assertTrue(log().isEmpty());
	}

	private void touch(int action, float x, float y) {
		// The down time and meta state are 0; only the action and coordinates matter for the
		// forwarded event.
		Framework.instance.glSurface.dispatchTouchEvent(
				MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	@Test
	public void touchIsScaledTo480x762WithItsMessageCode() {
		start();
		float x = Framework.instance.glSurface.getWidth() / 2f;
		float y = Framework.instance.glSurface.getHeight() / 2f;
		EngineLog.clear();
		// A move that arrives before any down is not forwarded, which is why four touches give
		// three lines.
		touch(MotionEvent.ACTION_MOVE, x, y);
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_MOVE, x, 0);
		touch(MotionEvent.ACTION_UP, 0, y);
		// The view's centre maps to (240, 381), half of 480x762. Down is sent as 513, move as 512
		// and up as 514, and a coordinate of 0 stays 0.
		assertEquals(Arrays.asList("JNIonTouchEvent(513, 240, 381)", "JNIonTouchEvent(512, 240, 0)",
				"JNIonTouchEvent(514, 0, 381)"), log());
	}

	@Test
	public void keysGoToTheMenuAndSearchIsSwallowed() {
		start();
		EngineLog.clear();
		// Back on key-up asks for the menu with false and Menu with true; Search is consumed but
		// never reaches the library.
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_MENU)));
		assertTrue(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SEARCH)));
		// A key-down goes unhandled and logs nothing.
		assertFalse(Framework.instance.onKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
		assertEquals(Arrays.asList("JNIonCallMenu(false)", "JNIonCallMenu(true)"), log());
	}

	@Test
	public void lifecycleAndNewIntentsReachTheGame() {
		Bundle extras = new Bundle();
		extras.putString("stage", "1");
		org.robolectric.android.controller.ActivityController<MainActivity> controller = launch(extras);
		idle();
		EngineLog.clear();
		MainActivity game = controller.get();
		Configuration turned = new Configuration(game.getResources().getConfiguration());
		turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The configuration change keeps the same activity instance and logs nothing.
		controller.configurationChange(turned);
		assertSame(game, controller.get());
		controller.pause().resume();
		// An event extra is passed to the game, while init_flag true asks the library to restart
		// with the package name instead.
		controller.newIntent(new Intent().putExtra("event", "7"));
		controller.newIntent(new Intent().putExtra("init_flag", true));
		// Stop produces no call; only pause and destroy are logged.
		controller.pause().stop().destroy();
		assertEquals(Arrays.asList("JNIonPause()", "JNIonResume()", "JNIonNewIntent([event=7])",
				"JNIrequestRestart(net.dalrivik.gp.ps0054, [init_flag=true])", "JNIonPause()",
				"JNIonDestroy()"), log());
	}

	@Test
	public void intentsStartThroughLaunchPendingIntentAndResultsComeBack() {
		start();
		Intent pick = new Intent(Intent.ACTION_PICK);
		// The intent is held until launchPendingIntent starts it, which is what hasPendingIntent
		// reports.
		Framework.startActivityForResult(pick, 7);
		assertTrue(Framework.hasPendingIntent());
		Framework.launchPendingIntent();
		assertFalse(Framework.hasPendingIntent());
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("k", "v"));
		// The result reaches the library with the request code 7, RESULT_OK as -1 and the extras.
		assertTrue(log().contains("JNIonActivityResult(7, -1, [k=v])"));
		assertFalse(activity.isFinishing());

		// With true, the browser is opened and the activity finishes.
		Framework.StartBrowser("http://localhost/news", true);
		Framework.launchPendingIntent();
		Intent browser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://localhost/news", browser.getDataString());
		assertTrue(activity.isFinishing());
		// stage was stored as a String, so the boolean read falls back to its default of false.
		assertFalse(Framework.getBooleanExtra("stage", false));
		assertTrue(Framework.getApplicationInfo("net.dalrivik.gp.ps0054", 0) != null);
		assertTrue(Framework.getApplicationInfo("no.such.app", 0) == null);
	}

	@Test
	public void gameDialogsPassTheirButtonsAndDismissOnAndProgressHidesThem() {
		start();
		EngineLog.clear();
		// Dialog 1 has a message and two button labels; dialogId tracks the dialog that is open.
		Framework.appSetDialog(1, "続けますか", "はい", "いいえ", true);
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("続けますか", shadowOf(dialog).getMessage().toString());
		assertEquals(1, Framework.dialogId);

		// Showing progress hides the game dialog behind the startup dialog and records its id in
		// pendingDialog, so that JNIrestoreDialog can bring it back and reset the field to -1.
		Framework.JNIshowProgress("読込中...");
		idle();
		assertFalse(dialog.isShowing());
		assertTrue(Framework.instance.startupDialog.isShowing());
		assertEquals(1, Framework.pendingDialog);
		Framework.JNIrestoreDialog();
		idle();
		assertTrue(dialog.isShowing());
		assertEquals(-1, Framework.pendingDialog);

		EngineLog.clear();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		// -2 is DialogInterface.BUTTON_NEGATIVE, and the click is followed by EndDialog, which
		// clears dialogId to -1.
		assertEquals(Arrays.asList("appSetDialogonClick(-2, false)", "EndDialog()"), log());
		assertEquals(-1, Framework.dialogId);

		// An empty negative label makes a fresh dialog with that button hidden, and its positive
		// click logs -1, DialogInterface.BUTTON_POSITIVE.
		Framework.appSetDialog(1, "次へ", "OK", "", false);
		idle();
		AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
		assertNotSame(dialog, second);
		assertEquals(View.GONE, second.getButton(DialogInterface.BUTTON_NEGATIVE).getVisibility());
		second.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(log().contains("appSetDialogonClick(-1, false)"));

		// Dialog 4's positive button finishes the activity.
		Framework.appSetDialog(4, "", "", "", true);
		idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(activity.isFinishing());
	}

	/** Serves each request with the body given, headers and body in one write. */
	private static Thread serve(ServerSocket server, String... bodies) {
		// Bodies are served in order, one per accepted connection. Any failure, including a
		// request stream that closes early, ends the thread.
		Thread thread = new Thread(() -> {
			for (String body : bodies) {
				try (Socket socket = server.accept()) {
					BufferedReader request = new BufferedReader(new InputStreamReader(socket.getInputStream()));
					// Reads and drops the request line and headers, up to the blank line that ends
					// them.
					while (!request.readLine().isEmpty()) {
					}
					OutputStream out = socket.getOutputStream();
					// The body is ASCII, so its String length equals the byte count given as
					// Content-Length.
					out.write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length() + "\r\n\r\n" + body)
							.getBytes(StandardCharsets.US_ASCII));
					out.flush();
				} catch (Exception e) {
					return;
				}
			}
		});
		thread.start();
		return thread;
	}

	@Test
	public void bannerFilesAreFetchedWhenTheirSizeDiffers() throws Exception {
		start();
		EngineLog.clear();
		// Port 0 picks a free port. The server listens on loopback only, with a backlog of 5.
		try (ServerSocket server = new ServerSocket(0, 5, java.net.InetAddress.getByName("127.0.0.1"))) {
			String base = "http://127.0.0.1:" + server.getLocalPort() + "/";
			// The second body has the same length as the first, and the third is longer.
			serve(server, "aaaa", "bbbb", "cccccc");
			// The second load is answered with bbbb, which is four bytes like the stored aaaa, so
			// the file stays aaaa. The six-byte cccccc then replaces it.
			for (String expected : new String[] { "aaaa", "aaaa", "cccccc" }) {
				EngineLog.clear();
				Framework.JNIloadBanner(base, new String[] { "banner.png" });
				assertTrue(await("JNIonLoadBanner()"));
				// The startup dialog is hidden again once each load reports back.
				assertFalse(Framework.instance.startupDialog.isShowing());
				assertEquals(expected, new String(Files.readAllBytes(
						activity.getFileStreamPath("banner.png").toPath())));
			}
		}
	}

	@Test
	public void vibrationAndKeepScreenOnReachTheDevice() {
		start();
		Vibrator vibrator = (Vibrator) activity.getSystemService(android.content.Context.VIBRATOR_SERVICE);
		Framework.Vibration(120);
		assertEquals(120, shadowOf(vibrator).getMilliseconds());
		// A repeat index of -1 plays the pattern once.
		Framework.Vibration(new long[] { 0, 50, 20 }, -1);
		assertArrayEquals(new long[] { 0, 50, 20 }, shadowOf(vibrator).getPattern());
		Framework.VibrationCancel();
		assertTrue(shadowOf(vibrator).isCancelled());
		// true sets FLAG_KEEP_SCREEN_ON and false clears it; both changes are posted, hence the
		// idles.
		Framework.JNIsetScreenLock(true);
		idle();
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		Framework.JNIsetScreenLock(false);
		idle();
		flags = activity.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	@Test
	@Config(qualifiers = "w1080dp-h1920dp-mdpi")
	public void viewControlScalesOrCentresAndOrientationTakesTwoSteps() {
		start();
		snwGLSurfaceView gl = Framework.instance.glSurface;
		ViewControl viewControl = Framework.instance.viewControl;
		int w = viewControl.getWidth();
		int h = viewControl.getHeight();
		// The scale fits 480x762 inside the view. For example, with w = 1080 and h = 1920, f =
		// min(2.25, 2.52) = 2.25, the GL view is 1080x1714 and its left is 540 - 540 = 0.
		float f = Math.min(w / 480f, h / 762f);
		assertEquals(w / 2 - (int) (240 * f), gl.getLeft());
		assertEquals((int) (f * 480), gl.getWidth());
		assertEquals((int) (f * 762), gl.getHeight());
		// Without scaling, the view keeps 480x762 and is centred, so left = w/2 - 240 and top =
		// h/2 - 381.
		Framework.setScaleable(false);
		idle();
		assertEquals(w / 2 - 240, gl.getLeft());
		assertEquals(h / 2 - 381, gl.getTop());
		assertEquals(762, gl.getHeight());

		EngineLog.clear();
		// A single request changes nothing; the same orientation has to be asked for twice before
		// the library is told and FLAG_FULLSCREEN is set.
		viewControl.setOrientation(1);
		assertTrue(log().isEmpty());
		viewControl.setOrientation(1);
		assertEquals(Arrays.asList("JNIshouldChangeOrientation(1)"), log());
		int flags = activity.getWindow().getAttributes().flags;
		assertTrue((flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		// Orientation 0, also asked for twice, clears FLAG_FULLSCREEN again.
		viewControl.setOrientation(0);
		viewControl.setOrientation(0);
		flags = activity.getWindow().getAttributes().flags;
		assertEquals(0, flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}
}
