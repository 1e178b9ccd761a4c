// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

/**
 * Carries a client's requests to the download service as messages.
 */
public class DownloaderServiceMarshaller {
  private static final int PAUSE = 1, CONTINUE = 2, FLAGS = 3, CLIENT = 4;

  /** The service as the client sees it: each call becomes a message to its messenger. */
  public static IDownloaderService CreateProxy(final Messenger service) {
    return new IDownloaderService() {
      @Override
      public void onClientUpdated(Messenger clientMessenger) {
        Message msg = Message.obtain(null, CLIENT);
        msg.replyTo = clientMessenger;
        send(service, msg);
      }

      @Override
      public void setDownloadFlags(int flags) {
        send(service, Message.obtain(null, FLAGS, flags, 0));
      }

      @Override
      public void requestPauseDownload() {
        send(service, Message.obtain(null, PAUSE));
      }

      @Override
      public void requestContinueDownload() {
        send(service, Message.obtain(null, CONTINUE));
      }
    };
  }

  /** The service's messenger: each message becomes a call of the service, on the main thread. */
  public static Messenger CreateMessenger(final IDownloaderService service) {
    return new Messenger(new Handler(Looper.getMainLooper(), msg -> {
      switch (msg.what) {
      case PAUSE:
        service.requestPauseDownload();
        break;
      case CONTINUE:
        service.requestContinueDownload();
        break;
      case FLAGS:
        service.setDownloadFlags(msg.arg1);
        break;
      case CLIENT:
        service.onClientUpdated(msg.replyTo);
        break;
      }
      return true;
    }));
  }

  /** Sends a message; one whose receiver is gone is dropped. */
  static void send(Messenger to, Message msg) {
    try {
      to.send(msg);
    } catch (RemoteException e) {
      Log.w("downloader", "receiver gone", e);
    }
  }
}
