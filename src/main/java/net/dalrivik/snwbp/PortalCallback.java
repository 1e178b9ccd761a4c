/*
 * A one-method callback, taking no arguments, for code that waits on the portal.
 */
package net.dalrivik.snwbp;

/**
 * ポータルサービスの準備ができた際に呼び出されます。
 */
interface PortalCallback {
	void onPortalReady();
}
