// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader.impl;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloaderClientMarshaller;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.google.android.vending.expansion.downloader.IDownloaderService;

import java.io.File;

/**
 * Downloads the expansion files from the addresses that the licence server gives. Its stand-in
 * refuses every request, so a download goes 2 (fetching the URL), 3 (connecting), 15 (unlicensed).
 */
public abstract class DownloaderService extends Service implements IDownloaderService {
  private final Messenger messenger = DownloaderServiceMarshaller.CreateMessenger(this);
  /** Null until a client is registered. */
  private IDownloaderClient client;
  /** 0 until the first download. */
  private int state;
  private int flags;

  /**
   * Starts the service unless the save path already holds a main expansion file of the app.
   *
   * @return 0 when no download is needed, 1 when the licence server must be asked first
   * @throws PackageManager.NameNotFoundException not thrown here; the callers catch it
   */
  public static int startDownloadServiceIfRequired(Context c, PendingIntent notificationClient,
      Class<?> serviceClass) throws PackageManager.NameNotFoundException {
    String suffix = "." + c.getPackageName() + ".obb";
    File[] mainFiles = new File(Helpers.getSaveFilePath(c)).listFiles(
        (dir, name) -> name.startsWith("main.") && name.endsWith(suffix));
    if (mainFiles != null && mainFiles.length > 0) {
      return 0;
    }
    c.startService(new Intent(c, serviceClass));
    return 1;
  }

  @Override
  public IBinder onBind(Intent intent) {
    return messenger.getBinder();
  }

  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    download();
    return START_NOT_STICKY;
  }

  /** A newly registered client is told the current state at once. */
  @Override
  public void onClientUpdated(Messenger clientMessenger) {
    client = DownloaderClientMarshaller.CreateProxy(clientMessenger);
    if (state != 0) {
      client.onDownloadStateChanged(state);
    }
  }

  @Override
  public void setDownloadFlags(int flags) {
    this.flags = flags;
  }

  @Override
  public void requestPauseDownload() {
    setState(IDownloaderClient.STATE_PAUSED_BY_REQUEST);
  }

  @Override
  public void requestContinueDownload() {
    download();
  }

  /** Asks the licence server for the files' addresses. */
  private void download() {
    setState(IDownloaderClient.STATE_FETCHING_URL);
    setState(IDownloaderClient.STATE_CONNECTING);
    if (!LicenceServer.allows(getPackageName())) {
      setState(IDownloaderClient.STATE_FAILED_UNLICENSED);
    }
  }

  private void setState(int newState) {
    state = newState;
    if (client != null) {
      client.onDownloadStateChanged(newState);
    }
  }
}
