/*
 * ListView whose rows come from its own CustomAdapter. It keeps a second LayoutData that mirrors
 * the height and padding set on the adapter. clear() replaces the adapter and reapplies this copy,
 * so rows added after a clear keep the earlier sizing.
 */
package debug.Lib;

import android.content.Context;
import android.widget.ListView;

public class CustomListView extends ListView
{
	private CustomAdapter mAdapter = null;
	private LayoutData mLayoutData = new LayoutData();
	
	public CustomListView( Context context )
	{
		
		super( context );
		// Creates the first adapter; add and the setters depend on it existing.
		clear();
	
	}
	
	public void add( AdapterItem item )
	{
		
		mAdapter.add( item );
	
	}
	
	public void clear()
	{
		
		mAdapter = new CustomAdapter( getContext() );
		mAdapter.setLayoutData( mLayoutData );
		setAdapter( mAdapter );
	
	}
	
	public AdapterItem getItem( int nPosition )
	{
		
		return ((AdapterItem)mAdapter.getItem( nPosition ));
	
	}
	
	public void setItemHeight( int y )
	{
		
		mAdapter.setItemHeight( y );
		mLayoutData.size.y = y;
	}
	
	public void setItemPadding( int left, int top, int right, int bottom )
	{
		
		mAdapter.setItemPadding( left, top, right, bottom );
		mLayoutData.padding.left = left;
		mLayoutData.padding.top = top;
		mLayoutData.padding.right = right;
		mLayoutData.padding.bottom = bottom;
	}
}
