/*
 * Debug screen with a single button. Each press calls a native method that performs the reset the
 * button label describes.
 */
package debug.sub;

import android.content.Context;
import android.view.View;
import android.widget.Button;

import debug.Lib.AbstractDebugLayout;

public class DebugResetAll extends AbstractDebugLayout {
	
	public DebugResetAll(Context c) {
		super(c);
		setTitle("[ アプリ専用 ] 抽選・演出 リセット");
		initView();
	}

	native void execute();
	
	Button mResetButton;
	
    void initView() {
    	mResetButton = new Button(getContext());
    	mResetButton.setText("演出：抽選リセット");
    	mResetButton.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs on every tap, with no confirmation step and no limit on repeats.
				execute();
			}
    	});
    	
    	addView( mResetButton );
    }
}
