/*
 * A GLSurfaceView subclass that adds only a public constructor taking a Context.
 */
package net.dalrivik.snwbp;

import android.content.Context;
import android.opengl.GLSurfaceView;

/**
 * ゲーム画面を描画するGLSurfaceView
 */
public class snwGLSurfaceView extends GLSurfaceView {
	public snwGLSurfaceView(Context context) {
		super(context);
	}
}
