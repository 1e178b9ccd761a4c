/*
 * Keeps one static Context, which is null until init sets it and is replaced by each later call.
 */
package net.zaldetix.snwLibs;

import android.content.Context;

/**
 * ファイルアクセス用のコンテキストを保持します。
 */
public final class snwFile {
	static Context context = null;

	public static void init(Context c) {
		context = c;
	}
}
