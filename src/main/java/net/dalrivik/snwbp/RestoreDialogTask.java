package net.dalrivik.snwbp;

/**
 * Shows the dialog kept in pendingDialog again and clears it.
 */
final class RestoreDialogTask implements Runnable {
  @Override
  public final void run() {
    Framework.instance.activity.showDialog(Framework.pendingDialog);
    Framework.pendingDialog = -1;
  }
}
