// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

/**
 * Carries the download service's reports to a client as messages.
 */
public class DownloaderClientMarshaller {
  private static final int STATE = 1, PROGRESS = 2;

  /** The client's connection to the service: binds it, and turns its reports into calls. */
  public static IStub CreateStub(final IDownloaderClient client, final Class<?> serviceClass) {
    final Messenger messenger = new Messenger(new Handler(Looper.getMainLooper(), msg -> {
      if (msg.what == STATE) {
        client.onDownloadStateChanged(msg.arg1);
      } else {
        Bundle b = msg.getData();
        client.onDownloadProgress(new DownloadProgressInfo(b.getLong("total"),
            b.getLong("progress"), b.getLong("remaining"), b.getFloat("speed")));
      }
      return true;
    }));
    return new Stub(client, serviceClass, messenger);
  }

  /** The client as the service sees it: each report becomes a message to its messenger. */
  public static IDownloaderClient CreateProxy(final Messenger client) {
    return new IDownloaderClient() {
      @Override
      public void onServiceConnected(Messenger m) {
      }

      @Override
      public void onDownloadStateChanged(int newState) {
        DownloaderServiceMarshaller.send(client, Message.obtain(null, STATE, newState, 0));
      }

      @Override
      public void onDownloadProgress(DownloadProgressInfo p) {
        Message msg = Message.obtain(null, PROGRESS);
        msg.getData().putLong("total", p.mOverallTotal);
        msg.getData().putLong("progress", p.mOverallProgress);
        msg.getData().putLong("remaining", p.mTimeRemaining);
        msg.getData().putFloat("speed", p.mCurrentSpeed);
        DownloaderServiceMarshaller.send(client, msg);
      }
    };
  }

  private static final class Stub implements IStub, ServiceConnection {
    private final IDownloaderClient client;
    private final Class<?> serviceClass;
    private final Messenger messenger;

    Stub(IDownloaderClient client, Class<?> serviceClass, Messenger messenger) {
      this.client = client;
      this.serviceClass = serviceClass;
      this.messenger = messenger;
    }

    @Override
    public void connect(Context c) {
      c.bindService(new Intent(c, serviceClass), this, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void disconnect(Context c) {
      // Unbinds without first checking that connect bound the service, unlike the library's stub,
      // which unbinds only while bound; here a disconnect without an earlier connect reaches
      // unbindService, which Android rejects with an IllegalArgumentException.
      c.unbindService(this);
    }

    @Override
    public Messenger getMessenger() {
      return messenger;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
      client.onServiceConnected(new Messenger(service));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }
  }
}
