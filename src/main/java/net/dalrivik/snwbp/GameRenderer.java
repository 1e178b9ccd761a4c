package net.dalrivik.snwbp;

/**
 * Holds the touch state of the GL view and attaches its touch listener once the view is laid out.
 */
public final class GameRenderer {
	/** 親のFramework */
	final Framework framework;
	/** タッチ中ならtrue */
	boolean touching = false;

	GameRenderer(Framework framework) {
		this.framework = framework;
	}

	/** ViewControlの最初のレイアウトで呼び出される */
	final void onLayoutReady() {
		framework.glSurface.setOnTouchListener(new TouchInputListener(this));
	}
}
