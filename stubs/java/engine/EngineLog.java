package engine;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Reads the log that the game-library stand-in (stubs/ps0054.c) keeps of the calls it gets, one
 * line a call, such as "JNIonTouchEvent(513, 240, 381)".
 */
public final class EngineLog {
	static {
		System.loadLibrary("ps0054");
	}

	private static native String text();

	public static native void clear();

	public static List<String> lines() {
		String text = text();
		return text.isEmpty() ? new ArrayList<String>() : Arrays.asList(text.split("\n"));
	}
}
