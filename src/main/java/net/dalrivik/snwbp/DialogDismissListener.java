package net.dalrivik.snwbp;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnDismissListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	DialogDismissListener(Framework framework) {
		this.framework = framework;
	}

	/** ダイアログが閉じられたら */
	@Override
	public final void onDismiss(DialogInterface dialog) {
		Framework.dialogId = -1;
		// The library is loaded only with USB debugging off and the framework ready.
		if (!Framework.isAdbEnabled() && Framework.isReady()) {
			Framework.EndDialog();
		}
	}
}
