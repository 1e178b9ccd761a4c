/*
 * Builds a framed vertical panel with a text label above a toggle button; both fields are public
 * and get their text and listeners from the code that creates the panel.
 */
package debug;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import debug.Lib.DebugUtil;

/**
 * A label above a toggle button.
 */
public final class ToggleButtonEx extends LinearLayout
{
	public final TextView mText;
	public final ToggleButton mToggle;

	public ToggleButtonEx( Context context )
	{
		super( context );
		setOrientation( LinearLayout.VERTICAL );
		setBackgroundDrawable( DebugUtil.createDrawable() );
		mText = new TextView( context );
		addView( mText );
		mToggle = new ToggleButton( context );
		addView( mToggle );
	}
}
