// Stands in for the APK expansion downloader library (a small replacement written for this project).
package com.google.android.vending.expansion.downloader;

import android.content.Context;
import android.os.Messenger;

/**
 * The client's connection to the download service.
 */
public interface IStub {
  /** Binds the download service. */
  void connect(Context c);

  /** Unbinds the download service. */
  void disconnect(Context c);

  /** The messenger that turns the service's reports into calls of the client. */
  Messenger getMessenger();
}
