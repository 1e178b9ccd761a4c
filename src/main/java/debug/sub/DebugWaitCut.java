/*
 * Lists two choices, OFF at position 0 and ON at position 1. Tapping a row shows its text in the
 * selection view and passes the row's position to native code as the mode.
 */
package debug.sub;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import debug.Lib.AbstractDebugList;
import debug.Lib.TextListData;

public final class DebugWaitCut extends AbstractDebugList {

	public DebugWaitCut(Context context) {
		super(context);
		setTitle("[ アプリ専用 ] ウェイトカット");
		String[] listItem = {"OFF", "ON"};
		for (int i = 0; i < listItem.length; i++) {
			mListView.add(new TextListData(listItem[i]));
		}
	}

	@Override
	public final synchronized void onItemClick(AdapterView av, View view,
			int pos, long id) {
		
		mSelectView.setText(((TextListData) mListView.getItem(pos)).text);
		// The mode value is the list position: 0 for OFF and 1 for ON.
		dispatchData(pos);
	}
	private native void dispatchData(int mode);

}
