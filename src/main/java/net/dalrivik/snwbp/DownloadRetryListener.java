/*
 * Click handler for the download dialog's negative button; it calls retryDownload on the static
 * Framework.instance, not on the stored framework field.
 */
package net.dalrivik.snwbp;

import android.content.DialogInterface;

final class DownloadRetryListener implements DialogInterface.OnClickListener {

	/**
	 * 親のFramework
	 */
	final Framework framework;
	DownloadRetryListener(Framework framework) {
		this.framework = framework;
	}

	/** クリックされたら */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Framework.instance.retryDownload();
	}
}
