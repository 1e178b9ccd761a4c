package debug.Lib;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;

public final class DebugUtil
{
	// Both are light so that the black row text stays readable.
	static public final int ITEM_COLOR_NORMAL = Color.argb( 255, 255, 255, 255 );
	static public final int ITEM_COLOR_OFF = Color.argb( 255, 170, 170, 170 );

	/**
	 * The panels' background: a light fill framed by a dark line. Each call makes a new one, as a
	 * drawable must not be shared between views.
	 */
	static public GradientDrawable createDrawable()
	{
		GradientDrawable drawable = new GradientDrawable();
		drawable.setColor( Color.argb( 230, 240, 240, 240 ) );
		drawable.setStroke( 2, Color.DKGRAY );
		return drawable;
	}
}
