/*
 * Debug list with OFF and ON rows. A tap shows the chosen text and sends its position to native
 * code: 0 for OFF, 1 for ON.
 */
package debug.sub;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import debug.Lib.AbstractDebugList;
import debug.Lib.TextListData;

/**
 * 筐体移動
 */

public final class DebugKyotaiMove extends AbstractDebugList {

	private native void dispatchData(int itemSetNo);
	
	public DebugKyotaiMove(Context c) {
		super(c);
		setTitle( "[ アプリ専用 ] 筐体移動" );
		String[] listItem = { "OFF", "ON" };
		for( int i = 0; i < listItem.length; i++ ) {
			mListView.add(new TextListData(listItem[i]));
		}
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		mSelectView.setText(((TextListData)mListView.getItem(position)).text);
		// Only the index crosses to native code, so the row order fixes its meaning.
		dispatchData(position);
	}
}
