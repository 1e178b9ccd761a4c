// Stands in for the store's licence server, which the APK expansion downloader library asks for
// the download addresses (a small replacement written for this project).
package com.google.android.vending.expansion.downloader.impl;

/**
 * The licence check. There is no key, so no answer can pass it: every app is refused.
 */
final class LicenceServer {
  static boolean allows(String packageName) {
    return false;
  }
}
