// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

import android.os.Messenger;

/**
 * The activity's side of a download: told of the service's messenger, then of each state and
 * progress of the download.
 */
public interface IDownloaderClient {
  int STATE_FETCHING_URL = 2;
  int STATE_CONNECTING = 3;
  int STATE_PAUSED_BY_REQUEST = 7;
  int STATE_FAILED_UNLICENSED = 15;

  /** The stub has bound the download service, whose messenger this is. */
  void onServiceConnected(Messenger m);

  /** The download's new state, one of the STATE_ values. */
  void onDownloadStateChanged(int newState);

  /** How far the download has gone. */
  void onDownloadProgress(DownloadProgressInfo progress);
}
