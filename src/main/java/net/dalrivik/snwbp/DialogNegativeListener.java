/*
 * Hands the clicked button's id, as given in which, straight to Framework.appSetDialogonClick with
 * a false flag, as DialogPositiveListener does.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;

final class DialogNegativeListener implements DialogInterface.OnClickListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	DialogNegativeListener(Framework framework) {
		this.framework = framework;
	}

	/** 押されたボタンをネイティブに渡す */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Framework.appSetDialogonClick(which, false);
	}
}
