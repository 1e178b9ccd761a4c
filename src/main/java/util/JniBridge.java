/*
 * Hands native code the app's data path and the external storage root, logging the package name
 * and storage root first.
 */
package util;

import android.os.Environment;

import debug.LOG;

import net.dalrivik.gp.ps0054.MainActivity;

public class JniBridge {

	/**
	 * Dereferences MainActivity.instance, so call this only after that field is set.
	 */
	public static void initDataPath() {
		LOG.D("initDataPath", MainActivity.instance.getPackageName()+":"+Environment.getExternalStorageDirectory().getPath());
		JniBridge.nSetPac(MainActivity.dataPath);
		JniBridge.nSetSDPath(Environment.getExternalStorageDirectory().getPath());
	}
	
	
	/**
	 * JNI関数:SDカード上にあるデータへのパスを設定する
	 */
	public static native void nSetSDPath(String path);
	
	/**
	 * JNI関数:パッケージ名にあったフォルダ名を設定する
	 */
	public static native void nSetPac(String path);

}
