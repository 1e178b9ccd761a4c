/*
 * Reuses the download progress dialog for verification. It sets the verifying message, restarts
 * progress at 0 of the given maximum, makes the dialog determinate and non-cancelable, and
 * disables the cancel button.
 */
package net.dalrivik.snwbp;

import android.app.ProgressDialog;

final class ShowVerifyDialogTask implements Runnable {
  private final int maxProgress;

  ShowVerifyDialogTask(int max) {
    maxProgress = max;
  }

  @Override
  public final void run() {
    ProgressDialog download = Framework.instance.downloadDialog;
    download.setMessage("検証中...");
    download.setProgress(0);
    download.setMax(maxProgress);
    download.setCancelable(false);
    download.setIndeterminate(false);
    download.show();
    Framework.instance.setCancelButtonEnabled(false);
  }
}
