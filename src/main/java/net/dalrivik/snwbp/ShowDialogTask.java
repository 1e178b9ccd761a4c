package net.dalrivik.snwbp;

/**
 * Shows the dialog whose id appSetDialog stored in dialogType, rebuilt through createDialog with
 * the stored fields.
 */
final class ShowDialogTask implements Runnable {
  @Override
  public final void run() {
    Framework framework = Framework.instance;
    framework.activity.removeDialog(framework.dialogType);
    framework.activity.showDialog(framework.dialogType);
  }
}
