/*
 * OK on the missing-SD-card dialog finishes the framework's activity, just as cancelling it does
 * through SdMissingCancelListener.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;

final class SdMissingOkListener implements DialogInterface.OnClickListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	SdMissingOkListener(Framework framework) {
		this.framework = framework;
	}

	/** OKでアプリを終了 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		framework.activity.finish();
	}
}
