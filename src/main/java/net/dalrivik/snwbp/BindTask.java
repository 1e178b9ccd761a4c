package net.dalrivik.snwbp;

/**
 * Runs on the handler's thread: binds, then pauses the game while the portal connects.
 */
final class BindTask implements Runnable {
  final ConnectTask owner;

  BindTask(ConnectTask owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.owner.bind();
    // bind clears connecting when no portal service answers: then there is nothing to wait for.
    if (owner.owner.connecting) {
      new PauseRunnable(owner).run();
    }
  }
}
