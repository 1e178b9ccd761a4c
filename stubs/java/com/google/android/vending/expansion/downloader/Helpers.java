// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Environment;

import java.util.Locale;

/**
 * Names and places of the expansion files, and the text of the progress.
 */
public class Helpers {
  /** The file name, e.g. "main.12.net.dalrivik.gp.ps0054.obb". */
  public static String getExpansionAPKFileName(Context c, boolean mainFile, int versionCode) {
    return (mainFile ? "main." : "patch.") + versionCode + "." + c.getPackageName() + ".obb";
  }

  /** The folder that holds the expansion files: the app's folder under Android/obb. */
  public static String getSaveFilePath(Context c) {
    return Environment.getExternalStorageDirectory() + "/Android/obb/" + c.getPackageName();
  }

  /** Milliseconds as "h:mm:ss". */
  public static String getTimeRemaining(long ms) {
    return String.format(Locale.US, "%d:%02d:%02d", ms / 3600000, ms / 60000 % 60, ms / 1000 % 60);
  }

  /** The speed with two decimals. */
  public static String getSpeedString(float speed) {
    return String.format(Locale.US, "%.2f", speed);
  }
}
