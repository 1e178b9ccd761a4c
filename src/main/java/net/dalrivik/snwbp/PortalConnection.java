/*
 * Receives the result of binding to the portal service. On connect it checks the caller's
 * signature against the portal package, stores the binder as the shared static interface, ends the
 * connecting state and hands control to the bridge's onConnected. On disconnect it clears that
 * interface and finishes the framework.
 */
package net.dalrivik.snwbp;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import net.dalrivik.gp.portal.service.PortalServiceStub;

final class PortalConnection implements ServiceConnection {
  final PortalServiceBridge owner;

  PortalConnection(PortalServiceBridge owner) {
    this.owner = owner;
  }

  @Override
  public final void onServiceConnected(final ComponentName className,
      final IBinder service) {
    // checkSignatures returns SIGNATURE_MATCH (0) on a match and negative codes for a mismatch or
    // an unknown package. Any value below it throws before the binder is stored.
    if (PackageManager.SIGNATURE_MATCH > owner.activity.getPackageManager()
        .checkSignatures(owner.activity.getPackageName(),
            "net.dalrivik.gp.portal")) {
      throw new java.lang.SecurityException();
    }

    owner.connecting = false;
    PortalServiceBridge.portalService = PortalServiceStub.asInterface(service);
    owner.onConnected();
  }

  @Override
  public final void onServiceDisconnected(final ComponentName className) {
    // Clearing the static binder makes hasConnection report false and turns every guarded read or
    // write into a no-op.
    PortalServiceBridge.portalService = null;
    Framework.finish();
  }
}
