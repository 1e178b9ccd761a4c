package net.zaldetix.snwLibs;

import android.view.View;

/**
 * OK action of the non-root-directory dialog: closes it and opens the folder picker again.
 */
final class PositiveClickListener implements View.OnClickListener {

	private final ConfirmDialog dialog;

	PositiveClickListener(ConfirmDialog dialog_) {
		dialog = dialog_;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		ExternalStorageManager.openDocumentTree();
	}
}
