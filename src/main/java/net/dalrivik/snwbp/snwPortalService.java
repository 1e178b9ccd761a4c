/*
 * Abstract portal connection with a static facade. Each static getter or setter forwards to the
 * single instance stored by the latest constructor, and subclasses supply the transport.
 * Construction records the framework and activity and immediately starts connecting on a new
 * thread.
 */
package net.dalrivik.snwbp;

import android.app.Activity;
import android.os.Handler;

/**
 * Framework用のportalの接続管理クラス
 * 
 */
public abstract class snwPortalService {

  /**
   * Set by each constructor, so the newest object wins. The static methods need one to have been
   * built first.
   */
  private static snwPortalService instance = null;
  protected static Framework framework = null;

  snwPortalService(final Framework f, final Activity activity) {
    instance = this;
    this.framework = f;
    this.activity = activity;
    startConnecting();
  }

  /**
   * connecting is set before the thread starts, so reconnect does not begin a second attempt
   * meanwhile.
   */
  protected final void startConnecting() {
    connecting = true;
    new Thread(new ConnectTask(this)).start();
  }

  protected abstract void bind();
  public abstract void writeSharedString(final String key, final String value);
  public abstract void writeSharedInt(final String key, final int value);
  public abstract void writeSharedLong(final String key, final long value);
  public abstract void writeSharedBoolean(final String key, final boolean value);
  public abstract void sendMessage(final byte[] data);
  public abstract boolean readSharedBoolean(final String key);
  public abstract int readSharedInt(final String key);
  public abstract long readSharedLong(final String key);
  public abstract void reconnect();
  public abstract void writeGameTransactionId(final String transactionId);
  public abstract boolean hasConnection();
  public abstract void unbind();
  public abstract void updateToken();
  public abstract String fetchGameTransactionId();

  protected Activity activity;
  /**
   * The subclass clears it when binding fails or the service connects.
   */
  protected boolean connecting = false;
  /**
   * Built with the object, so it posts to the looper of the thread that constructed it.
   */
  protected Handler handler = new Handler();

  static public void setSharedString(final String key, final String value) {
    instance.writeSharedString(key, value);
  }

  static public void setSharedInt(final String key, final int value) {
    instance.writeSharedInt(key, value);
  }

  static public void setSharedLong(final String key, final long value) {
    instance.writeSharedLong(key, value);
  }

  static public void setGameTransactionId(final String transactionId) {
    instance.writeGameTransactionId(transactionId);
  }

  static public void setSharedBoolean(final String key, final boolean value) {
    instance.writeSharedBoolean(key, value);
  }

  static public String getGameTransactionId() {
    return instance.fetchGameTransactionId();
  }

  static public int getSharedInt(final String key) {
    return instance.readSharedInt(key);
  }

  static public long getSharedLong(final String key) {
    return instance.readSharedLong(key);
  }

  static public boolean getSharedBoolean(final String key) {
    return instance.readSharedBoolean(key);
  }

  static public boolean isConnected() {
    return instance.hasConnection();
  }
}
