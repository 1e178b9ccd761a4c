/*
 * Shows a non-cancelable progress dialog and starts a CommCheckTask, given this activity, on a new
 * thread. onCreateDialog builds the same resend-failure alert whatever id it is asked for, and its
 * OK button finishes the activity.
 */
package net.dalrivik.snwComm;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;

import net.dalrivik.snwbp.Framework;

/**
 * Resends the kept request (CommCheckTask, CommSendTask) and reports the outcome as its result.
 */
public class snwCommActivity extends Activity {
	ProgressDialog progressDialog;
	/**
	 * Created while the activity is constructed on the main thread, so anything posted to it runs
	 * on the main thread.
	 */
	final Handler handler = new Handler();
	snwComm connection;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read from Framework.instance, which must already exist when this activity is created.
		connection = Framework.instance.comm;
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("通信中...");
		progressDialog.setCancelable(false);
		progressDialog.show();
		new Thread(new CommCheckTask(this)).start();
	}

	/** ダイアログ0: 再送信に失敗した場合 */
	@Override
	protected Dialog onCreateDialog(int id) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("再送信に失敗しました。");
		builder.setCancelable(false);
		builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		return builder.create();
	}
}
