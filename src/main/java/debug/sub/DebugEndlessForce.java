/*
 * Debug list with OFF and ON rows. Tapping a row copies its text into the selection view and sends
 * the row position to native code, so OFF sends 0 and ON sends 1.
 */
package debug.sub;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import debug.Lib.AbstractDebugList;
import debug.Lib.TextListData;

/**
 * 毎ゲーム強制スイッチ
 */

public final class DebugEndlessForce extends AbstractDebugList {

	private native void dispatchData(int itemSetNo);
	
	public DebugEndlessForce(Context c) {
		super(c);
		setTitle( "[ アプリ専用 ] 毎ゲーム強制役セット" );
		String[] listItem = { "OFF", "ON" };
		for( int i = 0; i < listItem.length; i++ ) {
			mListView.add(new TextListData(listItem[i]));
		}
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		mSelectView.setText(((TextListData)mListView.getItem(position)).text);
		// The native side gets only the position, so changing the row order changes what each row
		// means.
		dispatchData(position);
	}
}
