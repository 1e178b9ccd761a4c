/*
 * Builds a framed vertical panel with a text label on top and, beneath it, one horizontal row of
 * three buttons. The fields are public and get no text or listeners here, so the code that creates
 * the panel sets them.
 */
package debug;

import android.content.Context;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import debug.Lib.DebugUtil;

/**
 * A label above three buttons: slower, the current speed (on/off) and faster.
 */
public final class FrameSpeed extends LinearLayout
{
	public final TextView mText;
	public final Button mLeft;
	public final Button mSelect;
	public final Button mRight;

	public FrameSpeed( Context context )
	{
		super( context );
		setOrientation( LinearLayout.VERTICAL );
		setBackgroundDrawable( DebugUtil.createDrawable() );
		mText = new TextView( context );
		addView( mText );
		LinearLayout row = new LinearLayout( context );
		row.addView( mLeft = new Button( context ) );
		row.addView( mSelect = new Button( context ) );
		row.addView( mRight = new Button( context ) );
		addView( row );
	}
}
