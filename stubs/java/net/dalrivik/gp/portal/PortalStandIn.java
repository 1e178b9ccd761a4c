/*
 * Plain stand-in for the portal app (net.dalrivik.gp.portal), which is another app and not in this
 * repository. It keeps the shared values and the transaction id it is given, hands out a token and
 * answers each message through the callback, echoing its data with the status in `status`; the
 * game server behind the real portal is not rebuilt. The start's portal option and the tests
 * register it for the game's bind intent.
 */
package net.dalrivik.gp.portal;

import android.os.Binder;

import java.util.HashMap;
import java.util.Map;

import net.dalrivik.gp.portal.service.IPortalCallback;
import net.dalrivik.gp.portal.service.IPortalService;
import net.dalrivik.gp.portal.service.IResponse;

public final class PortalStandIn extends Binder implements IPortalService {
	public final Map<String, Object> shared = new HashMap<String, Object>();
	public String transactionId = null;
	/** The status that the answers to messages carry; 0 is success. */
	public int status = 0;
	private int tokens = 0;

	private Object get(String key, Object defaultValue) {
		return shared.containsKey(key) ? shared.get(key) : defaultValue;
	}

	public void setSharedInt(String key, int value) { shared.put(key, value); }

	public void setSharedLong(String key, long value) { shared.put(key, value); }

	public void setSharedString(String key, String value) { shared.put(key, value); }

	public void setSharedBoolean(String key, boolean value) { shared.put(key, value); }

	public int getSharedInt(String key, int defaultValue) { return (Integer) get(key, defaultValue); }

	public long getSharedLong(String key, long defaultValue) { return (Long) get(key, defaultValue); }

	public boolean getSharedBoolean(String key, boolean defaultValue) {
		return (Boolean) get(key, defaultValue);
	}

	public String getToken() { return "token-" + (++tokens); }

	public void setGameTransactionId(String id) { transactionId = id; }

	public String getGameTransactionId(String defaultValue) {
		return transactionId != null ? transactionId : defaultValue;
	}

	/** The stand-in queues no messages, so there is nothing to drop. */
	public void resetMessages() { }

	public void sendAndCallback(final byte[] data, IPortalCallback callback)
			throws android.os.RemoteException {
		final int answer = status;
		callback.onResponse(new IResponse() {
			public int getStatus() { return answer; }

			public byte[] getData() { return data; }
		});
	}
}
