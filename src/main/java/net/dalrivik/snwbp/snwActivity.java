/*
 * Base activity that sets up the game and routes lifecycle, dialog, key and activity-result events
 * to its Framework. startGame creates the Framework and either initializes it at once or, when the
 * portal is installed, sets a GamePortalCallback instead. A granted storage tree in
 * onActivityResult can also trigger initialization. initFramework loads the native library and
 * passes ordered expansion-file paths, types and sizes to native code. The activity is also the
 * downloader client: startDownload creates the client stub and starts the service, whose progress
 * and state callbacks update the framework's download dialog and are forwarded to native code.
 */
package net.dalrivik.snwbp;

import android.app.Activity;
import android.app.Dialog;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Messenger;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;
import com.google.android.vending.expansion.downloader.IStub;
import com.google.android.vending.expansion.downloader.impl.DownloaderService;

import java.io.File;
import java.util.Locale;

import net.zaldetix.snwLibs.ExternalStorageManager;
import net.zaldetix.snwLibs.snwFile;
import net.dalrivik.gp.ps0054.R;

/**
 * snwActivityクラスはActivityクラスを継承したすべてのクラスで実装しなければならない、基本機能を提供します。
 * 
 */
public abstract class snwActivity extends Activity implements
    IDownloaderClient {

  /**
   * Null until startGame and again after onDestroy, so most callbacks check it before use.
   */
  Framework framework = null;

  // java framework
  // ---------------
  private IStub downloaderClientStub = null;
  /**
   * Null until onServiceConnected creates the proxy. setDownloadPaused and resumeDownload call it
   * without a check.
   */
  private IDownloaderService downloaderService;

  /**
   * True until the first progress report after startDownload. That report sets the dialog's
   * maximum and enables cancel.
   */
  private boolean firstProgress = true;

  // native framework
  // ---------------
  /** ゲームアイコンのリソースID */
  int iconResId = -1;
  /** ゲーム名称 */
  String gameName = "";

  /** sdカードに必要なファイルが用意されて居る場合はtrue */
  boolean expansionReady = false;
  /** 拡張ファイル情報 */
  ExpansionFileInfo[] expansionFiles = null;

  /**
   * ゲームを開始します。
   * 
   * @param savedInstanceState
   *          中断していた場合の復帰用ポインタ
   * @param name
   *          ゲーム名称
   */
  public final void startGame(final Bundle savedInstanceState,
      final String name) {
    // Activity.onCreate runs here. The no-title feature is requested right after, since window
    // features must be requested before content is set.
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    ExternalStorageManager.attach(this);
    snwFile.init(this);

    iconResId = R.drawable.icon;
    gameName = name;

    // Both are reset on each start, so initFramework registers no expansion files unless
    // expansionFiles is set before it runs.
    expansionReady = false;
    expansionFiles = null;

    framework = new Framework(this);

    // With the portal installed, ready stays unset and initialization waits. Otherwise the
    // framework is marked ready and initialized now.
    if (Framework.isPortalInstalled()) {
      framework.setPortalCallback(new GamePortalCallback(this));
    } else {
      framework.ready = true;
      initFramework(gameName, expansionReady);
    }
  }

  /**
   * ネイティブライブラリを読み込み、拡張ファイル情報を渡してフレームワークを初期化します。
   * 
   * @param name
   *          読み込むライブラリ名
   * @param expReady
   *          フレームワークに渡すフラグ
   */
  void initFramework(String name, boolean expReady) {
    // Stays -1 unless expansion files are registered, so the dialog maximum below is set only from
    // their sizes.
    int maxExpSize = -1;
    // Native loading and file registration are skipped when ADB is enabled or the framework is not
    // ready. initGame still runs in every case.
    if (!Framework.isAdbEnabled()) {
      if (Framework.isReady()) {
        System.loadLibrary(name);
        // ファイルが2つの場合は versionCode の大きい方が先にくるように並べ替えます。
        if (expansionFiles != null) {
          String expPath[] = new String[expansionFiles.length];
          int expType[] = new int[expansionFiles.length];
          int size[] = new int[expansionFiles.length];
          int index[] = { 0, 1 };
          // Example: versionCode 3 at [0] and 5 at [1] give index {1,0}, so file [1] fills slot 0
          // and file [0] fills slot 1. In every other case the given order is kept.
          if ((expansionFiles.length == 2)
              && (expansionFiles[0].versionCode < expansionFiles[1].versionCode)) {
            index[0] = 1;
            index[1] = 0;
          }
          maxExpSize = 0;
          for (int i = 0; i < expansionFiles.length; i++) {
            expPath[index[i]] = Helpers.getExpansionAPKFileName(this,
                expansionFiles[i].isMain, expansionFiles[i].versionCode);
            expType[index[i]] = expansionFiles[i].fileType;
            size[index[i]] = expansionFiles[i].fileSize;
            // Sums all file sizes. For sizes 100 and 200, the dialog maximum becomes 300.
            maxExpSize += expansionFiles[i].fileSize;
          }
          // The save directory is sent with a trailing slash. All three arrays share the sorted
          // slot order.
          Framework.JNIsetAPKfileInfo(Helpers
              .getSaveFilePath(this) + "/", expPath, expType, size);
        }
      }
    }
    framework.initGame(expReady);
    if (0 < maxExpSize) {
      framework.downloadDialog.setMax(maxExpSize);
    }
  }

  /**
   * 2番目の外部ストレージのルートパスを返します。取得できない場合は空文字列を返します。
   */
  static String getSecondaryStorageRoot(final snwActivity activity) {
    String root;
    // getExternalFilesDirs exists from KitKat on. Below that, or with no second volume, the empty
    // string is returned.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      File[] externalFilesDirs = activity.getExternalFilesDirs(null);
      if (externalFilesDirs.length >= 2 && externalFilesDirs[1] != null) {
        // The match ignores case. For example, /storage/sd/Android/data/pkg/files yields
        // /storage/sd.
        int dataIndex = externalFilesDirs[1].toString()
            .toLowerCase(Locale.ENGLISH).indexOf("/android/data");
        root = externalFilesDirs[1].toString().substring(0, dataIndex);
      } else {
        root = "";
      }
    } else {
      root = "";
    }
    return root;
  }

  /**
   * ゲームメインスレッドが一時停止された際に呼び出されます。
   */
  @Override
  protected void onPause() {
    super.onPause();
    if (null != framework) {
      framework.pauseGame();
    }
    // The client stub exists only between startDownload and stopDownload. Download callbacks are
    // detached while paused and reattached in onResume.
    if (null != downloaderClientStub) {
      Log.d("snwbp/j", "onPause:mDownloaderClientStub.disconnect(this)");
      downloaderClientStub.disconnect(this);
    }
  }

  /***
   * ゲームメインスレッドが再開された際に呼び出されます。
   */
  @Override
  protected void onResume() {
    super.onResume();
    if (null != framework) {
      framework.resumeGame();
    }
    if (null != downloaderClientStub) {
      Log.d("snwbp/j", "onResume:mDownloaderClientStub.connect(this)");
      downloaderClientStub.connect(this);
    }
  }

  /**
   * ゲームを終了します。
   */
  @Override
  public void onDestroy() {

    if (null != framework) {
      framework.destroyGame();
      framework = null;
    }
    if (null != downloaderClientStub) {
      // The downloader service is stopped only if a download was started and not already stopped.
      stopService(new Intent(this, snwDownloaderService.class));
    }
    ExternalStorageManager.detach();
    // The process is killed right after this, so static state such as Framework.instance and the
    // portal binder does not carry into a later launch.
    super.onDestroy();
    /*********************************************************************
     * kill me! かならすコロシテやる…!!
     *********************************************************************/
    android.os.Process.killProcess(android.os.Process.myPid());
  }

  /**
   * PendingIntenｔから再開時に呼び出されます。アクティビティはすでに一度インスタンスされている状態ですが、
   * 中断されていた状態かも知れません。
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);

    if (null != framework) {
      framework.handleNewIntent(intent);
    }
  }

  /**
   * ダウンロードを一時停止または再開します。
   */
  public final void setDownloadPaused(final boolean paused) {
    if (paused) {
      // Needs downloaderService, which is null until the downloader service connects. Resuming also
      // shows the download dialog again.
      downloaderService.requestPauseDownload();
    } else {
      downloaderService.requestContinueDownload();
      if (null != framework) {
        framework.downloadDialog.show();
      }
    }
  }

  /**
   * ダウンロードをレジュームします。
   */
  public final void resumeDownload() {
    // Resuming this way lets the download continue over cellular data. downloaderService must
    // already be connected.
    downloaderService.setDownloadFlags(IDownloaderService.FLAGS_DOWNLOAD_OVER_CELLULAR);
    downloaderService.requestContinueDownload();
  }

  /**
   * ダウンロードを停止します。
   */
  public final void stopDownload() {
    if (null != downloaderClientStub) {
      downloaderClientStub.disconnect(this);
      stopService(new Intent(this, snwDownloaderService.class));
      // Clearing the stub stops onPause, onResume and onDestroy from touching the download client
      // afterward.
      downloaderClientStub = null;
    }
  }

  /***
   * プロンプトや画面遷移の終了時に自動的に呼び出されます。
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // ExternalStorageManager handles its own request codes first. Only a granted tree URI makes the
    // framework ready and starts it. Every other result goes to the framework.
    if (ExternalStorageManager.onActivityResult(requestCode, resultCode, data)) {
      if (ExternalStorageManager.getAccessibleTreeUri() != null) {
        framework.ready = true;
        initFramework(gameName, expansionReady);
        // onResume is called directly so resumeGame and the stub connection happen right after
        // initialization.
        onResume();
      }
    } else if (null != framework) {
      framework.onActivityResult(requestCode, resultCode, data);
    }
  }

  /**
   * フレームワークのダイアログを生成します。
   */
  @Override
  protected Dialog onCreateDialog(final int id) {
    // Without a framework no dialog is created.
    return null != framework ? framework.createDialog(id) : null;
  }

  /**
   * ダイアログが画面上に再配置される際に呼び出されます。
   */
  @Override
  protected void onPrepareDialog(final int id, final Dialog dialog) {
    if (null != framework) {
      framework.configureDialog(id, dialog);
    }
  }

  /**
   * キーイベントをフレームワークに伝達します。
   */
  @Override
  public boolean dispatchKeyEvent(KeyEvent event) {
    // The framework sees each key first. Only keys it does not handle reach the default dispatch.
    if (framework != null && framework.onKeyEvent(event)) {
      return true;
    } else {
      return super.dispatchKeyEvent(event);
    }
  }

  // callback
  //
  /**
   * ダウンロード進捗を表示できるようにします。
   */
  @Override
  public final void onDownloadProgress(DownloadProgressInfo progress) {
    if (null != framework) {
      // The first report makes the dialog determinate, uses the overall total as its maximum and
      // enables cancel. Later reports add remaining time and speed to the message.
      if (this.firstProgress) {
        this.firstProgress = false;
        framework.setCancelButtonEnabled(true);
        framework.downloadDialog.setIndeterminate(false);
        framework.downloadDialog.setMax((int) progress.mOverallTotal);
        framework.downloadDialog.setMessage("ダウンロード中...\n");
      } else {
        framework.downloadDialog.setMessage("ダウンロード中...\n" + "残り時間:"
            + Helpers.getTimeRemaining(progress.mTimeRemaining) + "  "
            + Helpers.getSpeedString(progress.mCurrentSpeed) + "KB/s");
      }
      // Progress is updated on every report, including the first.
      framework.downloadDialog.setProgress((int) progress.mOverallProgress);
    }
  }

  // callback
  //
  /**
   * ダウンロードステータスを伝達します。
   */
  @Override
  public final void onDownloadStateChanged(int newState) {
    switch (newState) {
    // Only these two states change the dialog. Every state, these included, is still passed to
    // native code.
    case STATE_FETCHING_URL:
      if (null != framework) {
        framework.setCancelButtonEnabled(true);
        framework.downloadDialog.setMessage("URL取得中...");
      }
      break;
    case STATE_CONNECTING:
      if (null != framework) {
        framework.setCancelButtonEnabled(true);
        framework.downloadDialog.setMessage("接続中...");
      }
      break;
    }
    Framework.JNIonDownloadStateChanged(newState);
  }

  // callback
  //
  /**
   * ダウンロードサービスに接続できるようにします。
   */
  @Override
  public final void onServiceConnected(Messenger m) {
    // The proxy reaches the service through its Messenger. Registering the stub's messenger lets
    // the service report back. The stub already exists, because startDownload creates it before
    // connecting.
    downloaderService = DownloaderServiceMarshaller.CreateProxy(m);
    downloaderService.onClientUpdated(downloaderClientStub
        .getMessenger());
  }

  /**
   * ダウンロードを開始します。
   */
  public final void startDownload() {
    // Cancel stays disabled until a fetching-URL, connecting or first-progress callback enables
    // it.
    if (null != framework) {
      framework.downloadDialog.show();
      framework.setCancelButtonEnabled(false);
    }
    // Reset so the next progress report configures the dialog for this download.
    this.firstProgress = true;
    downloaderClientStub = DownloaderClientMarshaller.CreateStub(this,
        snwDownloaderService.class);
    // Register a callback
    downloaderClientStub.connect(this);
    int startResult;
    try {
      Intent intent = getIntent();
      // The launch intent copies the current intent's action and categories and adds NEW_TASK with
      // CLEAR_TOP. The PendingIntent built from it is handed to the service so it can bring the
      // user back to this activity.
      Intent launchIntent = new Intent(this, getClass());
      launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
          | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      launchIntent.setAction(intent.getAction());
      if (null != intent.getCategories()) {
        for (String category : intent
            .getCategories()) {
          launchIntent.addCategory(category);
        }
      }
      PendingIntent pendingIntent = PendingIntent
          .getActivity(this, 0, launchIntent,
              PendingIntent.FLAG_UPDATE_CURRENT);

      startResult = DownloaderService.startDownloadServiceIfRequired(this,
          pendingIntent, snwDownloaderService.class);
    } catch (PackageManager.NameNotFoundException e) {
      Log.e("snwbp/j", "Cannot find own package! MAYDAY!");
      e.printStackTrace();
      startResult = -1;
    }
    // Native code gets the library's start result, or -1 when the activity's own package cannot be
    // found.
    Framework.JNIonDownloadStartResult(startResult);
  }

}
