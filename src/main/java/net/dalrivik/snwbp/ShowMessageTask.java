/*
 * Shows a message in the startup dialog and dismisses the download dialog. A dialog id of zero or
 * above is saved as pending, and ResetProgressTask is posted.
 */
package net.dalrivik.snwbp;

final class ShowMessageTask implements Runnable {
  private final String message;

  ShowMessageTask(final String msg) {
    message = msg;
  }

  @Override
  public final void run() {
    if (0 <= Framework.dialogId) {
      Framework.pendingDialog = Framework.dialogId;
      Framework.instance.handler.post(new ResetProgressTask(this));
    }
    Framework.instance.startupDialog.setMessage(message);
    Framework.instance.startupDialog.show();
    Framework.instance.downloadDialog.dismiss();
  }
}
