/*
 * Spinner backed by a CustomAdapter, which clear() replaces. add notifies the adapter so the
 * spinner refreshes, and getItemAtPosition returns rows typed as AdapterItem. Unlike
 * CustomListView, it keeps no LayoutData, so its rows use the adapter's defaults.
 */
package debug.Lib;

import android.content.Context;
import android.widget.Spinner;

public class CustomSpinner extends Spinner
{
	private CustomAdapter mAdapter = null;
	
	public CustomSpinner( Context context )
	{
		
		super( context );
		clear();
	
	}
	
	public void add( AdapterItem item )
	{
		
		mAdapter.add( item );
		mAdapter.notifyDataSetChanged();
	}
	
	public void clear()
	{
		
		mAdapter = new CustomAdapter( getContext() );
		setAdapter( mAdapter );
		mAdapter.notifyDataSetChanged();
	}
	
	@Override
	public AdapterItem getItemAtPosition( int nPosition )
	{
		
		return ((AdapterItem)mAdapter.getItem( nPosition ));

	}
}
