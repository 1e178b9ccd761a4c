/*
 * Drives the expansion-file download end to end under Robolectric, calling Framework's static
 * JNIGP entry points as the game library would. The download service is built and registered for
 * binding before MainActivity is launched. Results are checked in two places: the ProgressDialog
 * held by Framework.instance, and the JNIonDownload lines that EngineLog records for the library.
 * Posted work runs only when a test idles the main looper, so each call is followed by an idle
 * before its effects are asserted.
 */
package net.dalrivik.snwbp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.Helpers;

import engine.EngineLog;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import net.dalrivik.gp.ps0054.MainActivity;
import net.dalrivik.gp.ps0054.StartGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The expansion-file download, through MainActivity as launched and the download service.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadTest {
  private Application app;
  /** MainActivity, seen as snwActivity for its package-visible members. */
  private snwActivity activity;
  /**
   * Robolectric records a startService call without running the service, so tests pass the
   * recorded intent to this instance's onStartCommand themselves.
   */
  private snwDownloaderService service;
  /**
   * Read from Framework.instance after the launch, so it is the dialog that the framework itself
   * updates.
   */
  private ProgressDialog dialog;

  @Before
  public void setUp() {
    // EngineLog is reached through static calls, so lines from an earlier test would stay here
    // unless cleared.
    EngineLog.clear();
    app = RuntimeEnvironment.getApplication();
    // The service must exist before launch so that its binder can be registered for any bind to
    // its component.
    service = Robolectric.buildService(snwDownloaderService.class).create().get();
    ComponentName name = new ComponentName(app, snwDownloaderService.class);
    // The intent carries only the component name, so a bind to the download service gets this
    // instance's binder.
    shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(name),
        name, service.onBind(null));
    activity = StartGame.launch(null).get();
    // Framework.instance is only valid after the launch above has run.
    dialog = Framework.instance.downloadDialog;
  }

  @Test
  public void initializeDownloadStartsServiceAndPassesStates() throws Exception {
    // With a main expansion file in the save path, nothing is to download.
    File mainFile = new File(Helpers.getSaveFilePath(app),
        Helpers.getExpansionAPKFileName(app, true, 1));
    mainFile.getParentFile().mkdirs();
    assertTrue(mainFile.createNewFile());
    Framework.JNIGPinitializeDownload();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    // A count of 1 shows that no startService was added to the bind.
    assertEquals(1, shadowOf(app).getAllStartedServices().size()); // bound only
    assertEquals(List.of("JNIonDownloadStartResult(0)"), downloadLog());

    EngineLog.clear();
    // Cleared so that the next count covers only the second initialization.
    shadowOf(app).clearStartedServices();
    // Once the file is gone, the download is needed and the result turns from 0 to 1.
    mainFile.delete();
    Framework.JNIGPinitializeDownload();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    assertTrue(dialog.isShowing());
    // Cancel stays disabled until the service reports its first state.
    assertFalse(cancelButtonEnabled());
    List<Intent> started = shadowOf(app).getAllStartedServices();
    // Entry 1 is the startService intent that the assertion below checks.
    assertEquals(2, started.size()); // bound, then started
    assertEquals(snwDownloaderService.class.getName(), started.get(1).getComponent().getClassName());
    assertEquals(List.of("JNIonDownloadStartResult(1)"), downloadLog());

    // The licence server's stand-in refuses: 2 fetching the URL, 3 connecting, 15 unlicensed.
    service.onStartCommand(started.get(1), 0, 1);
    // Running one task delivers only the first state report, so its message and the newly enabled
    // cancel button can be checked before the rest of the queue runs.
    shadowOf(Looper.getMainLooper()).runOneTask();
    assertEquals("URL取得中...", message());
    assertTrue(cancelButtonEnabled());
    idle();
    // After states 3 and 15, the dialog still shows the connecting message; state 15 does not
    // replace it.
    assertEquals("接続中...", message());
    assertEquals(List.of("JNIonDownloadStartResult(1)", state(2), state(3), state(15)),
        downloadLog());
  }

  @Test
  public void progressReachesDialog() {
    startDownload();
    // The arguments are the overall total, the progress, the time remaining in milliseconds and
    // the speed. The first report makes the dialog determinate with max 1000.
    activity.onDownloadProgress(new DownloadProgressInfo(1000, 100, 0, 0));
    assertFalse(dialog.isIndeterminate());
    assertEquals(1000, dialog.getMax());
    assertEquals(100, dialog.getProgress());
    activity.onDownloadProgress(new DownloadProgressInfo(1000, 400, 65000, 12.5f));
    assertEquals(400, dialog.getProgress());
    // 65000 ms is 65 seconds, formatted as 0:01:05, and a speed of 12.5 is printed with two
    // decimals as 12.50KB/s.
    assertEquals("ダウンロード中...\n残り時間:0:01:05  12.50KB/s", message());
    // The library can also set the progress directly; it goes from 400 to 700 while max stays
    // 1000.
    Framework.JNIGPsetDownloadProgress(700);
    assertEquals(700, dialog.getProgress());
    Framework.JNIGPdownloadSetVisible(false);
    assertFalse(dialog.isShowing());
  }

  @Test
  public void cancelPausesThenResumeAndStop() {
    startDownload();
    EngineLog.clear();
    // The negative button pauses the download, reported as state -1 and then state 7.
    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    idle();
    assertEquals(List.of(state(-1), state(7)), downloadLog());

    EngineLog.clear();
    // Each resume reruns the whole refused sequence, so after the two calls the log holds 2, 3, 15
    // twice.
    Framework.JNIGPresumeDownload();
    idle();
    assertTrue(dialog.isShowing());
    Framework.JNIGPresumeOnCellular();
    idle();
    assertEquals(List.of(state(2), state(3), state(15), state(2), state(3), state(15)),
        downloadLog());

    // Stopping both stops the started service and unbinds its single connection.
    Framework.JNIGPstopDownloadService();
    assertEquals(snwDownloaderService.class.getName(),
        shadowOf(app).getNextStoppedService().getComponent().getClassName());
    assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
  }

  @Test
  public void verifyDialog() {
    // The verify dialog takes the amount to check as its max, starts at 0, and can be neither
    // dismissed nor cancelled.
    Framework.JNIGPsetupCRCdialog(500);
    idle();
    assertTrue(dialog.isShowing());
    assertEquals("検証中...", message());
    assertEquals(500, dialog.getMax());
    assertEquals(0, dialog.getProgress());
    assertFalse(shadowOf(dialog).isCancelable());
    assertFalse(cancelButtonEnabled());
  }

  @Test
  public void initFrameworkHandsOverExpansionFilesNewestFirst() {
    // The main file has version 10, type 1 and 300 bytes; the patch has version 12, type 2 and 50
    // bytes, and it is listed second here.
    activity.expansionFiles = new ExpansionFileInfo[] { file(true, 10, 1, 300),
        file(false, 12, 2, 50) };
    activity.initFramework("ps0054", true);
    String pkg = app.getPackageName();
    // The library gets the save path with a trailing slash, then file names, types and sizes as
    // parallel arrays with the patch first, so index 0 is version 12.
    assertTrue(EngineLog.lines().contains("JNIsetAPKfileInfo(" + Helpers.getSaveFilePath(app)
        + "/, [patch.12." + pkg + ".obb, main.10." + pkg + ".obb], [2, 1], [50, 300])"));
    // The dialog max is the sum of the file sizes: 50 + 300 = 350.
    assertEquals(350, Framework.instance.downloadDialog.getMax());
  }

  /** JNIGPinitializeDownload, then the service starts as Android would start it. */
  private void startDownload() {
    // No main file exists here, so initialization starts the service and the recorded intent is
    // taken next.
    Framework.JNIGPinitializeDownload();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 1);
    idle();
  }

  private static void idle() {
    shadowOf(Looper.getMainLooper()).idle();
  }

  private boolean cancelButtonEnabled() {
    return dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isEnabled();
  }

  private String message() {
    return shadowOf(dialog).getMessage().toString();
  }

  private static String state(int state) {
    return "JNIonDownloadStateChanged(" + state + ")";
  }

  /** The download calls that the game library received. */
  private static List<String> downloadLog() {
    // Keeps only the download callbacks, so other library calls made by the launch do not affect
    // the comparisons.
    return EngineLog.lines().stream().filter(line -> line.startsWith("JNIonDownload"))
        .collect(Collectors.toList());
  }

  /**
   * Builds a file description with only the fields that initFramework passes on.
   */
  private static ExpansionFileInfo file(boolean isMain, int versionCode, int type, int size) {
    ExpansionFileInfo file = new ExpansionFileInfo();
    file.isMain = isMain;
    file.versionCode = versionCode;
    file.fileType = type;
    file.fileSize = size;
    return file;
  }
}
