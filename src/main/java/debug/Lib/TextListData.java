/*
 * A text row for the debug lists that carries an int value (0 when none is given) and a selectable
 * flag that starts true. createView makes a black-text TextView. setupData fills that view with
 * the text, the height and padding from the LayoutData, and a background marking the row as normal
 * or off. DebugRoot ignores taps on rows whose flag is false.
 */
package debug.Lib;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

public final class TextListData implements AdapterItem
{
	public TextListData( CharSequence strText )
	{

		text = strText;
		value = 0;

	}
	
	public TextListData( CharSequence strText, int nValue )
	{

		text = strText;
		value = nValue;

	}
	
	public final CharSequence text;
	public final int value;

	private boolean selectable = true;

	@Override
	public final View createView( Context context )
	{
		
		TextView view = new TextView( context );
		view.setTextColor(Color.BLACK);
		return view;
	}

	public final boolean getSelectable()
	{
		return selectable;
	}

	public final void setSelectable(boolean b)
	{
		selectable = b;
	}

	@Override
	public final View setupData( View view, LayoutData data )
	{
		
		// The cast needs a view made by createView; a recycled view of another type would throw
		// ClassCastException.
		TextView v = (TextView)view;
		v.setText( text );
		v.setHeight( data.size.y );
		v.setPadding( data.padding.left, data.padding.top, data.padding.right, data.padding.bottom );

		if (selectable){
			view.setBackgroundColor( DebugUtil.ITEM_COLOR_NORMAL );
		}else{
			view.setBackgroundColor( DebugUtil.ITEM_COLOR_OFF );
		}
		
		return v;
	}
}
