/*
 * Keeps one static Context, which is null until initialize sets it and is replaced by each later
 * call.
 */
package net.zaldetix.snwLibs;

import android.content.Context;

/**
 * システム情報用のコンテキストを保持します。
 */
public final class snwSystem {
	static Context context = null;

	public static void initialize(Context c) {
		context = c;
	}
}
