package net.dalrivik.snwbp;

import android.os.RemoteException;

import net.dalrivik.gp.portal.service.IResponse;
import net.dalrivik.snwComm.snwComm;

final class ResponseTask implements Runnable {
  final ResponseCallback owner;
  private final IResponse response;

  ResponseTask(ResponseCallback owner, IResponse response) {
    this.owner = owner;
    this.response = response;
  }

  @Override
  public final void run() {
    int cbId = 0;
    try {
      // A RemoteException leaves cbId at 0, so no dialog is shown. Any nonzero id from
      // handleResponse shows the comm dialog.
      cbId = snwComm.handleResponse(response.getStatus(), response.getData(), true);
    } catch (RemoteException e) {
    }
    if (0 != cbId) {
      owner.bridge.activity.showDialog(Framework.DIALOG_NETWORK_COMM);
    }
  }
}
