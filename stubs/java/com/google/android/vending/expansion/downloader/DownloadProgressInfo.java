// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

/**
 * How far a download has gone: bytes in all and done, milliseconds left, and the speed.
 */
public class DownloadProgressInfo {
  public long mOverallTotal;
  public long mOverallProgress;
  public long mTimeRemaining;
  public float mCurrentSpeed;

  public DownloadProgressInfo(long total, long progress, long timeRemaining, float speed) {
    mOverallTotal = total;
    mOverallProgress = progress;
    mTimeRemaining = timeRemaining;
    mCurrentSpeed = speed;
  }
}
