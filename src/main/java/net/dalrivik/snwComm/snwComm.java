package net.dalrivik.snwComm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.RemoteException;

import net.dalrivik.snwbp.snwPortalService;

/**
 * Server messages through the portal: sends the game's requests, keeps the last one for a resend,
 * and hands the responses and the token to the native library.
 */
public class snwComm {
	/** snwCommActivityの要求コード */
	public static final int REQUEST_RETRY = 0x5357;

	/** 通信エラーダイアログでキャンセルされた場合はtrue */
	public static boolean cancelled = false;

	static Activity activity = null;
	static snwPortalService service = null;
	/** 再送信用に保持する要求 */
	private static byte[] requestData = null;
	private static int requestType = 0;

	static native void JNIonResponse(int status, byte[] data, boolean flag);

	static native void JNIsetToken(String token);

	public static void attach(Activity a, snwPortalService s) {
		activity = a;
		service = s;
	}

	public static void snwCommSetToken(String token) {
		JNIsetToken(token);
	}

	/**
	 * Sends through the portal and keeps the request for a resend. newRequest is true for a new
	 * request of the game, which clears a previous cancel. Answers nonzero when there is no
	 * connection.
	 */
	public static int send(byte[] data, int dataType, boolean newRequest) throws RemoteException {
		requestData = data;
		requestType = dataType;
		if (newRequest) {
			cancelled = false;
		}
		if (service == null || !service.hasConnection()) {
			return 1;
		}
		service.sendMessage(data);
		return 0;
	}

	/**
	 * Hands the response to the native library. The answer is the status: 0 for success, nonzero
	 * for an error, which shows the comm dialog.
	 */
	public static int handleResponse(int status, byte[] data, boolean flag) {
		JNIonResponse(status, data, flag);
		return status;
	}

	/** 保持している要求 (ない場合はnull) */
	final CommResult fetchResult() {
		return requestData == null ? null : new CommResult(requestData, requestType);
	}

	/** 通信エラーダイアログ: 再試行はsnwCommActivityで再送信、キャンセルはcancelledを立てる */
	public static Dialog createDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(activity.getTitle());
		builder.setMessage("通信エラーが発生しました。再試行しますか？");
		builder.setCancelable(false);
		builder.setPositiveButton("再試行", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.startActivityForResult(new Intent(activity, snwCommActivity.class),
						REQUEST_RETRY);
			}
		});
		builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				cancelled = true;
			}
		});
		return builder.create();
	}

	public static void reset() {
		cancelled = false;
		requestData = null;
		requestType = 0;
	}
}
