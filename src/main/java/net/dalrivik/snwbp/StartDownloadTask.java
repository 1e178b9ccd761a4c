/*
 * Starts the expansion download on the framework's activity when run.
 */
package net.dalrivik.snwbp;

final class StartDownloadTask implements Runnable {
  @Override
  public final void run() {
    Framework.instance.activity.startDownload();
  }
}
