/*
 * Runnable that ends a communication screen. If the shared cancel flag is set, it just closes the
 * activity. Otherwise it fetches the connection's result and closes the progress dialog. A null
 * result cancels the screen with an empty Intent, and a real one is posted to the handler as a
 * CommSendTask for resending.
 */
package net.dalrivik.snwComm;

import android.app.Activity;
import android.content.Intent;

final class CommCheckTask implements Runnable {

	/**
	 * 親のActivity
	 */
	final snwCommActivity activity;

	/**
	 * コンストラクタ
	 * 
	 * @param activity
	 *            親を指定する
	 */
	CommCheckTask(snwCommActivity activity) {
		this.activity = activity;
	}

	/** 実行 */
	@Override
	public final void run() {
		CommResult result = null;

		// Checked before fetching, so a cancelled exchange closes without dismissing the progress
		// dialog or setting any result.
		if (snwComm.cancelled) {
			activity.finish();
			return;
		}

		result = activity.connection.fetchResult();

		activity.progressDialog.dismiss();

		if (result == null) {
			activity.setResult(Activity.RESULT_CANCELED, new Intent());
			activity.finish();
			return;
		}
		activity.handler.post(new CommSendTask(this, result));
	}

}
