// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * What a client asks of the download service.
 */
public interface IDownloaderService {
  /** The flag that allows a download over a cellular network. */
  int FLAGS_DOWNLOAD_OVER_CELLULAR = 1;

  /** Reports from now on go to this client messenger. */
  void onClientUpdated(Messenger clientMessenger);

  /** Download flags, such as FLAGS_DOWNLOAD_OVER_CELLULAR. */
  void setDownloadFlags(int flags);

  /** Pauses the download. */
  void requestPauseDownload();

  /** Continues the download. */
  void requestContinueDownload();
}
