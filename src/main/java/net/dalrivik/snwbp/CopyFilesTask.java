package net.dalrivik.snwbp;

final class CopyFilesTask implements Runnable {

  private final String[] fileNames;
  private final String baseUrl;

  CopyFilesTask(final String[] fileNames, final String baseUrl) {
    this.fileNames = fileNames;
    this.baseUrl = baseUrl;
  }

  @Override
  public final void run() {
    // Copies run one after another on this thread. FinishCopyTask is posted only after the last
    // copy, or at once when fileNames is empty.
    for (int i = 0; i < fileNames.length; i++) {
      Framework.downloadFile(Framework.instance, baseUrl, fileNames[i]);
    }
    Framework.instance.handler.post(new FinishCopyTask(this));
  }
}
