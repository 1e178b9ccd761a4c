/*
 * Stand-in for the portal app's (net.dalrivik.gp.portal) service interface, which is not in this
 * repository: only the members that the game calls.
 */
package net.dalrivik.gp.portal.service;

import android.os.RemoteException;

public interface IResponse {
	int getStatus() throws RemoteException;

	byte[] getData() throws RemoteException;
}
