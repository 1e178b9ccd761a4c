/*
 * Compile-time debug switches, both set to false here.
 */
package debug;

public class LibDebug {

	static public final boolean IS_DEBUG_ROOT = false;
	static public final boolean IS_LOG_DISP = false;

}
