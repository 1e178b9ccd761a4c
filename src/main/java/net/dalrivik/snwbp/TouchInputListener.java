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
    // Maps view pixels onto a 480 by 762 space and truncates, e.g. x 540 on a 1080-wide view gives
    // 240.
    float fx = 480 * event.getX() / v.getWidth();
    float fy = 762 * event.getY() / v.getHeight();
    int x = (int) fx;
    int y = (int) fy;
    int m;
    switch (event.getAction()) {
    case MotionEvent.ACTION_DOWN:
      controller.touching = true;
      m = 513;
      break;
    case MotionEvent.ACTION_UP:
      controller.touching = false;
      m = 514;
      break;
    // A move with no down before it is consumed but not dispatched.
    case MotionEvent.ACTION_MOVE:
      // ボタンを押していないのにクリックされている場合は無視
      if (!controller.touching)
        return true;
      m = 512;
      break;
    default:
      m = 0;
    }
    Framework.dispatchTouch(m, x, y);
    // Returning true for every event keeps the rest of the gesture coming to this listener.
    return true;
  }

}
