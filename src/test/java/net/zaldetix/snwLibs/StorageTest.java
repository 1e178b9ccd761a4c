/*
 * Tests how MainActivity gets and keeps access to an SD-card folder when the portal reports that
 * the game data is stored there. Such a launch stops at dialog 3, whose OK opens the system folder
 * picker. A picked volume root is stored in the ExternalStrageInfo preferences, and the game
 * starts only once that tree can be listed. Whether a tree can be listed depends on registering
 * the Documents provider, which answers differently for the three tree ids. The SdCard shadow adds
 * a second external files directory when asked, so that secondary storage can be detected.
 */
package net.zaldetix.snwLibs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;

import engine.EngineLog;
import java.io.File;
import net.dalrivik.gp.portal.PortalStandIn;
import net.dalrivik.gp.ps0054.MainActivity;
import net.dalrivik.gp.ps0054.StartGame;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContextImpl;

/** SD-card access, through MainActivity as launched. */
@RunWith(RobolectricTestRunner.class)
public class StorageTest {
	static final String TREE = "content://com.android.externalstorage.documents/tree/";
	/**
	 * %3A is an encoded colon, so each tree ends right after its volume id and names that volume's
	 * root.
	 */
	static final String ROOT = TREE + "1A2B-3C4D%3A", UNREADABLE = TREE + "0000-0000%3A";
	static final String REVOKED = TREE + "5E6F-7A8B%3A";

	/** The documents provider: the children of any tree but 0000-0000 can be listed; the grant
	 * for 5E6F-7A8B is revoked. */
	public static class Documents extends ContentProvider {
		public boolean onCreate() { return true; }
		/**
		 * Query throws SecurityException for the revoked tree and returns null for the unreadable
		 * one. Any other tree gets an empty cursor with the requested columns, which counts as
		 * listable.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			if (u.toString().contains("5E6F-7A8B")) {
				throw new SecurityException("Permission Denial");
			}
			return u.toString().contains("0000-0000") ? null : new MatrixCursor(p);
		}
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	@Before
	public void setUp() {
		EngineLog.clear();
	}

	@After
	public void tearDown() {
		// sd is static, so it is reset to keep later tests at a single volume.
		SdCard.sd = null;
	}

	private static void readable() {
		// Until this provider is registered, no tree URI can be queried, so a kept root does not
		// yet start the game.
		Robolectric.setupContentProvider(Documents.class, "com.android.externalstorage.documents");
	}

	/** Launches with the portal set for data on the SD card; returns the activity at dialog 3. */
	private static MainActivity atSdAccessDialog() {
		PortalStandIn portal = StartGame.installPortal("0a0b");
		// This value tells the launch that the data is on the SD card, which leads to dialog 3.
		portal.setSharedInt("data_external_ps0054", 2);
		portal.setGameTransactionId("tx-1");
		MainActivity activity = StartGame.launch(null).get();
		// The dialog is shown only after the portal answers, hence the wait.
		assertTrue(StartGame.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
		AlertDialog dialog3 = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog3.isShowing());
		assertTrue(shadowOf(dialog3).getMessage().toString().startsWith("SDカードのアクセス許可"));
		return activity;
	}

	/** Asserts that the folder picker was just opened, and returns its intent. */
	private static Intent pickerOpened(Activity activity) {
		IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, next.intent.getAction());
		// Picker results come back to the activity with this request code.
		assertEquals(32768, next.requestCode);
		return next.intent;
	}

	/** Dialog 3's OK: the picker opens. */
	private static Intent openPicker(MainActivity activity) {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The game is not created before access is granted, so the library has seen no call.
		assertTrue(EngineLog.lines().isEmpty()); // nothing reaches the library before JNIonCreate
		return pickerOpened(activity);
	}

	private static void pick(MainActivity activity, Intent picker, int result, String tree) {
		shadowOf(activity).receiveResult(picker, result,
				tree == null ? null : new Intent().setData(Uri.parse(tree)));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The ConfirmDialog that the manager shows, as shown. */
	private static AlertDialog confirmDialog(Activity activity) {
		ConfirmDialog confirm = (ConfirmDialog) activity.getFragmentManager()
				.findFragmentByTag("snwExternalStorageManager");
		assertTrue(confirm.getDialog().isShowing());
		return (AlertDialog) confirm.getDialog();
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("ExternalStrageInfo", Context.MODE_PRIVATE);
	}

	private static String kept(Context context) {
		// The permitted trees are kept as one comma-separated string, null until something is
		// stored.
		return prefs(context).getString("PermittedUriArray", null);
	}

	private static boolean logged(String prefix) {
		return EngineLog.lines().stream().anyMatch(l -> l.startsWith(prefix));
	}

	@Test
	public void sdAccessDialogCancelFinishesApp() {
		MainActivity activity = atSdAccessDialog();
		ShadowAlertDialog.getLatestAlertDialog().cancel();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
		assertFalse(logged("JNIonCreate"));
	}

	@Test
	public void sdCardRootIsKeptOnceAndStartsGameWhenReadable() {
		MainActivity activity = atSdAccessDialog();
		Intent picker = openPicker(activity);
		pick(activity, picker, Activity.RESULT_OK, ROOT);
		// The root is stored even though it cannot be read yet.
		assertEquals(ROOT, kept(activity));
		assertFalse(logged("JNIonCreate")); // the tree can't be read yet

		readable();
		pick(activity, picker, Activity.RESULT_OK, ROOT);
		// Picking the same root again leaves exactly one entry, not ROOT,ROOT, and this time the
		// game starts.
		assertEquals(ROOT, kept(activity));
		assertTrue(logged("JNIonCreate(net.dalrivik.gp.ps0054"));
	}

	@Test
	public void otherFolderAsksToPickAgain() {
		MainActivity activity = atSdAccessDialog();
		Intent picker = openPicker(activity);
		// A subfolder of the volume is not accepted, so a confirmation dialog comes up instead.
		String music = TREE + "1A2B-3C4D%3AMusic";

		pick(activity, picker, Activity.RESULT_OK, music);
		AlertDialog confirm = confirmDialog(activity);
		// Confirming reopens the picker.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(confirm.isShowing());
		pickerOpened(activity);

		pick(activity, picker, Activity.RESULT_OK, music);
		confirm = confirmDialog(activity);
		// Declining closes the dialog without reopening the picker, stores nothing and leaves the
		// game not started.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(confirm.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		assertNull(kept(activity));
		assertFalse(logged("JNIonCreate"));
	}

	@Test
	public void cancelledPickIsHandledAndKeepsNothing() {
		MainActivity activity = atSdAccessDialog();
		// Even with trees listable, a cancelled pick stores nothing, passes no activity result to
		// the library and does not finish the app.
		readable();
		pick(activity, openPicker(activity), Activity.RESULT_CANCELED, null);
		assertNull(kept(activity));
		assertFalse(logged("JNIonCreate"));
		assertFalse(logged("JNIonActivityResult"));
		assertFalse(activity.isFinishing());
	}

	/** Launches with the portal at its defaults: the game starts. */
	private static MainActivity started() {
		StartGame.installPortal("0a0b");
		MainActivity activity = StartGame.launch(null).get();
		assertTrue(StartGame.await("JNIonCreate"));
		return activity;
	}

	@Test
	public void accessibleTreeSkipsUnreadableOnes() {
		MainActivity activity = started();
		assertNull(ExternalStorageManager.getAccessibleTreeUri());
		readable();
		prefs(activity).edit().putString("PermittedUriArray", UNREADABLE).commit();
		// An entry whose query returns null is skipped, leaving no result.
		assertNull(ExternalStorageManager.getAccessibleTreeUri());
		// The revoked entry throws, and that too is skipped, so the scan reaches ROOT as the first
		// tree that can be listed.
		prefs(activity).edit().putString("PermittedUriArray", UNREADABLE + "," + REVOKED + "," + ROOT).commit();
		assertEquals(Uri.parse(ROOT), ExternalStorageManager.getAccessibleTreeUri());
	}

	/** Robolectric's ContextImpl gives one volume; this one adds an SD card when sd is set. */
	@Implements(className = "android.app.ContextImpl")
	public static class SdCard extends ShadowContextImpl {
		static File sd = null;
		@Implementation
		protected File[] getExternalFilesDirs(String type) {
			File[] dirs = super.getExternalFilesDirs(type);
			// The primary directory from the base implementation stays first, and the SD card is
			// appended as the second volume.
			return sd == null ? dirs : new File[] { dirs[0], sd };
		}
	}

	@Test
	@Config(shadows = SdCard.class)
	public void secondaryStorageOnlyWithSecondVolume() {
		started();
		assertFalse(ExternalStorageManager.hasSecondaryStorage());
		// Once a second directory exists, hasSecondaryStorage returns true; the path does not have
		// to exist on disk.
		SdCard.sd = new File("/storage/1A2B-3C4D/Android/data/net.dalrivik.gp.ps0054/files");
		assertTrue(ExternalStorageManager.hasSecondaryStorage());
	}
}
