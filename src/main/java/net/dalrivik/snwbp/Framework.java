/*
 * Singleton bridge between the Android activity and the native game code. The constructor sets the
 * static instance, and the static methods grouped for native callers use it for dialogs,
 * vibration, progress, downloads, queued activity launches and screen settings. Native methods
 * carry lifecycle, input and result events the other way. Every lifecycle forwarder except
 * initGame returns early while USB debugging is on or ready is false. initGame must run before any
 * call that touches glSurface, viewControl or the two progress dialogs, and UI work requested from
 * other threads is posted to handler.
 */
package net.dalrivik.snwbp;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import debug.DebugRoot;
import debug.LibDebug;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import net.zaldetix.snwLibs.snwSystem;
import net.dalrivik.gp.ps0054.MainActivity;
import net.dalrivik.gp.ps0054.R;
import net.dalrivik.snwComm.snwComm;

public class Framework {
	/** ダイアログID */
	static final int DIALOG_USBDEBUGMODE = 0;
	/**
	 * Each ID selects a branch in createDialog; DIALOG_NETWORK_COMM is built by snwComm rather
	 * than here.
	 */
	static final int DIALOG_MESSAGE = 1;
	static final int DIALOG_NETWORK_COMM = 2;
	static final int DIALOG_SDACCESS = 3;
	static final int DIALOG_SDMISSING = 4;

	/**
	 * Set by the constructor and cleared by destroyGame; the static methods all dereference it, so
	 * they need a constructed, not yet destroyed Framework.
	 */
	public static Framework instance = null;
	/** 表示中のダイアログID */
	public static int dialogId = -1;
	/** 復元するダイアログID */
	public static int pendingDialog = -1;
	/**
	 * Bound to the thread that constructs Framework; runnables posted here from other threads run
	 * on that thread's looper.
	 */
	Handler handler = new Handler();
	public ViewControl viewControl;
	public GameRenderer renderer;
	public snwGLSurfaceView glSurface;
	public snwActivity activity;
	/**
	 * Spinner dialog built in initGame and shown through ShowMessageTask; JNIhideProgress
	 * dismisses it directly.
	 */
	ProgressDialog startupDialog;
	/**
	 * Horizontal progress dialog built in initGame; its negative button leads to retryDownload.
	 */
	public ProgressDialog downloadDialog;

	public snwComm comm = new snwComm();
	/**
	 * Gates lifecycle forwarding; GamePortalCallback sets it to true once the portal service is
	 * ready.
	 */
	public boolean ready = false;

	/**
	 * Read once in the constructor from the system setting; when true, initGame only shows the USB
	 * debugging dialog.
	 */
	private boolean adbEnabled = false;
	private String externalStoragePath = null;
	public int iconResId;

	private boolean restarting = false;
	private String dialogMessage;
	private String positiveLabel;
	private String negativeLabel;
	private boolean dialogCancelable;
	/**
	 * Intent stored by startActivity or startActivityForResult and launched later by
	 * launchPendingIntent; hasPendingIntent reports whether one waits.
	 */
	private Intent pendingIntent = null;
	private boolean finishAfterStart = false;
	private boolean startForResult = false;
	private int requestCode = 0;
	private boolean pendingFlag = false;

	private snwPortalService portalService = null;
	/**
	 * Callback held until the portal service reports; runPendingCallback runs it while ready is
	 * still false.
	 */
	private PortalCallback pendingCallback = null;

	/**
	 * Stored by appSetDialog together with the message fields that createDialog reads for
	 * DIALOG_MESSAGE.
	 */
	int dialogType = 0;

	/**
	 * コンストラクタ
	 */
	public Framework(snwActivity activity) {
		super();
		// Both instance and activity are set before appEraseDialog, which reaches the activity
		// through instance.
		instance = this;
		this.activity = activity; // アクティビティを退避

		iconResId = R.drawable.icon; // アイコンIDを設定
		snwSystem.initialize(activity.getApplicationContext());

		// 音量キーでメディア音量を操作する
		this.activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// ダイアログをリセット
		appEraseDialog();

		pendingCallback = null;

		// USBデバッグモードチェック(ON:1 OFF:0)
		ContentResolver cr = this.activity.getContentResolver();
		// A missing setting leaves adbEnabled false; any value above 0 counts as enabled.
		try {
			int i_state = Settings.Secure.getInt(cr,
					Settings.Secure.ADB_ENABLED);

			if (i_state > 0) {
				adbEnabled = true;
			}
		} catch (Settings.SettingNotFoundException exception) {
			exception.printStackTrace();
		}

	}

	/** 外部ストレージのパスをセットする */
	public static void setExternalStoragePath(String path) {
		instance.externalStoragePath = path;
	}

	/*------------------------------------------------------------------------------*/
	/* | JNI呼び出しメソッド | */
	/*------------------------------------------------------------------------------*/

	public static void StartBrowser(String url, boolean finishActivity) {
		// Only stores the intent through startActivity; nothing opens until launchPendingIntent
		// runs, which also finishes the activity when finishActivity is true.
		Uri uri = Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(intent, finishActivity);
	}

	/*
	 * ヴァイブ
	 */
	public static void Vibration(long time) {
		Vibrator vibrator;

		// Does nothing without an activity, but instance itself must be set.
		if (instance.activity != null) {
			vibrator = (Vibrator) instance.activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.vibrate(time);
		}
	}

	public static void Vibration(long[] pattern, int repeat) {
		Vibrator vibrator;

		if (instance.activity != null) {
			vibrator = (Vibrator) instance.activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			// repeat is the index in pattern to loop from; -1 plays the pattern once, as defined
			// by Vibrator.vibrate.
			vibrator.vibrate(pattern, repeat);
		}

	}

	public static void VibrationCancel() {
		Vibrator vibrator;

		if (instance.activity != null) {
			vibrator = (Vibrator) instance.activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			vibrator.cancel();
		}

	}

	/*------------------------------------------------------------------------------*/
	/* | JNI呼び出しメソッド | */
	/*------------------------------------------------------------------------------*/

	public static native boolean JNIonCreate(String packageName,
			String[] startupArgs);

	public static native void JNIonDestroy();

	public static native void JNIonNewIntent(String[] startupArgs);

	public static native void JNIonCallMenu(boolean call);

	public static native void JNIonResume();

	public static native void JNIonPause();

	public static native void JNIonActivityResult(int requestCode,
			int resultCode, String[] params);

	public static native void JNIrequestRestart(String packageName, String[] startupArgs);

	public static native boolean JNIshouldChangeOrientation(int orientation);

	public static native void JNIonDownloadStateChanged(int action);

	public static native void JNIonDownloadStartResult(int result);

	public static native void SetonServiceConnected();

	public static native void JNIsetAPKfileInfo(String downloadPath,
			String[] apkFileName, int[] apkFileType, int[] apkFileVersion);

	public static native void JNIonTouchEvent(int what, int x, int y);

	public static native void JNIonLoadBanner();

	public static void dispatchTouch(int what, int x, int y) {
		// Forwards the touch to native code with the same arguments.
		JNIonTouchEvent(what, x, y);
	}

	/*------------------------------------------------------------------------------*/
	/* | 画面系 | */
	/*------------------------------------------------------------------------------*/
	public static void setScaleable(boolean scaleable) {
		instance.viewControl.setScalable(scaleable);
	}

	public static void JNIsetScreenLock(boolean lock) {
		// Posted so the keep-screen-on change runs on the handler's thread, whatever thread calls
		// this.
		instance.handler.post(new KeepScreenOnTask(lock));
	}

	/*------------------------------------------------------------------------------*/
	/* | 画像系 | */
	/*------------------------------------------------------------------------------*/
	public static void JNIloadBanner(String baseUrl, String[] fileNames) {
		// Shows the spinner first, then runs the copy on a new thread so the network work stays
		// off the calling thread.
		JNIshowProgress("起動中...");
		new Thread(new CopyFilesTask(fileNames, baseUrl)).start();
	}

	/*------------------------------------------------------------------------------*/
	/* | プログレスバー系 | */
	/*------------------------------------------------------------------------------*/
	public static void JNIshowProgress(String message) {
		// Posted rather than shown directly so the dialog is touched on the handler's thread.
		instance.handler.post(new ShowMessageTask(message));
	}

	public static void JNIhideProgress() {
		// Dismisses directly, unlike JNIshowProgress, and needs startupDialog from initGame.
		instance.startupDialog.dismiss();
	}

	/*------------------------------------------------------------------------------*/
	/* | ダイアログ系 | */
	/*------------------------------------------------------------------------------*/
	public static native void appSetDialogonClick(int which,
			boolean checkbox_flag);

	public static void JNIrestoreDialog() {
		// -1 means no dialog was saved, so nothing is posted.
		if (pendingDialog >= 0) {
			instance.handler.post(new RestoreDialogTask());
		}
	}

	public static void appSetDialog(int dialogType, String message,
			String positiveLabel, String negativeLabel, boolean cancelFlag) {
		// createDialog reads these fields when it builds DIALOG_MESSAGE, so they are stored before
		// ShowDialogTask is posted.
		instance.dialogType = dialogType;
		instance.dialogMessage = message;
		instance.positiveLabel = positiveLabel;
		instance.negativeLabel = negativeLabel;
		instance.dialogCancelable = cancelFlag;
		instance.handler.post(new ShowDialogTask());
	}

	public static void appEraseDialog() {
		// removeDialog drops the cached dialog, so the next showDialog for that ID builds it again
		// through createDialog with current fields.
		instance.activity.removeDialog(DIALOG_MESSAGE);
		instance.activity.removeDialog(DIALOG_USBDEBUGMODE);
		instance.activity.removeDialog(DIALOG_NETWORK_COMM);
		instance.activity.removeDialog(DIALOG_SDACCESS);

	}

	/*------------------------------------------------------------------------------*/
	/* | ネットダウンロード系処理 | */
	/*------------------------------------------------------------------------------*/
	public static void JNIGPsetupCRCdialog(int max) {
		// The maximum is handed to ShowVerifyDialogTask, which runs on the handler's thread.
		instance.handler.post(new ShowVerifyDialogTask(max));
	}

	public static boolean JNIsetPreserveEGLContextOnPause() {
		// Below HONEYCOMB nothing is changed and false is returned; from HONEYCOMB on the GL view
		// is set once, guarded by preserveEglContext, and true is returned.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			if (!preserveEglContext) {
				instance.glSurface.setPreserveEGLContextOnPause(true);
				preserveEglContext = true;
			}
			return true;
		} else {
			return false;
		}

	}

	/**
	 * Static, so the value outlives the Framework instance that set it.
	 */
	static boolean preserveEglContext = false;

	public static void JNIGPinitializeDownload() {
		// Starts the download 100 ms later on the handler's thread.
		instance.handler.postDelayed(new StartDownloadTask(), 100L);
	}

	public static void JNIGPstopDownloadService() {
		instance.activity.stopDownload();
	}

	public static void JNIGPresumeOnCellular() {
		instance.activity.resumeDownload();
	}

	public static void JNIGPresumeDownload() {
		instance.activity.setDownloadPaused(false);
	}

	public static void JNIGPsetDownloadProgress(int total) {
		instance.downloadDialog.setProgress(total);
	}

	public static void JNIGPdownloadSetVisible(boolean flag) {
		if (flag) {
			instance.downloadDialog.show();
		} else {
			instance.downloadDialog.dismiss();
		}
	}

	/*------------------------------------------------------------------------------*/
	/* | 非インスタンス系 | */
	/*------------------------------------------------------------------------------*/
	private static String[] bundleToStringArray(Bundle bundle) {
		// A null bundle gives null rather than an empty array.
		if (bundle == null)
			return null;
		String[] result = new String[bundle.size()];
		int i = 0;
		for (String key : bundle.keySet()) {
			// Each entry becomes "key=value" using the value's string form, in keySet order; for
			// example an extra init_flag set to true gives "init_flag=true".
			result[i++] = key + "=" + bundle.get(key);
		}
		return result;
	}

	public static ApplicationInfo getApplicationInfo(String packageName,
			int flags) {
		try {
			PackageManager packageManager = instance.activity
					.getPackageManager();
			return packageManager.getApplicationInfo(packageName, flags);
		} catch (PackageManager.NameNotFoundException nameNotFoundException) {
			// A package that is not installed gives null instead of an exception;
			// isPortalInstalled relies on this.
			return null;
		}
	}

	public static boolean isReady() {
		return instance.ready;
	}

	public static boolean isAdbEnabled() {
		return instance.adbEnabled;
	}

	public static void startActivity(Intent intent, boolean finish) {
		instance.startForResult = false;
		instance.pendingIntent = intent;
		instance.finishAfterStart = finish;
	}

	public static void startActivityForResult(Intent intent, int requestCode) {
		instance.startForResult = true;
		instance.pendingIntent = intent;
		instance.requestCode = requestCode;
	}

	public static void launchPendingIntent() {
		// Uses the launch kind recorded by the last store call and resets startForResult;
		// pendingIntent is cleared afterwards so hasPendingIntent becomes false.
		if (instance.startForResult) {
			instance.startForResult = false;
			instance.activity.startActivityForResult(instance.pendingIntent,
					instance.requestCode);
		} else {
			instance.activity.startActivity(instance.pendingIntent);
		}
		instance.pendingIntent = null;
		if (instance.finishAfterStart) {
			finish();
		}
	}

	public static boolean hasPendingIntent() {
		return (instance.pendingIntent != null);
	}

	public static boolean getBooleanExtra(String name, boolean defaultValue) {
		return instance.activity.getIntent()
				.getBooleanExtra(name, defaultValue);
	}

	public static void finish() {
		instance.activity.finish();
	}

	public static String getExternalStoragePath() {
		return instance.externalStoragePath;
	}

	public static void runPendingCallback() {
		// While not ready, the stored callback runs if there is one; once ready, native code is
		// told the service connected instead.
		if (!instance.ready) {
			if (instance.pendingCallback != null) {
				instance.pendingCallback.onPortalReady();
			}
		} else {
			SetonServiceConnected();
		}
	}

	public final void setCancelButtonEnabled(boolean enabled) {
		Button button = downloadDialog.getButton(AlertDialog.BUTTON_NEGATIVE);
		// getButton can return null before the dialog has been created.
		if (button != null) {
			button.setEnabled(enabled);
		}
	}

	/**
	 * ポータルアプリのインストール状態を取得
	 * 
	 * @return <code>true</code> インストール済み<br>
	 *         <code>false</code> 未インストール
	 */
	public static boolean isPortalInstalled() {
		// Installed means the package manager resolves the portal package; flags 0 requests no
		// extra data.
		return getApplicationInfo("net.dalrivik.gp.portal", 0) != null;
	}

	/*------------------------------------------------------------------------------*/
	/* | ライフサイクル | */
	/*------------------------------------------------------------------------------*/
	/**
	 * アクティビティが終了する時呼び出される
	 */
	public final void destroyGame() {
		// Does nothing while USB debugging is on or before ready; otherwise it notifies native
		// code, unbinds the portal service and clears instance.
		if (adbEnabled || !ready) {
			return;
		}
		JNIonDestroy();
		if (portalService != null) {
			portalService.unbind();
		}

		instance = null;
	}

	/**
	 * アクティビティが開始される時に呼び出される
	 */
	public final void initGame(boolean alpha) {
		// With USB debugging on, only the warning dialog appears; no native setup, views or
		// progress dialogs are created.
		if (adbEnabled) {
			this.activity.showDialog(DIALOG_USBDEBUGMODE);
			return;
		}

		String[] startupArgs = null;
		// Extras are passed only for a fresh launch; a launch from recent history sends null, so
		// the old extras are not delivered again.
		if ((activity.getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			startupArgs = bundleToStringArray(activity.getIntent().getExtras());
		}

		// JNIのコールバック登録と作成
		boolean gles2 = JNIonCreate(activity.getPackageName(), startupArgs);

		glSurface = new snwGLSurfaceView(activity);
		if (gles2) {
			// The value returned by JNIonCreate selects OpenGL ES 2 when true.
			glSurface.setEGLContextClientVersion(2);
		}
		if (alpha) {
			// Requests RGB565 color with no alpha channel, a 16-bit depth buffer and an 8-bit
			// stencil buffer.
			glSurface.setEGLConfigChooser(5, 6, 5, 0, 16, 8);
		}
		glSurface.setRenderer(new GLRenderer(this));
		renderer = new GameRenderer(this);
		// ViewControl's constructor reads glSurface and renderer from this framework, so both are
		// created first.
		viewControl = new ViewControl(this);
		this.activity.setContentView(viewControl);
		// The debug overlay goes above the GL view only while the debug switch is on.
		if (LibDebug.IS_DEBUG_ROOT) {
			MainActivity.instance.rootLayout = new RelativeLayout(activity);
			MainActivity.instance.rootLayout.addView(new DebugRoot(activity));
			activity.addContentView(MainActivity.instance.rootLayout, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}

		// The first start creates the portal bridge with no callback; a later initGame with an
		// existing bridge reconnects it.
		if (portalService == null) {
			setPortalCallback(null);
		} else {
			portalService.reconnect();
		}

		// Both dialogs are built here, so JNIhideProgress and the download methods need initGame
		// to have run.
		startupDialog = new ProgressDialog(activity);
		startupDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		startupDialog.setMessage("起動中...");
		startupDialog.setCancelable(false);

		downloadDialog = new ProgressDialog(activity);
		downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		downloadDialog.setIndeterminate(true);
		downloadDialog.setMessage("準備中...");
		downloadDialog.setCancelable(false);
		// The negative button reaches retryDownload through DownloadRetryListener.
		downloadDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "中断",
				new DownloadRetryListener(this));
	}

	/**
	 * アクティビティが一時停止する時に呼び出される
	 */
	public final void pauseGame() {
		if (adbEnabled || !ready) {
			return;
		}
		// The GL view pauses before native code is told.
		glSurface.onPause();
		JNIonPause();
	}

	/**
	 * アクティビティが再開される時呼び出される
	 */
	public final void resumeGame() {
		if (adbEnabled || !ready) {
			return;
		}
		if (portalService != null) {
			// The token is refreshed before the GL view and the native side resume.
			portalService.updateToken();
		}
		glSurface.onResume();
		JNIonResume();
	}

	/**
	 * アクティビティが新しいインテントを割り当てる時に呼び出される インテント処理する JNIonNewIntentコールバック呼び出し
	 */
	public final void handleNewIntent(Intent intent) {
		if (adbEnabled || !ready) {
			return;
		}

		// 既に起動している場合に再度呼び出された
		String[] startupArgs = null;
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) == 0) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				// アプリ起動時のパラメータを渡す
				startupArgs = bundleToStringArray(extras);
				// An init_flag extra set to true restarts the game instead of delivering the
				// intent. Communication state and dialogs are reset, native code gets the restart
				// with the new arguments, and the portal bridge is reconnected or created.
				// JNIonNewIntent is then skipped.
				if (extras.getBoolean("init_flag")) {
					snwComm.reset();
					appEraseDialog();
					JNIrequestRestart(activity.getPackageName(), startupArgs);
					restarting = true;
					if (portalService == null) {
						setPortalCallback(null);
					} else {
						portalService.reconnect();
					}
					return;
				}
			}
		}

		JNIonNewIntent(startupArgs);
	}

	/**
	 * アクティビティの結果に対して呼び出される
	 */
	public final void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		if (adbEnabled || !ready) {
			return;
		}

		// アクションの終了を渡す
		if (data != null) {
			// Result extras go through bundleToStringArray; with no data Intent, native code
			// receives null params.
			JNIonActivityResult(requestCode, resultCode,
					bundleToStringArray(data.getExtras()));
		} else {
			JNIonActivityResult(requestCode, resultCode, null);
		}
	}

	/**
	 * キーが押された場合に呼び出される
	 */
	public final boolean onKeyEvent(KeyEvent event) {

		if (adbEnabled || !ready) {
			return false;
		}

		// Only key-up events count. BACK passes false and MENU true to JNIonCallMenu, and SEARCH
		// is consumed without effect. Any other key, and every key-down, returns false for normal
		// handling.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
				JNIonCallMenu(false); // メニュー表示を無効に
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_MENU) {

				JNIonCallMenu(true); // メニュー表示を有効に
				return true;
			} else if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH) {
				// SEARCHキーは特殊対応で入力処理とさせない
				return true;
			}
		}

		return false;
	}

	public final void retryDownload() {
		// Pauses the activity's download before reporting state -1 to native code.
		activity.setDownloadPaused(true);
		JNIonDownloadStateChanged(-1);
	}

	public static boolean shouldChangeOrientation(int orientation) {
		return JNIshouldChangeOrientation(orientation);
	}

	public final void setPortalCallback(PortalCallback callback) {
		// Only the first call creates the bridge and stores the callback; later calls are ignored
		// while portalService exists, and their callback is not kept.
		if (portalService == null) {
			pendingCallback = callback;
			portalService = new PortalServiceBridge(this, activity);
		}
	}

	/** onCreateDialog呼び出し */
	public final Dialog createDialog(int id) {
		Dialog dialog = null;
		switch (id) {
		case DIALOG_MESSAGE:
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setMessage(dialogMessage);
			builder.setIcon(iconResId);
			builder.setCancelable(dialogCancelable);
			// A button is added only when its label differs from "".
			if (!"".equals(positiveLabel)) {
				builder.setPositiveButton(positiveLabel,
						new DialogPositiveListener(this));
			}
			if (!"".equals(negativeLabel)) {
				builder.setNegativeButton(negativeLabel,
						new DialogNegativeListener(this));
			}
			builder.setOnKeyListener(new DialogKeyListener(this));
			builder.setOnCancelListener(new DialogCancelListener(this));

			dialog = builder.create();
			break;
		case DIALOG_USBDEBUGMODE:
			AlertDialog.Builder builderUsbDebugMode = new AlertDialog.Builder(
					activity);
			builderUsbDebugMode.setTitle(activity.getTitle());
			builderUsbDebugMode
					.setMessage("端末のUSBデバッグがONになっている場合アプリを起動できません。お使いの端末の設定をご確認ください。");
			builderUsbDebugMode.setIcon(iconResId);
			builderUsbDebugMode.setCancelable(true);
			builderUsbDebugMode.setPositiveButton("OK", new UsbDebugOkListener(
					this));
			builderUsbDebugMode.setOnCancelListener(new UsbDebugCancelListener(
					this));
			dialog = builderUsbDebugMode.create();
			break;

		case DIALOG_SDACCESS:
			AlertDialog.Builder builderSdAccess = new AlertDialog.Builder(
					activity);
			builderSdAccess.setTitle(activity.getTitle());
			builderSdAccess
					.setMessage("SDカードのアクセス許可がないためアプリを起動できません。アクセスを許可するかデータを本体にダウンロードしてください。");
			builderSdAccess.setIcon(iconResId);
			builderSdAccess.setCancelable(true);
			builderSdAccess.setPositiveButton("OK", new SdAccessOkListener(this));
			builderSdAccess.setOnCancelListener(new SdAccessCancelListener(this));
			dialog = builderSdAccess.create();
			break;
		case DIALOG_SDMISSING:
			AlertDialog.Builder builderSdMissing = new AlertDialog.Builder(
					activity);
			builderSdMissing.setTitle(activity.getTitle());
			builderSdMissing
					.setMessage("SDカードが見つかりません。端末にSDカードを挿入しアプリを再起動してください。");
			builderSdMissing.setIcon(iconResId);
			builderSdMissing.setCancelable(true);
			builderSdMissing
					.setPositiveButton("OK", new SdMissingOkListener(this));
			builderSdMissing.setOnCancelListener(new SdMissingCancelListener(this));
			dialog = builderSdMissing.create();
			break;
		case DIALOG_NETWORK_COMM:
			dialog = snwComm.createDialog();
			break;
		}
		return dialog;
	}

	public final void configureDialog(int id, Dialog dialog) {
		// Records the shown dialog's ID, makes the dialog ignore touches outside it and attaches
		// the dismiss listener.
		dialogId = id;
		dialog.setCanceledOnTouchOutside(false);
		dialog.setOnDismissListener(new DialogDismissListener(this));
	}

	/** 内部ファイルのサイズを取得する(取得できない場合は-1) */
	private int fileAvailableBytes(String name) {
		try {
			// available() serves as the stored size; any failure, including a missing file, gives
			// -1.
			InputStream in = activity.openFileInput(name);
			int bytes = in.available();
			in.close();
			return bytes;
		} catch (FileNotFoundException e) {
			return -1;
		} catch (Exception e) {
			return -1;
		}
	}

	/** URLのファイルを取得し、保存済みのサイズと異なる場合は内部ファイルに保存する */
	static void downloadFile(Framework framework, String baseUrl, String fileName) {
		InputStream in = null;
		FileOutputStream out = null;
		try {
			// Opens baseUrl + fileName with no separator added, so baseUrl must end with one.
			URLConnection connection = new URL(baseUrl + fileName).openConnection();
			in = connection.getInputStream();
			// Data is copied in 1024-byte chunks until the end of the stream.
			byte[] buffer = new byte[1024];
			// The file is written when its size differs from the content length (a missing local
			// file gives -1), or when the length is unknown.
			int length = connection.getContentLength();
			if (length == -1 || framework.fileAvailableBytes(fileName) != length) {
				out = framework.activity.openFileOutput(fileName, Context.MODE_PRIVATE);
				while (true) {
					int read = in.read(buffer);
					// -1 marks end of stream: the file is complete.
					if (read == -1) {
						out.close();
						// Setting out to null marks the copy complete, which keeps the finally
						// block from deleting the file.
						out = null;
						break;
					}
					out.write(buffer, 0, read);
				}
			}
			in.close();
		} catch (FileNotFoundException e) {
			// Errors are only printed. A saved file is left as it was unless writing had already
			// begun.
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// A failure part way closes the streams and leaves no truncated file.
			try {
				if (out != null) {
					out.close();
					framework.activity.deleteFile(fileName);
				}
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
			}
		}
	}

	/** ダイアログを閉じる */
	public static native void EndDialog();

}
