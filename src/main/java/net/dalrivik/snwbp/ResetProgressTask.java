package net.dalrivik.snwbp;

/**
 * Hides the dialog kept in pendingDialog, so that the startup progress shows alone until
 * JNIrestoreDialog.
 */
final class ResetProgressTask implements Runnable {
  final ShowMessageTask owner;

  ResetProgressTask(ShowMessageTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Framework.instance.activity.dismissDialog(Framework.pendingDialog);
  }
}
