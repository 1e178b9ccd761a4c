/*
 * OK on the USB-debugging dialog finishes the framework's activity, just as cancelling it does
 * through UsbDebugCancelListener.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;

final class UsbDebugOkListener implements DialogInterface.OnClickListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	UsbDebugOkListener(Framework framework) {
		this.framework = framework;
	}

	/** OKでアプリを終了 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		framework.activity.finish();
	}
}
