/*
 * ViewGroup holding the GL view, which it places in a 480x762 content area centered in the view,
 * scaled to fit or at native size. The first onLayout records the view size and top offset,
 * computes the rectangle and tells the renderer layout is ready. Every layout then positions the
 * GL view through layoutContent. Orientation changes need a repeated request within a one-second
 * window and native approval. setScalable recomputes the rectangle and posts a ScaleRunnable.
 */
package net.dalrivik.snwbp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

public class ViewControl extends ViewGroup {

	/*--------------------------------------------------------------*/
	/*	｜定数宣言														*/
	/*--------------------------------------------------------------*/
	/** 画面の向きのデフォルト指定 */
	public static final int ORIENTATION_DEFAULT = 0;
	/** 画面の向き変更の受付時間 */
	private static final int ORIENTATION_LOCK_INTERVAL = 1000;
	
	/*--------------------------------------------------------------*/
	/*	｜変数宣言														*/
	/*--------------------------------------------------------------*/
	/** Activity */
	private Activity activity;
	/** ゲームフレームワーク */
	private Framework framework;
	/** ビュー */
	private View glView;
	/** GameRenderer */
	private GameRenderer renderer;
	/** 現在の画面の向きの状態 */
	private int orientationState = 0;
	// 設定された画面の向きのリクエスト
	private int requestedOrientation = 0;
	// 向き変更の受付期限
	private long orientationLockTime = 0;
	/** 画面サイズに合わせて拡大縮小するかどうか */
	private boolean scalable = true;
	/** ビューの幅 */
	private int viewWidth = 0;
	/** ビューの高さ */
	private int viewHeight = 0;
	/** 画面の大きさ */
	private Rect contentRect = new Rect();
	/** 画面の描画位置:Y */
	private int layoutOffsetY = -1;
	/** ハニーコムフラグ */
	private boolean legacyHoneycomb = false;
	/** UIスレッド処理のHandler */
	private Handler handler = new Handler();
	
	/*--------------------------------------------------------------*/
	/*	｜メソッド定義												*/
	/*--------------------------------------------------------------*/
	/** コンストラクタ */
	public ViewControl(Framework framework) {
		super(framework.activity);
		// The GL view and renderer come from the framework, so they must exist before this
		// constructor runs.
		final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		this.framework = framework;
		this.glView = this.framework.glSurface;
		this.activity = this.framework.activity;
		this.renderer = this.framework.renderer;
		addView(this.glView, params);
	}
	
	/** コンストラクタ */
	public ViewControl(Context context, AttributeSet attrs) {
		// These constructors set no framework, GL view or renderer, and add no child view.
		super(context, attrs);
	}
	
	/** コンストラクタ */
	public ViewControl(Context context, AttributeSet attrs, int defaultStyle) {
		super(context, attrs, defaultStyle);
	}
	
	/** ビューに合わせて描画領域の大きさを計算 */
	private void computeContentRect() {
	    int contentWidth, contentHeight;
	    // Scales to fit when scalable is set or the view is smaller than 480x762. Example:
	    // 1080x1920 gives scale=min(2.25, 2.52)=2.25, so the content is 1080x1714 at left 0,
	    // top 103, bottom 1817.
	    if (scalable || viewWidth < 480 || viewHeight < 762) {
	        final float scale = Math.min(viewWidth / 480.0f, viewHeight / 762.0f);
	        final int centerX = viewWidth / 2;
	        final int centerY = viewHeight / 2;
	        contentWidth = (int) (scale * 480.0f);
	        contentHeight = (int) (scale * 762.0f);
	        contentRect.left = centerX - (int) (480.0f * scale / 2.0f);
	        contentRect.right = contentRect.left + contentWidth;
	        contentRect.top = centerY - (int) (762.0f * scale / 2.0f);
	        contentRect.bottom = contentRect.top + contentHeight;
	    } else {
	        final int centerX = viewWidth / 2;
	        final int centerY = viewHeight / 2;
	        contentRect.left = centerX - 480 / 2;
	        contentRect.right = contentRect.left + 480;
	        contentRect.top = centerY - 762 / 2;
	        contentRect.bottom = contentRect.top + 762;
	    }
	}
	
	/** ビューの配置 */
	final void layoutContent() {
		// In the default orientation the rectangle is used as is; otherwise it is shifted down by
		// layoutOffsetY, the top recorded on the first layout.
		if (orientationState == ORIENTATION_DEFAULT) {
			glView.layout(contentRect.left, contentRect.top, contentRect.right, contentRect.bottom);
		} else {
			glView.layout(contentRect.left, contentRect.top + layoutOffsetY, contentRect.right, contentRect.bottom + layoutOffsetY);
		}
	}
	
	/** 画面回転指定メソッド */
	public final void setOrientation(int orientation) {
	    // A change needs two calls. The first with a new value only stores it and opens a 1000 ms
	    // window. Repeating the same value within the window, while the state still differs, asks
	    // native code and then applies it. For example, setOrientation(1) at 0 ms stores it and a
	    // repeat at 500 ms applies it, but a repeat at 1200 ms does nothing.
	    if (requestedOrientation != orientation) {
	        requestedOrientation = orientation;
	        orientationLockTime = System.currentTimeMillis() + ORIENTATION_LOCK_INTERVAL;
	    } else if (orientationState != orientation && orientationLockTime >= System.currentTimeMillis()) {
	        if (Framework.shouldChangeOrientation(orientation)) {
	            switch (orientation) {
	                // Orientation 0 leaves full screen; any other value turns full screen on.
	                case ORIENTATION_DEFAULT: {
	                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                    break;
	                }
	                default: {
	                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	                    break;
	                }
	            }
	            orientationState = orientation;
	        }
	    }
	}
	
	/** 拡大縮小指定 */
	public final void setScalable(boolean scalable) {
		// Only a real change recomputes the rectangle and posts ScaleRunnable, which runs later on
		// the handler's thread.
		if (this.scalable != scalable) {
			this.scalable = scalable;
			computeContentRect();
			handler.post(new ScaleRunnable(this));
		}
	}
	
	/** ハニーコム判定 */
	public final boolean isLegacyHoneycomb() {
		return legacyHoneycomb;
	}
	
	/** Layout定義 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		// layoutOffsetY starts at -1, so this block runs on the first layout only (given a
		// non-negative top); later layouts keep the first width, height and offset.
		if (layoutOffsetY < 0) {
		    layoutOffsetY = top;
		    viewWidth = right - left;
		    viewHeight = bottom - top;
			computeContentRect();
		    renderer.onLayoutReady();
		    final int version = Build.VERSION.SDK_INT;
			// Covers API levels HONEYCOMB through HONEYCOMB_MR2; the flag is set only here, so
			// isLegacyHoneycomb reports false until the first layout.
			if (version >= Build.VERSION_CODES.HONEYCOMB && version <= Build.VERSION_CODES.HONEYCOMB_MR2) {
				legacyHoneycomb = true;
			}
		}
		layoutContent();
	}
	// onLayout()
}
