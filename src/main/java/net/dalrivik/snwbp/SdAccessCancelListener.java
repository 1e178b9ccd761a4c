/*
 * Finishes the framework's activity when the SD access dialog is cancelled, so refusing the dialog
 * closes the game's screen.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;

final class SdAccessCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	SdAccessCancelListener(Framework framework) {
		this.framework = framework;
	}

	/** キャンセルでアプリを終了 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		framework.activity.finish();
	}
}
