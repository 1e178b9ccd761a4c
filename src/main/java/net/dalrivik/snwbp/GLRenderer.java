/*
 * Forwards each GLSurfaceView renderer callback, which runs on the GL thread, to the native method
 * of the same name. Only the width and height are passed; the GL10 and EGLConfig arguments are
 * dropped.
 */
package net.dalrivik.snwbp;

import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Hands the GL thread's surface events and each frame to the native library.
 */
final class GLRenderer implements GLSurfaceView.Renderer {
	/** 親のFramework */
	final Framework framework;

	GLRenderer(Framework framework) {
		this.framework = framework;
	}

	/**
	 * These are bound in the native library, which has to be loaded before the surface is first
	 * created.
	 */
	static native void JNIonSurfaceCreated();

	static native void JNIonSurfaceChanged(int width, int height);

	static native void JNIonDrawFrame();

	@Override
	public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
		JNIonSurfaceCreated();
	}

	@Override
	public final void onSurfaceChanged(GL10 gl, int width, int height) {
		JNIonSurfaceChanged(width, height);
	}

	@Override
	public final void onDrawFrame(GL10 gl) {
		JNIonDrawFrame();
	}
}
