package net.dalrivik.snwbp;

final class CopyFilesTask implements Runnable {

  private final String[] paths;
  private final String destDir;

  CopyFilesTask(final String[] paths, final String destDir) {
    this.paths = paths;
    this.destDir = destDir;
  }

  @Override
  public final void run() {
    // Copies run one after another on this thread. FinishCopyTask is posted only after the last
    // copy, or at once when paths is empty.
    for (int i = 0; i < paths.length; i++) {
      Framework.downloadFile(Framework.instance, destDir, paths[i]);
    }
    Framework.instance.handler.post(new FinishCopyTask(this));
  }
}
