package debug.Lib;

import android.content.Context;
import android.graphics.Color;
import android.widget.AdapterView;
import android.widget.TextView;

/**
 * A panel with a list of choices: a click on a row goes to the subclass's onItemClick, which
 * shows the choice in mSelectView.
 */
public abstract class AbstractDebugList extends AbstractDebugLayout implements AdapterView.OnItemClickListener
{
	protected final TextView mSelectView;
	protected final CustomListView mListView;

	public AbstractDebugList( Context context )
	{
		super( context );
		mSelectView = new TextView( context );
		mSelectView.setTextColor( Color.BLACK );
		addView( mSelectView );
		mListView = new CustomListView( context );
		mListView.setBackgroundDrawable( DebugUtil.createDrawable() );
		mListView.setItemHeight( 50 );
		mListView.setItemPadding( 3, 3, 3, 3 );
		mListView.setOnItemClickListener( this );
		addView( mListView );
	}

	/**
	 * Redraws the rows; DebugRoot calls it each time the menu opens.
	 */
	public void update()
	{
		mListView.invalidateViews();
	}
}
