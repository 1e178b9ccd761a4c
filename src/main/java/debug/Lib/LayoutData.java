package debug.Lib;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Row layout shared by a list's items: size.y is the row height, padding the row's padding.
 */
public final class LayoutData
{
	public final Point size = new Point();
	public final Rect padding = new Rect();

	public final void copy( LayoutData data )
	{
		size.set( data.size.x, data.size.y );
		padding.set( data.padding );
	}
}
