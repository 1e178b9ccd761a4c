package net.dalrivik.snwbp;

/**
 * Runs once the banner files are fetched: hides the startup progress and tells the native library.
 */
final class FinishCopyTask implements Runnable {
  final CopyFilesTask owner;

  FinishCopyTask(CopyFilesTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    Framework.JNIhideProgress();
    Framework.JNIonLoadBanner();
  }
}
