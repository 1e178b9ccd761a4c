/*
 * Builds an on-screen debug overlay with two parts: a top bar holding a MENU toggle, a STOP toggle
 * and a speed selector, and a hidden main area holding a function list plus one panel per debug
 * feature. Checking MENU shows the main area, pauses the activity and refreshes panels that show
 * values. Tapping a list row hides the list and shows the panel at the same index, and a click
 * with id 0x6FFF0001 brings the list back. The speed buttons move an index through SPEED_TBL and
 * pass it to native code, and getProcNum turns the same index into a per-frame step count.
 */
package debug;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import debug.Lib.AbstractDebugLayout;
import debug.Lib.AbstractDebugList;
import debug.Lib.CustomListView;
import debug.Lib.DebugUtil;
import debug.Lib.TextListData;
import debug.sub.DebugEndlessForce;
import debug.sub.DebugForce;
import debug.sub.DebugInternalValueDisp;
import debug.sub.DebugKyotaiMove;
import debug.sub.DebugResetAll;
import debug.sub.DebugSelect;
import debug.sub.DebugSubCmd;
import debug.sub.DebugSubPatternCheck;
import debug.sub.DebugTouchDisp;
import debug.sub.DebugWaitCut;

import java.util.ArrayList;

import net.dalrivik.gp.ps0054.MainActivity;

public final class DebugRoot extends LinearLayout implements View.OnClickListener, AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener
{
	static public final boolean VALIDATE = false;

	static private final int BASE_SPEED_INDEX = 0;
	static private final int BASE_SPEED = 8;

	static private final int SPEED_OFF = 0;
	static private final int SPEED_ON = 1;
	static private final int SPEED_OFF_COLOR = Color.argb( 255, 255, 255, 255 );
	static private final int SPEED_ON_COLOR = Color.argb( 255, 100, 100, 255 );

	static public MainActivity getActivity(){
		return MainActivity.instance;
	}
	
	static public class SpeedData
	{
		SpeedData( int nValue, String str)
		{
			value = nValue;
			text = str;
		}
		
		final int value;
		final String text;
	}
	
	/**
	 * Each entry doubles the one before: x1 is 8 (BASE_SPEED), x2 is 16, and x128 is 8 << 7 =
	 * 1024. Entries are picked by index, and index 0 is normal speed.
	 */
	static private final SpeedData SPEED_TBL[] = {
			new SpeedData(BASE_SPEED, " x1"),
			new SpeedData(BASE_SPEED << 1, " x2"),
			new SpeedData(BASE_SPEED << 2, " x4"),
			new SpeedData(BASE_SPEED << 3, " x8"),
			new SpeedData(BASE_SPEED << 4, " x16"),
			new SpeedData(BASE_SPEED << 5, " x32"),
			new SpeedData(BASE_SPEED << 6, " x64"),
			new SpeedData(BASE_SPEED << 7, " x128"),
		};
		
	public LinearLayout mTopLayout = null;
	private LinearLayout mMainLayout = null;
	private LinearLayout mMenu = null;
	private CustomListView mListView = null;
	/**
	 * Panel order here fixes the row order of the function list, and onItemClick relies on a row
	 * index being equal to the panel index.
	 */
	private ArrayList<AbstractDebugLayout> mDebugList = new ArrayList<AbstractDebugLayout>();
	private ToggleButtonEx mRotButton = null;
	private ToggleButtonEx mPauseButton = null;
	
	private FrameSpeed mFrameSpeed = null;
	
	/**
	 * Holds SPEED_OFF or SPEED_ON. While it is off, the arrows still move mSpeed, but native code
	 * is given 0.
	 */
	private int mSpeedState = SPEED_OFF;
	/**
	 * Index into SPEED_TBL, kept within 0..7 by updateSpeed.
	 */
	private int mSpeed = BASE_SPEED_INDEX;
	/**
	 * Accumulator that getProcNum uses only for entries slower than BASE_SPEED.
	 */
	private int mFrameCounter = 0;
	
	private DebugSelect mDebugSelect = null;
	private LinearLayout mDebugSelectLayout = null;

	/**
	 * Last index passed to applySpeed: mSpeed while fast mode is on, 0 otherwise.
	 */
	public int mDebugSpeedValue = 0;

	/**
	 * Wires the three speed buttons to onClick with ids 0x6FFF0004 (down), 0x6FFF0005 (on/off) and
	 * 0x6FFF0006 (up), which the switch there matches.
	 */
	private FrameSpeed createFrameSpeed()
	{
		
		FrameSpeed layout = new FrameSpeed( this.getContext() );

		layout.mText.setText("スロー/早送り");
		layout.mText.setGravity(Gravity.CENTER);
		layout.mText.setTextColor(Color.BLACK);
		layout.mLeft.setText("<<");
		layout.mLeft.setOnClickListener( this );
		layout.mLeft.setId( 0x6FFF0004 );
		layout.mSelect.setText( "[x1]" );
		layout.mSelect.setBackgroundColor( SPEED_OFF_COLOR );
		layout.mSelect.setOnClickListener( this );
		layout.mSelect.setId( 0x6FFF0005 );
		layout.mRight.setText(">>");
		layout.mRight.setOnClickListener( this );
		layout.mRight.setId( 0x6FFF0006 );

		
		return layout;
	}
	
	
	/**
	 * The id and the checked-change listener go on the inner toggle, so onCheckedChanged receives
	 * the id given here.
	 */
	private ToggleButtonEx createToggleButton( String str, int nId )
	{
		ToggleButtonEx b = new ToggleButtonEx(this.getContext());
		b.mText.setText(str);
		b.mText.setGravity(Gravity.CENTER);
		b.mText.setTextColor(Color.BLACK);
		b.mToggle.setId(nId);
		b.mToggle.setOnCheckedChangeListener(this);
		return b;
	}
	
	/**
	 * Builds one row per entry of mDebugList, in order, so it must run after that list is filled;
	 * panels added later would get no row.
	 */
	private LinearLayout createMenu()
	{
		LayoutParams lp1 = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		lp1.setMargins(30, 0, 30, 0);
		LinearLayout lin1 = new LinearLayout(this.getContext());
		lin1.setOrientation(LinearLayout.VERTICAL);
		lin1.setBackgroundDrawable(DebugUtil.createDrawable());
		lin1.setLayoutParams(lp1);
		lin1.setPadding(10, 10, 10, 10);
		
		TextView text = new TextView(this.getContext());
		text.setText("機能選択");
		text.setGravity(Gravity.CENTER);
		text.setTextColor(Color.BLACK);
		lin1.addView(text);

		mListView = new CustomListView(this.getContext());
		mListView.setBackgroundDrawable(DebugUtil.createDrawable());
		mListView.setScrollingCacheEnabled(false);
		mListView.setPadding(3, 3, 3, 3);
		mListView.setOnItemClickListener(this);
		mListView.setItemHeight(50);
		mListView.setItemPadding(3, 3, 3, 3);
		
		for (int i = 0; i < mDebugList.size(); i++){
			AbstractDebugLayout dbg = mDebugList.get(i);
			mListView.add(new TextListData(dbg.getTitle()));
		}
		
		lin1.addView(mListView);

		return lin1;
	}
	
	public DebugRoot( Context context )
	{
		
		super(context);
		
		init();

	}

	
	/**
	 * Order matters here: mDebugList is filled before createMenu reads it, and every panel starts
	 * hidden so only the menu shows inside mMainLayout.
	 */
	private void init()
	{
		Context context = this.getContext();

		this.setOrientation(LinearLayout.VERTICAL);

		mTopLayout = new LinearLayout(context);
		mTopLayout.setGravity(Gravity.RIGHT);

		this.addView(mTopLayout);

		mMainButton = this.createToggleButton("MENU", 0x6FFF0002);
		mTopLayout.addView(mMainButton);

		mPauseButton = this.createToggleButton("STOP", 0x6FFF0003);
		mTopLayout.addView(mPauseButton);

		mFrameSpeed = createFrameSpeed();
		
		mTopLayout.addView(mFrameSpeed);

		mMainLayout = new LinearLayout(context);
		// The main area stays hidden until the MENU toggle is checked.
		mMainLayout.setVisibility(View.GONE);
		this.addView(mMainLayout);

		mTopLayout.setVisibility(View.GONE);

		mDebugSelectLayout = new LinearLayout(context);
		mDebugSelectLayout.setGravity(Gravity.LEFT);
		this.addView(mDebugSelectLayout);
		
		mDebugSelect = new DebugSelect(context, this, mDebugSelectLayout);
		
		// 各デバッグ項目を追加
		mDebugList.add(new DebugForce(context));
		mDebugList.add(new DebugEndlessForce(context));
		mDebugList.add(new DebugWaitCut(context));
		mDebugList.add(new DebugKyotaiMove(context));
		mDebugList.add(new DebugSubCmd(context));
		mDebugList.add(new DebugSubPatternCheck(context));
		mDebugList.add(new DebugInternalValueDisp(context));
		mDebugList.add(new DebugResetAll(context));
		mDebugList.add(new DebugTouchDisp(context));

		// Each panel starts hidden inside the main area and gets this view as its return listener.
		for (int i = 0; i < mDebugList.size(); i++){
			AbstractDebugLayout dbg = mDebugList.get(i);
			mMainLayout.addView(dbg);
			dbg.setVisibility(View.GONE);
			dbg.setReturnListener(this);
		}
		
		mMenu = createMenu();
		mMainLayout.addView(mMenu);
		mMenu.setVisibility(View.VISIBLE);

	}
	
	/**
	 * Wraps out-of-range indices, so -1 becomes 7 and 8 becomes 0 and the arrows cycle through the
	 * table. Only the label changes here; the caller informs the native side.
	 */
	private void updateSpeed( int speed ){
		
		mSpeed = speed;

		if (mSpeed < 0) mSpeed = SPEED_TBL.length - 1;
		else if (SPEED_TBL.length <= mSpeed){ mSpeed= 0; }
		
		mFrameSpeed.mSelect.setText(SPEED_TBL[mSpeed].text);
		
	}
	
	
	/**
	 * Declared here but assigned in init before any listener can fire; isOpen reads its toggle.
	 */
	private ToggleButtonEx mMainButton = null;
	
	public final boolean isOpen()
	{
		return mMainButton.mToggle.isChecked();
	}

	public final boolean isPause()
	{
		return mPauseButton.mToggle.isChecked();
	}
	
	public final boolean isSpeed()
	{
		return (mSpeedState == SPEED_ON);
	}

	/**
	 * Returns how many game steps to run this frame. While speed is off, or at index 0 (value 8),
	 * it returns 1. For faster entries it returns value / BASE_SPEED, so index 2 gives 32 / 8 = 4.
	 * For an entry below 8, each call adds the value to the counter and returns 1 only when the
	 * counter reaches 8; a value of 2 gives 0, 0, 0, 1.
	 */
	public final int getProcNum()
	{
		int procNum = 1;

		if (SPEED_OFF != mSpeedState){

			if (BASE_SPEED > SPEED_TBL[mSpeed].value){

				mFrameCounter += SPEED_TBL[mSpeed].value;
				if (BASE_SPEED <= mFrameCounter){ mFrameCounter = 0; procNum = 1; }
				else{ procNum = 0; }

			}else if(BASE_SPEED < SPEED_TBL[mSpeed].value){

				procNum = SPEED_TBL[mSpeed].value / BASE_SPEED;

			}

		}
		
		return procNum;
	}

	/**
	 * Implemented in native code; the shared library must be loaded before any call, or
	 * UnsatisfiedLinkError is thrown.
	 */
	public final native void SetRootFlag(boolean b);
	public final native void SetPauseFlag(boolean b);
	public final native boolean GetPauseFlag();
	public final native void SetSpeedFlag(boolean b);
	public final native void SetSpeedValue(int nSpeed);

	public final native void SetReplayFlag( boolean b );

	final native void applyPause( boolean b );
	final native void applySpeed( int nSpeed );
	
	/**
	 * Handles the MENU (0x6FFF0002) and STOP (0x6FFF0003) toggles created in init.
	 */
	@Override
	public final synchronized void onCheckedChanged( CompoundButton button, boolean nChecked )
	{
		
		switch(button.getId()){
			case 0x6FFF0002:
				mMainLayout.setVisibility(nChecked ? View.VISIBLE : View.GONE);

				if (nChecked){

					// Opening the menu pauses the activity and closing it resumes it, so the two
					// calls stay paired.
					getActivity().pauseActivity();

					// Refreshes each DebugInternalValueDisp and AbstractDebugList panel so it
					// shows current data once the menu opens.
					for (int i = 0; i < mDebugList.size(); i++){
						if (mDebugList.get(i) instanceof DebugInternalValueDisp) ((DebugInternalValueDisp)mDebugList.get(i)).update();
						if (mDebugList.get(i) instanceof AbstractDebugList){
							AbstractDebugList list = (AbstractDebugList)mDebugList.get(i);
							if (list != null) list.update();
						}
					}
				}else{
					getActivity().resumeActivity();
				}
			break;
			case 0x6FFF0003:
					// STOP only forwards the checked state to native code; isPause reads the state
					// back from the toggle.
					applyPause( nChecked );
			break;
		}

		// Blocks the calling thread for 50 ms after every toggle while still holding this view's
		// lock.
		try{ Thread.sleep(50); }catch(Exception e1){}

	}
	
	@Override
	public final synchronized void onClick( View view )
	{
		
		switch(view.getId()){
		// Down arrow: steps the index back, wrapping at the start. Only while fast mode is on does
		// it pass the new index, not the SpeedData value, to native code.
		case 0x6FFF0004: updateSpeed(mSpeed - 1); if (mSpeedState == SPEED_ON){ mDebugSpeedValue = mSpeed; applySpeed( mSpeed ); }else{ mDebugSpeedValue = 0; applySpeed( 0 ); } break;
		// The centre button toggles fast mode. Switching off also resets the index to
		// BASE_SPEED_INDEX, so the next switch-on starts at x1.
		case 0x6FFF0005:
			if (mSpeedState == SPEED_OFF)
			{
				mSpeedState = SPEED_ON;
				mFrameSpeed.mSelect.setBackgroundColor( SPEED_ON_COLOR );
				mDebugSpeedValue = mSpeed; applySpeed( mSpeed );
			}else{
				mSpeedState = SPEED_OFF;
				mFrameSpeed.mSelect.setBackgroundColor( SPEED_OFF_COLOR );
				updateSpeed( BASE_SPEED_INDEX );
				mDebugSpeedValue = 0; applySpeed( 0 );
			}
		break;
		// Up arrow: works like the down arrow in the other direction, so x128 wraps to x1.
		case 0x6FFF0006: updateSpeed(mSpeed + 1); if (mSpeedState == SPEED_ON){ mDebugSpeedValue = mSpeed; applySpeed( mSpeed ); }else{ mDebugSpeedValue = 0; applySpeed( 0 ); } break;
		// Hides every panel and shows the function list again.
		case 0x6FFF0001:
			mMenu.setVisibility( View.VISIBLE );
			for (int i = 0; i < mDebugList.size(); i++){
				mDebugList.get(i).setVisibility( View.GONE );
			}
		break;
		}
	
	}
	
	/**
	 * nPosition indexes both the list rows and mDebugList. The two match because createMenu adds
	 * one row per panel, in order. Rows marked unselectable are ignored.
	 */
	@Override
	public final synchronized void onItemClick( AdapterView adapterView, View view, int nPosition, long nId )
	{
		
		// createMenu builds every row as a TextListData, so this cast holds.
		TextListData data = (TextListData)(mListView.getItem( nPosition ));
		if (!data.getSelectable()){ return; }

		mMenu.setVisibility(View.GONE);

		mDebugList.get(nPosition).setVisibility(View.VISIBLE);
		// Value panels are refreshed when opened so they show current data.
		if (mDebugList.get(nPosition) instanceof DebugInternalValueDisp) ((DebugInternalValueDisp)mDebugList.get(nPosition)).update();

	}
	
}
