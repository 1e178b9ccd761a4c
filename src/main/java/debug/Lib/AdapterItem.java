/*
 * Contract for list rows: make a new view, then fill it from the row's data and a LayoutData.
 */
package debug.Lib;

import android.content.Context;
import android.view.View;

public interface AdapterItem
{
	public View createView( Context context );
	public View setupData( View view, LayoutData data );
}
