/*
 * On OK, hands over to ExternalStorageManager.openDocumentTree to pick the folder; unlike
 * cancelling, this keeps the activity running.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;

import net.zaldetix.snwLibs.ExternalStorageManager;

final class SdAccessOkListener implements DialogInterface.OnClickListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;

	SdAccessOkListener(Framework framework) {
		this.framework = framework;
	}

	/** OKでSDカードのフォルダ選択を開く */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ExternalStorageManager.openDocumentTree();
	}
}
