/*
 * Stand-in for the portal app's (net.dalrivik.gp.portal) service interface, which is not in this
 * repository: only the members that the game calls.
 */
package net.dalrivik.gp.portal.service;

import android.os.IBinder;

public final class PortalServiceStub {
	/** The service that a binder in this process holds, or null. */
	public static IPortalService asInterface(IBinder binder) {
		return binder instanceof IPortalService ? (IPortalService) binder : null;
	}
}
