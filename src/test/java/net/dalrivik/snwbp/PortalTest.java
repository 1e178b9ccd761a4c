/*
 * Checks the game's link to the portal service: installing a portal with a given signature,
 * launching MainActivity, and following what the bind, shared values, transaction id, tokens and
 * message sends lead to. The portal object that installPortal returns holds the values and status
 * the service answers with. Tests set its fields to steer replies and read them to see what the
 * game wrote. Because the bind and replies arrive asynchronously, StartGame.await and until wait
 * for a log line or a condition. The PortalConnection created by the bind is fetched to simulate a
 * lost service and the reconnect triggered through its owner handler.
 */
package net.dalrivik.snwbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static net.dalrivik.gp.ps0054.StartGame.logged;
import static net.dalrivik.gp.ps0054.StartGame.until;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import engine.EngineLog;
import net.dalrivik.gp.portal.PortalStandIn;
import net.dalrivik.gp.ps0054.MainActivity;
import net.dalrivik.gp.ps0054.StartGame;
import net.dalrivik.snwComm.snwComm;
import net.dalrivik.snwComm.snwCommActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/**
 * Portal launch, values and server messages: MainActivity launched with the stand-in portal
 * installed.
 */
@RunWith(RobolectricTestRunner.class)
public class PortalTest {
  private PortalStandIn portal;

  @Before
  public void setUp() {
    EngineLog.clear();
  }

  /**
   * Installs the portal before the launch so that the launch's bind finds it; the launch has no
   * extras.
   */
  private MainActivity launch(String signature) {
    portal = StartGame.installPortal(signature);
    return StartGame.launch(null).get();
  }

  private static PortalConnection connection() {
    // The game's bind to the portal is the first bound connection.
    return (PortalConnection) shadowOf(RuntimeEnvironment.getApplication())
        .getBoundServiceConnections().get(0);
  }

  private static void click(Dialog dialog, int which) {
    ((AlertDialog) dialog).getButton(which).performClick();
    // Idles so the click's posted work, such as a started activity or a finish, has happened
    // before the caller checks it.
    shadowOf(Looper.getMainLooper()).idle();
  }

  @Test
  public void launchBindsAndStartsGameWithDataPath() throws Exception {
    MainActivity activity = launch("0a0b");
    // nSetSDPath is the last step awaited, so the lines checked below have already been logged by
    // then.
    assertTrue(StartGame.await("nSetSDPath"));
    assertTrue(snwPortalService.isConnected());
    assertTrue(logged("JNIonCreate(net.dalrivik.gp.ps0054, null)"));
    assertTrue(logged("SetonServiceConnected()"));
    assertTrue(logged("nSetPac(" + MainActivity.dataPath + ")"));
    // An empty string means no secondary storage volume was found.
    assertEquals("", Framework.getExternalStoragePath()); // no secondary volume
    assertTrue(Framework.isReady());
    assertFalse(activity.isFinishing());
  }

  @Test
  public void portalSignedOtherwiseIsRefused() {
    // The bind answers on the main looper, during the launch or the wait.
    assertThrows(SecurityException.class, () -> {
      // A portal signed with 0c0d instead of 0a0b makes the bind throw, so the game is never
      // created.
      launch("0c0d");
      StartGame.await("JNIonCreate");
    });
    assertFalse(snwPortalService.isConnected());
    assertFalse(logged("JNIonCreate"));
    assertFalse(Framework.isReady());
  }

  @Test
  public void dataOnSdCardWithoutSdCardShowsDialog3() throws Exception {
    portal = StartGame.installPortal("0a0b");
    portal.setGameTransactionId("tx-1");
    // With this value and a transaction id set, the launch stops at dialog 3 instead of creating
    // the game.
    portal.setSharedInt("data_external_ps0054", 2);
    MainActivity activity = StartGame.launch(null).get();
    assertTrue(until(() -> Framework.dialogId == 3));
    assertTrue(shadowOf(activity).getDialogById(3).isShowing());
    assertFalse(logged("JNIonCreate"));
    assertFalse(Framework.isReady());
  }

  @Test
  @Config(qualifiers = "w1080dp-h1920dp-mdpi")
  public void valuesTransactionIdTokenAndFullScaleGoThroughPortal() throws Exception {
    portal = StartGame.installPortal("0a0b");
    portal.setSharedBoolean("full_scale", true);
    ActivityController<MainActivity> controller = StartGame.launch(null);
    assertTrue(StartGame.await("nSetSDPath"));

    // Each setter goes through the connected service into the portal's shared map, and each getter
    // reads back from it. A key that was never set reads as false.
    snwPortalService.setSharedInt("i", 7);
    // 1L << 40 does not fit in an int, so a round trip through the long setter is checked.
    snwPortalService.setSharedLong("l", 1L << 40);
    snwPortalService.setSharedString("s", "text");
    snwPortalService.setSharedBoolean("b", true);
    snwPortalService.setGameTransactionId("tx-9");
    assertEquals("text", portal.shared.get("s"));
    assertEquals(7, snwPortalService.getSharedInt("i"));
    assertEquals(1L << 40, snwPortalService.getSharedLong("l"));
    assertTrue(snwPortalService.getSharedBoolean("b"));
    assertFalse(snwPortalService.getSharedBoolean("unset"));
    assertEquals("tx-9", portal.transactionId);
    assertEquals("tx-9", snwPortalService.getGameTransactionId());

    // A resume fetches a fresh token for the game.
    String before = EngineLog.lines().stream().filter(l -> l.startsWith("JNIsetToken"))
        .reduce((a, b) -> b).get();
    EngineLog.clear();
    controller.pause().resume();
    assertTrue(logged("JNIonPause()"));
    assertTrue(logged("JNIsetToken(token-"));
    assertFalse(logged(before));

    // full_scale: the GL view keeps its 480x762 size, centred, instead of filling the width.
    shadowOf(Looper.getMainLooper()).idle();
    snwGLSurfaceView gl = Framework.instance.glSurface;
    assertEquals(480, gl.getWidth());
    assertEquals(762, gl.getHeight());
    // (1080 - 480) / 2 = 300.
    assertEquals((1080 - 480) / 2, gl.getLeft());
  }

  @Test
  public void messageResponseReachesGame() throws Exception {
    MainActivity activity = launch("0a0b");
    assertTrue(StartGame.await("nSetSDPath"));
    // 0 is the result returned when the send is accepted, and the game's JNIonResponse echoes the
    // status, the body and the flag.
    assertEquals(0, snwComm.send("hello".getBytes(), 1, true));
    assertTrue(StartGame.await("JNIonResponse(0, hello, true)"));
    assertNull(shadowOf(activity).getDialogById(2));
  }

  @Test
  public void errorStatusGoesThroughCommDialog() throws Exception {
    MainActivity activity = launch("0a0b");
    assertTrue(StartGame.await("nSetSDPath"));
    // The portal answers with this status, and a non-zero status opens dialog 2 alongside the
    // response.
    portal.status = 5;
    snwComm.send("hello".getBytes(), 1, true);
    assertTrue(StartGame.await("JNIonResponse(5, hello, true)"));
    Dialog dialog = shadowOf(activity).getDialogById(2);
    assertTrue(dialog.isShowing());

    // Retry: snwCommActivity resends the kept request and reports back.
    portal.status = 0;
    EngineLog.clear();
    click(dialog, DialogInterface.BUTTON_POSITIVE);
    IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
    // The positive button starts snwCommActivity for a result, carrying the request to resend.
    assertEquals(snwComm.REQUEST_RETRY, started.requestCode);
    // Creating the activity from the recorded intent does the resend, so the now-successful
    // response reaches the game.
    snwCommActivity comm = Robolectric.buildActivity(snwCommActivity.class, started.intent)
        .create().get();
    assertTrue(StartGame.await("JNIonResponse(0, hello, true)"));
    assertTrue(comm.isFinishing());
    assertEquals(Activity.RESULT_OK, shadowOf(comm).getResultCode());
    shadowOf(activity).receiveResult(started.intent, shadowOf(comm).getResultCode(),
        shadowOf(comm).getResultIntent());
    assertTrue(logged("JNIonActivityResult(21335, -1, "));

    // A resend without the portal fails: dialog 0 in snwCommActivity.
    PortalServiceBridge.portalService = null;
    snwCommActivity failing = Robolectric.buildActivity(snwCommActivity.class, started.intent)
        .create().get();
    // Dialog 0 stays up and the activity waits until its OK is clicked before finishing.
    assertTrue(until(() -> shadowOf(failing).getDialogById(0) != null));
    assertTrue(shadowOf(failing).getDialogById(0).isShowing());
    assertFalse(failing.isFinishing());
    click(shadowOf(failing).getDialogById(0), DialogInterface.BUTTON_POSITIVE);
    assertTrue(failing.isFinishing());

    // Cancel: no resend, and the cancel is kept until the game sends anew.
    connection().owner.sendMessage(null);
    assertTrue(until(() -> snwPortalService.isConnected()));
    portal.status = 5;
    snwComm.send("again".getBytes(), 1, true);
    assertTrue(StartGame.await("JNIonResponse(5, again, true)"));
    // The earlier dialog 2 object is clicked again. Cancel sets the cancelled flag and starts no
    // retry activity.
    click(dialog, DialogInterface.BUTTON_NEGATIVE);
    assertTrue(snwComm.cancelled);
    assertNull(shadowOf(activity).getNextStartedActivityForResult());
    // A new send from the game clears the cancel.
    snwComm.send("new".getBytes(), 1, true);
    assertFalse(snwComm.cancelled);
  }

  @Test
  public void portalLostFinishesAppAndReconnects() throws Exception {
    MainActivity activity = launch("0a0b");
    assertTrue(StartGame.await("nSetSDPath"));
    PortalConnection connection = connection();
    // A disconnect finishes the activity, and later sends return 1 instead of 0.
    connection.onServiceDisconnected(null);
    assertFalse(snwPortalService.isConnected());
    assertTrue(activity.isFinishing());
    assertEquals(1, snwComm.send("lost".getBytes(), 1, true));

    EngineLog.clear();
    // The owner handler retries the bind; the game is paused while reconnecting and then gets a
    // new token.
    connection.owner.sendMessage(null); // RetryConnectTask
    assertTrue(StartGame.await("SetonServiceConnected()"));
    assertTrue(snwPortalService.isConnected());
    assertTrue(logged("JNIonPause()")); // paused while connecting
    assertTrue(logged("JNIsetToken(token-"));
  }
}
