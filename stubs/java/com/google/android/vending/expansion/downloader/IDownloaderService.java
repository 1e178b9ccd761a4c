// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * What a client asks of the download service.
 */
public interface IDownloaderService {
  /** Reports from now on go to this client messenger. */
  void onClientUpdated(Messenger clientMessenger);

  /** Download flags; 1 allows a download over a cellular network. */
  void setDownloadFlags(int flags);

  /** Pauses the download. */
  void b();

  /** Continues the download. */
  void c();
}
