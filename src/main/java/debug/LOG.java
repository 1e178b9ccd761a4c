package debug;

import android.util.Log;

/**
 * Debug log that writes only while LibDebug.IS_LOG_DISP is on.
 */
public final class LOG
{
	static public void D( String tag, String message )
	{
		if (LibDebug.IS_LOG_DISP) Log.d( tag, message );
	}
}
