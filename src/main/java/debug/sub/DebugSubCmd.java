/*
 * Builds a hexadecimal keypad panel that composes an eight-digit command and sends it to native
 * code. Sixteen digit buttons append to the shared CommandString, BS removes its last character,
 * CL empties it, and OK fires only when the string is exactly eight characters long. All the
 * buttons are gathered in one array and laid out four per row across five rows. Button widths come
 * from the real display size read through MainActivity.instance, so that field must be set before
 * this panel is constructed.
 */
package debug.sub;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import debug.Lib.AbstractDebugLayout;

import net.dalrivik.gp.ps0054.MainActivity;

public class DebugSubCmd extends AbstractDebugLayout {

	/**
	 * Twenty slots make five rows of four: slots 0 to 15 hold the digits, 16 to 18 hold BS, CL and
	 * OK, and 19 stays empty.
	 */
	final int BUTTON_LIST_LENGTH = 20;
	final int NUM_MAX = 0x10;

	/**
	 * Eight hex digits reach at most ffffffff, which Long.parseLong handles without overflow.
	 */
	final int COMMAND_LENGTH = 8;
	final int BSINDEX = NUM_MAX;
	final int CLINDEX = BSINDEX + 1;
	final int OKINDEX = CLINDEX + 1;

	final int LINE_LENGTH = 5;

	Context mContext;

	Button mOKButton;
	Button mBSButton;
	Button mClearButton;
	Button[] mCmdNumButton;

	TextView mCommandView;
	Button[] mNumButtonList;

	LinearLayout[] ButtonLine;

	/**
	 * Shared by every button handler and holds 0 to 8 lowercase hex characters, since the digit
	 * labels come from Integer.toHexString.
	 */
	String CommandString = "";


	public DebugSubCmd(Context context) {
		super(context);
		setTitle("[ アプリ専用 ] 強制サブコマンド");
		mContext = context;
		initView();
	}

	public void initView() {

		mCommandView = new TextView(mContext);
		mCommandView.setText("");
		mCommandView.setTextColor(Color.BLACK);
		mCommandView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

		mNumButtonList = new Button[BUTTON_LIST_LENGTH];
		mCmdNumButton = new Button[NUM_MAX];
		Point point = new Point(0,0);

		MainActivity.instance.getWindowManager().getDefaultDisplay().getRealSize(point);
		int DisplayWidth = point.x;
		// Digit i goes to slot i, so rows 0 to 3 read 0-3, 4-7, 8-b and c-f.
		for (int i = 0; i < NUM_MAX; i++) {
			mCmdNumButton[i] = new Button(mContext);
			mCmdNumButton[i].setText("" + Integer.toHexString(i));
			mCmdNumButton[i].setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View view) {
					// Presses beyond the eighth digit are ignored.
					if (CommandString.length() < COMMAND_LENGTH) {
						Button nButton = (Button)view;
						CommandString += nButton.getText();
						mCommandView.setText(CommandString);
					}
				}
			});
			mNumButtonList[i] = mCmdNumButton[i];
		}

		mBSButton = new Button(mContext);
		mBSButton.setText("BS");
		mBSButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CommandString.length() > 0) {
					CommandString = CommandString.substring(0,
							CommandString.length() - 1);
					mCommandView.setText(CommandString);
				}
			}
		});
		mNumButtonList[BSINDEX] = mBSButton;

		mClearButton = new Button(mContext);
		mClearButton.setText("CL");
		mClearButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CommandString.length() > 0) {
					CommandString = "";
					mCommandView.setText(CommandString);
				}
			}
		});
		mNumButtonList[CLINDEX] = mClearButton;

		mOKButton = new Button(mContext);
		mOKButton.setText("OK");
		mOKButton.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Shorter input does nothing; for example "0000001f" is parsed as 31 and
				// dispatched.
				if (CommandString.length() == COMMAND_LENGTH) {
					dispatchData(Long.parseLong(CommandString, 16));
				}
			}
		});
		mNumButtonList[OKINDEX] = mOKButton;

		addView(mCommandView);
		// Left null so that the layout loop adds no button in the last cell of row 4, which then
		// holds only BS, CL and OK.
		mNumButtonList[NUM_MAX + 3] = null;
		ButtonLine = new LinearLayout[LINE_LENGTH];

		for (int p = 0; p < LINE_LENGTH; p++) {
			ButtonLine[p] = new LinearLayout(mContext);
			ButtonLine[p].setOrientation(LinearLayout.HORIZONTAL);
			for (int t = 0; t < 4; t++) {
				if (mNumButtonList[(4 * p) + t] != null) {
					mNumButtonList[(4 * p) + t]
							.setWidth((int) ((DisplayWidth / 4.0f) * 0.8f));
					ButtonLine[p].addView(mNumButtonList[(4 * p) + t]);
				}
			}
			addView(ButtonLine[p]);
		}
	}

	final native void dispatchData(long command);

}
