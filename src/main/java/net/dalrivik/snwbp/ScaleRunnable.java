package net.dalrivik.snwbp;

/**
 * Applies the rectangle that ViewControl recomputed.
 */
final class ScaleRunnable implements Runnable {
  final ViewControl owner;

  ScaleRunnable(ViewControl owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.layoutContent();
  }
}
