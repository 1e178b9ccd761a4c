package debug.sub;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import debug.DebugRoot;

/**
 * Puts a small button into the given layout that shows or hides DebugRoot's top bar.
 */
public final class DebugSelect
{
	public DebugSelect( Context context, DebugRoot root, LinearLayout layout )
	{
		Button button = new Button( context );
		button.setText( "DEBUG" );
		button.setOnClickListener( new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				root.mTopLayout.setVisibility( (root.mTopLayout.getVisibility() == View.VISIBLE) ? View.GONE : View.VISIBLE );
			}
		});
		layout.addView( button );
	}
}
