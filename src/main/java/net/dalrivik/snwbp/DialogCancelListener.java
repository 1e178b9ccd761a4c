/*
 * Reports a cancelled dialog to Framework.appSetDialogonClick as a negative-button press, with the
 * same false flag that the click listeners pass.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	DialogCancelListener(Framework framework) {
		this.framework = framework;
	}

	/** キャンセルは否定ボタンとして渡す */
	@Override
	public final void onCancel(DialogInterface dialog) {
		Framework.appSetDialogonClick(DialogInterface.BUTTON_NEGATIVE, false);
	}
}
