/*
 * Stand-in for the portal app's (net.dalrivik.gp.portal) service interface, which is not in this
 * repository: only the members that the game calls.
 */
package net.dalrivik.gp.portal.service;

import android.os.RemoteException;

public interface IPortalService {
	void setSharedInt(String key, int value) throws RemoteException;

	void setSharedLong(String key, long value) throws RemoteException;

	void setSharedString(String key, String value) throws RemoteException;

	void setSharedBoolean(String key, boolean value) throws RemoteException;

	int getSharedInt(String key, int defaultValue) throws RemoteException;

	long getSharedLong(String key, long defaultValue) throws RemoteException;

	boolean getSharedBoolean(String key, boolean defaultValue) throws RemoteException;

	String getToken() throws RemoteException;

	void setGameTransactionId(String transactionId) throws RemoteException;

	String getGameTransactionId(String defaultValue) throws RemoteException;

	void resetMessages() throws RemoteException;

	void sendAndCallback(byte[] data, IPortalCallback callback) throws RemoteException;
}
