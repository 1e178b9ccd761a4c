/*
 * Backs a ListView or Spinner with a list of AdapterItem rows and gives every row the same
 * LayoutData for height and padding. getView and getDropDownView work alike: they ask the item at
 * the position for a new view only when no view is recycled, then let that item fill it. Item ids
 * are simply positions.
 */
package debug.Lib;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public final class CustomAdapter extends BaseAdapter
{
	private Context mContext = null;
	private ArrayList<AdapterItem> mData = new ArrayList<AdapterItem>();
	private LayoutData mLayoutData = new LayoutData();
	
	public CustomAdapter( Context context )
	{
		
		super();
		mContext = context;
	
	}
	
	public final void add( AdapterItem item )
	{
		
		mData.add( item );
	
	}
	
	@Override
	public final int getCount()
	{
		
		return mData.size();
	}
	
	@Override
	public final View getDropDownView( int nPosition, View view, ViewGroup parent )
	{
		
		AdapterItem item = mData.get( nPosition );
		// A recycled view may have been built by another item, so all items in one adapter should
		// create the same kind of view.
		return item.setupData( (view == null) ? item.createView( mContext ) : view, mLayoutData );
	}
	
	@Override
	public final Object getItem( int nPosition )
	{
		return mData.get( nPosition );
	}
	
	@Override
	public final long getItemId( int nPosition )
	{
		return nPosition;
	}
	
	@Override
	public final View getView( int nPosition, View view, ViewGroup parent )
	{
		
		AdapterItem item = mData.get( nPosition );
		return item.setupData( (view == null) ? item.createView( mContext ) : view, mLayoutData );
	}
	
	public final void setItemHeight( int y )
	{
		
		mLayoutData.size.y = y;
	}
	
	public final void setItemPadding( int left, int top, int right, int bottom )
	{
		
		mLayoutData.padding.left = left;
		mLayoutData.padding.top = top;
		mLayoutData.padding.right = right;
		mLayoutData.padding.bottom = bottom;
	}
	
	/**
	 * Loads data's fields into the adapter's own LayoutData instance, so later setters on this
	 * adapter change that instance and not data.
	 */
	public final void setLayoutData( LayoutData data )
	{
		
		mLayoutData.copy( data );
	}
}
