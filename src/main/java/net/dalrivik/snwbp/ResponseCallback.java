package net.dalrivik.snwbp;

import net.dalrivik.gp.portal.service.IPortalCallback;
import net.dalrivik.gp.portal.service.IResponse;

/**
 * Receives the portal's response to sendMessage and hands it to the bridge's handler.
 */
final class ResponseCallback implements IPortalCallback {
  final PortalServiceBridge bridge;

  ResponseCallback(PortalServiceBridge bridge) {
    this.bridge = bridge;
  }

  @Override
  public final void onResponse(IResponse response) {
    bridge.handler.post(new ResponseTask(this, response));
  }
}
