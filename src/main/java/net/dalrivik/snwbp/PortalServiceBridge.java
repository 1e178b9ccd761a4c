/*
 * Implements the portal base over an AIDL IPortalService bound in the portal package. The binder
 * lives in the static portalService, which PortalConnection sets and clears. Every shared-value
 * and transaction-id method checks it first, so while unbound, or when a remote call throws,
 * writes do nothing and reads return false, 0 or null. Connecting runs bind, then
 * PortalConnection.onServiceConnected, then onConnected. reconnect either starts that flow again
 * or replays onConnected on a live binder.
 */
package net.dalrivik.snwbp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import net.dalrivik.gp.portal.service.IPortalService;
import net.dalrivik.snwComm.snwComm;

public final class PortalServiceBridge extends snwPortalService {

  private ServiceConnection connection;
  /**
   * Static so the connection callback and every instance see the same binder. Null means not
   * connected.
   */
  static IPortalService  portalService = null;
  private boolean needsReset = false;

  PortalServiceBridge(Framework framework, Activity activity) {
    super(framework, activity);
    connection = new PortalConnection(this);
  }

  @Override
  public final void writeSharedInt(final String key, final int value) {
    try {
      if (portalService != null) {
        portalService.setSharedInt(key, value);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void writeSharedLong(final String key, final long value) {
    try {
      if (portalService != null) {
        portalService.setSharedLong(key, value);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void writeSharedString(final String key, final String value) {
    try {
      if (portalService != null) {
        portalService.setSharedString(key, value);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void writeSharedBoolean(final String key, final boolean value) {
    try {
      if (portalService != null) {
        portalService.setSharedBoolean(key, value);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final boolean readSharedBoolean(final String key) {
    boolean value = false;
    try {
      if (portalService != null) {
        // false is passed as the fallback value, the same as the local default used when no call
        // can be made.
        value = portalService.getSharedBoolean(key, false);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return value;
  }

  @Override
  public final void sendMessage(final byte[] data) {
    // Null data is not sent. It posts RetryConnectTask to this object's handler instead. Otherwise
    // a new ResponseCallback is handed to the service with each message.
    if (null == data) {
      handler.post(new RetryConnectTask(this));
    } else {
      try {
        portalService.sendAndCallback(data, new ResponseCallback(this));
      } catch (RemoteException e) {
      }
    }
  }

  @Override
  public final int readSharedInt(final String key) {
    int value = 0;
    try {
      if (portalService != null) {
        value = portalService.getSharedInt(key, 0);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return value;
  }

  @Override
  public final void unbind() {
    activity.unbindService(connection);
  }

  @Override
  public final long readSharedLong(final String key) {
    long value = 0;
    try {
      if (portalService != null) {
        value = portalService.getSharedLong(key, 0);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return value;
  }

  @Override
  public final void updateToken() {
    if (portalService != null) {
      try {
        snwComm.snwCommSetToken(portalService.getToken());
      } catch (RemoteException e) {
      }
    }
  }

  @Override
  protected final void bind() {
    // The action is the interface's class name, and setPackage limits resolution to the portal
    // package. When bindService returns false no connection callback follows, so connecting is
    // cleared to let reconnect try again.
    Intent intent = new Intent(IPortalService.class.getName());
    intent.setPackage("net.dalrivik.gp.portal");
    if (false == activity.bindService(intent, connection,
        Context.BIND_AUTO_CREATE)) {
      connecting = false;
    }
  }

  @Override
  public final void writeGameTransactionId(final String transactionId) {
    try {
      if (portalService != null) {
        portalService.setGameTransactionId(transactionId);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
  }

  @Override
  public final void reconnect() {
    // With no binder, a new attempt starts only if none is already in flight. With a binder,
    // onConnected runs again to refresh the token and settings and to run the pending callback.
    if (null == portalService) {
      if (!connecting)
        startConnecting();
    } else {
      onConnected();
    }
  }

  @Override
  public final boolean hasConnection() {
    return null != portalService;
  }

  @Override
  public final String fetchGameTransactionId() {
    String transactionId = null;
    try {
      if (portalService != null) {
        transactionId = portalService.getGameTransactionId(null);
      }
    } catch (RemoteException e) {
      e.printStackTrace();
    }
    return transactionId;
  }

  protected final void onConnected() {
    // Setup needs the framework to be ready, and until then only the pending callback runs. The
    // token is copied into snwComm, and scaling is turned off when the shared flag full_scale is
    // true.
    if (Framework.isReady()) {
      snwComm.attach(activity, this);
      updateToken();
      Framework.setScaleable(!getSharedBoolean("full_scale"));
      // The flag is cleared before the call, so resetMessages runs at most once each time
      // needsReset is set.
      if (needsReset) {
        needsReset = false;
        try {
          portalService.resetMessages();
        } catch (RemoteException e) {
        }
      }
    }
    // Runs whether or not the framework was ready.
    Framework.runPendingCallback();
  }
}
