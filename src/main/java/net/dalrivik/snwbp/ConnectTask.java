package net.dalrivik.snwbp;

/**
 * Runs on its own thread: binds, and pauses the game while the portal connects.
 */
final class ConnectTask implements Runnable {
  final snwPortalService owner;
  /** PauseRunnableが一時停止するFramework */
  final Framework framework;

  ConnectTask(snwPortalService owner) {
    this.owner = owner;
    this.framework = snwPortalService.framework;
  }

  @Override
  public final void run() {
    // Posted: this thread can start before PortalServiceBridge's constructor sets connection.
    owner.handler.post(new BindTask(this));
  }
}
