/*
 * Cancelling the USB-debugging dialog finishes the framework's activity, which is the same outcome
 * as its OK button in UsbDebugOkListener.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;

final class UsbDebugCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	UsbDebugCancelListener(Framework framework) {
		this.framework = framework;
	}

	/** キャンセルでアプリを終了 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		framework.activity.finish();
	}
}
