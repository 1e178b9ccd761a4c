// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The activity's side of a download: told of the service's messenger, then of each state and
 * progress of the download.
 */
public interface IDownloaderClient {
  /** The stub has bound the download service, whose messenger this is. */
  void onServiceConnected(Messenger m);

  /** The download's new state: 2 fetching the URL, 3 connecting, 7 paused, 15 unlicensed. */
  void onDownloadStateChanged(int newState);

  /** How far the download has gone. */
  void onDownloadProgress(DownloadProgressInfo progress);
}
