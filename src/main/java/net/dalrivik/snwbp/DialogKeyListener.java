/*
 * Consumes the SEARCH key while a dialog is shown by returning true for it; every other key goes
 * on to the dialog's normal key handling.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;
import android.view.KeyEvent;

final class DialogKeyListener implements DialogInterface.OnKeyListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	DialogKeyListener(Framework framework) {
		this.framework = framework;
	}

	/** キー入力 */
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// SEARCHキーは入力処理とさせない (onKeyEventと同じ)
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
