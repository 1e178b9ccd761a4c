/*
 * Wraps the bridge's reconnect call in a Runnable, so that a retry can be posted to a handler.
 */
package net.dalrivik.snwbp;

/**
 * Reconnects the portal bridge.
 */
final class RetryConnectTask implements Runnable {
  final PortalServiceBridge owner;

  RetryConnectTask(PortalServiceBridge owner) {
    this.owner = owner;
  }

  @Override
  public final void run() {
    owner.reconnect();
  }
}
