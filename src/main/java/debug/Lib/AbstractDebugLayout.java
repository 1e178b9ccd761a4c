/*
 * Base for the debug panels: a padded vertical panel with a framed background whose first two
 * children are the return button and the title label, so a subclass's views start at child index
 * 2. The return button does nothing until setReturnListener gives it a listener.
 */
package debug.Lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A framed vertical panel with a return button (id 0x6FFF0001) and a title; sub-layouts add their
 * own views below them.
 */
public abstract class AbstractDebugLayout extends LinearLayout
{
	private final Button mReturnButton;
	private final TextView mTitleView;

	public AbstractDebugLayout( Context context )
	{
		super( context );
		setOrientation( LinearLayout.VERTICAL );
		setBackgroundDrawable( DebugUtil.createDrawable() );
		setPadding( 10, 10, 10, 10 );
		mReturnButton = new Button( context );
		mReturnButton.setText( "戻る" );
		// The fixed id lets code find the return button with findViewById, which DebugRootTest
		// does to click it.
		mReturnButton.setId( 0x6FFF0001 );
		addView( mReturnButton );
		mTitleView = new TextView( context );
		mTitleView.setTextColor( Color.BLACK );
		addView( mTitleView );
	}

	public final CharSequence getTitle()
	{
		return mTitleView.getText();
	}

	public final void setTitle( CharSequence title )
	{
		mTitleView.setText( title );
	}

	public final void setReturnListener( View.OnClickListener listener )
	{
		mReturnButton.setOnClickListener( listener );
	}
}
