/*
 * Entry activity of the game. onCreate records this activity in the static instance field, then
 * hands the saved state and the name "ps0054" to the inherited startGame. Code started from there
 * can reach the activity through instance. pauseActivity and resumeActivity let callers run the
 * onPause and onResume callbacks directly.
 */
package net.dalrivik.gp.ps0054;

import android.os.Bundle;
import android.widget.RelativeLayout;

import net.dalrivik.snwbp.snwActivity;

public class MainActivity extends snwActivity {

    /*------------------------------------------------------------------------------*/
    /*	｜変数定義
    /*------------------------------------------------------------------------------*/
    /** データのパス指定 */
    public static String dataPath = "Documents/sp777town/ps0054/data";
    /** RelativeLayout */
    public RelativeLayout rootLayout = null;
    /** このアクティビティのインスタンス */
	public static MainActivity instance = null;


	/** インスタンス初期化 */
	public static void initialize(){
		//何かあったらここにかく。
		return;
	}

	/**
	 * 一時停止 onPause()を呼び出す
	 */
	public final void pauseActivity() {
		// Calls the lifecycle method directly, so the activity's onPause logic runs without the
		// system pausing the activity.
		this.onPause();
	}

	/**
	 * 再開 onResume()を呼び出す
	 */
	public final void resumeActivity() {
		this.onResume();
	}

	
    /*------------------------------------------------------------------------------*/
    /*	｜Activity クラス機能
    /*------------------------------------------------------------------------------*/
    /** onCreate */
    @Override
	public void onCreate(Bundle savedInstanceState) {
		// Set before startGame so code it triggers that reads MainActivity.instance sees this
		// activity; Framework.initGame, for one, writes rootLayout through it.
		instance = this;
		super.startGame(savedInstanceState,"ps0054");
	} //onCreate


}
