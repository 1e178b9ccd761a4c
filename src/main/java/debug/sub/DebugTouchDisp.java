/*
 * Shows a single toggle, off at start, and forwards every change of its checked state to native
 * code.
 */
package debug.sub;

import android.content.Context;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import debug.Lib.AbstractDebugLayout;

public class DebugTouchDisp extends AbstractDebugLayout {
	ToggleButton mButtonAreaDisp;

	public DebugTouchDisp(Context context) {
		super(context);
		setTitle("[ アプリ専用 ] タッチ判定領域表示");
		initView();
	}

	void initView(){
		mButtonAreaDisp = new ToggleButton(getContext());
		mButtonAreaDisp.setText("タッチ判定領域表示");
		mButtonAreaDisp.setChecked(false);
		mButtonAreaDisp.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Runs on every check change, so native code receives each on and off transition
				// as it happens.
				dispatchData(isChecked);
			}
		});
		addView(mButtonAreaDisp);
	}
	
	native void dispatchData(boolean mode);
}
