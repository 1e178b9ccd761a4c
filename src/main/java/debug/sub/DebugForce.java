/*
 * Debug list that forces an outcome. Each row label is one outcome name. A tap shows the label in
 * the selection view and sends the row's position to native code.
 */
package debug.sub;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import debug.Lib.AbstractDebugList;
import debug.Lib.TextListData;

public final class DebugForce extends AbstractDebugList {

	private native void dispatchData(int itemSetNo);
	
	public DebugForce(Context c) {
		super(c);
		setTitle( "[ アプリ専用 ] 強制役" );
		// The order here defines the index native code receives, for example ハズレ is 0 and SB2 is
		// the last. It matches ITEM_TEXT_TBL in DebugInternalValueDisp, which turns the same index
		// back into a name, so both lists must change together.
		String[] listItem = {
				"ハズレ","リプC","リプD1","リプD2","リプU1","リプU2",
				"リプB1","リプB9","リプB3","リプB4","リプB7","リプB8","リプB5","リプB6","リプB2",
				"リプT1","リプT2","リプT3","リプT4","リプT8","リプT9","リプT6","リプT7","リプT5",
				"特リプF","特リプ1","特リプ2","リプUD1","リプUD2","リプUD3","リプUD4",
				"中右ベル1","中右ベル2","中左ベル1","中左ベル2","右中ベル1","右中ベル2","右左ベル1","右左ベル2",
				"左ベ中ス1","左ベ中ス2","左ベ中ス3","左ベ中ス4","左ベ右ス1","左ベ右ス2","左ベ右ス3","左ベ右ス4",
				"強ベル1","強ベル2","強ベル3","強ベル4","スイカ1","スイカ2","強スイカ1","強スイカ2",  "最強スイカ",
				"特_ベル1","特_ベル2","特_ベル3","特_ベル4","特_ベル5","特_ベル6",
		        "赤赤赤C","赤赤赤U","青青青C","青青青D","白白白C","白白白D","青青白C","青青白D","白白青C","白白青D",
		        "SB1","SB2"
	    };
		
		for( int i = 0; i < listItem.length; i++ ) {
			mListView.add(new TextListData(listItem[i]));
		}
	}

	@Override
	public synchronized void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		mSelectView.setText(((TextListData)mListView.getItem(position)).text);
		// Called after the label is shown, so the view text and the dispatched index always refer
		// to the same row.
		dispatchData(position);
	}
}
