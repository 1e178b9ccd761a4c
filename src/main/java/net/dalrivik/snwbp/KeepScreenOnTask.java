/*
 * Adds or clears the keep-screen-on flag on the framework activity's window when run, as chosen at
 * construction.
 */
package net.dalrivik.snwbp;

import android.view.Window;
import android.view.WindowManager;

final class KeepScreenOnTask implements Runnable {
  private final boolean keepScreenOn;

  KeepScreenOnTask(boolean keepOn) {
    keepScreenOn = keepOn;
  }

  @Override
  public final void run() {
    Window window = Framework.instance.activity.getWindow();
    if (keepScreenOn) {
      window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    } else {
      window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }
  }
}
