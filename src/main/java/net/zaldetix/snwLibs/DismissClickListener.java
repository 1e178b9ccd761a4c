/*
 * Click listener that dismisses the ConfirmDialog it was built with; it serves as that dialog's
 * negative action.
 */
package net.zaldetix.snwLibs;

import android.view.View;

final class DismissClickListener implements View.OnClickListener {

	private final ConfirmDialog dialog;

	DismissClickListener(ConfirmDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
	}
}
