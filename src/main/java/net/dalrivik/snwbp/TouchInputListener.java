/*
 * Scales each touch into a 480 by 762 coordinate space and forwards it with an event code to
 * Framework.dispatchTouch. The renderer's touching flag is set on down and cleared on up, and
 * moves are dropped while it is unset.
 */
package net.dalrivik.snwbp;

import android.view.MotionEvent;
import android.view.View;

final class TouchInputListener implements View.OnTouchListener {

  final GameRenderer controller;

  TouchInputListener(GameRenderer controller) {
    this.controller = controller;
  }

  @Override
  public final boolean onTouch(View v, MotionEvent event) {
    // Example: x=540 in a 1080-pixel-wide view gives 480*540/1080 = 240. The product is computed
    // in float, and the cast truncates.
    int x = (int) (480 * event.getX() / v.getWidth());
    int y = (int) (762 * event.getY() / v.getHeight());
    int what;
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      controller.touching = true;
      what = 513;
      break;
    case MotionEvent.ACTION_UP:
      controller.touching = false;
      what = 514;
      break;
    case MotionEvent.ACTION_MOVE:
      // ボタンを押していないのにクリックされている場合は無視
      if (!controller.touching)
        return true;
      what = 512;
      break;
    // Other actions are still forwarded, with code 0.
    default:
      what = 0;
    }
    Framework.dispatchTouch(what, x, y);
    return true;
  }

}
