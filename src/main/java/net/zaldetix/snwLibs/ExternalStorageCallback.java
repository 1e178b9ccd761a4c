package net.zaldetix.snwLibs;

/**
 * The type of ExternalStorageManager.callback.
 */
public interface ExternalStorageCallback {
}
