/*
 * Robolectric tests that drive the debug menu through its views and check both what it shows and
 * which calls reach the game library, as recorded in EngineLog. Each test gets a freshly launched
 * MainActivity in a new DebugRoot with the log cleared, so the exact-list assertions see only that
 * test's calls. Views are found by their fixed ids or by walking the view tree with all(), so the
 * tests depend on panel child order and button texts.
 */
package debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import debug.Lib.AbstractDebugLayout;
import debug.Lib.AbstractDebugList;
import debug.sub.DebugEndlessForce;
import debug.sub.DebugForce;
import debug.sub.DebugInternalValueDisp;
import debug.sub.DebugKyotaiMove;
import debug.sub.DebugResetAll;
import debug.sub.DebugSubCmd;
import debug.sub.DebugSubPatternCheck;
import debug.sub.DebugTouchDisp;
import debug.sub.DebugWaitCut;

import engine.EngineLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.dalrivik.gp.ps0054.StartGame;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DebugRootTest {

	private DebugRoot root;

	@Before
	public void setUp() {
		root = new DebugRoot(StartGame.launch(null).get());
		// The log is cleared after DebugRoot is built, so calls made during the launch or while
		// the menu is built stay out of the assertions.
		EngineLog.clear();
	}

	@Test
	public void menuPausesAndListsPanels_aPanelOpensAndReturns_stopPausesTheGame() {
		((ToggleButton) root.findViewById(0x6FFF0002)).setChecked(true);
		assertTrue(root.isOpen());
		assertTrue(EngineLog.lines().contains("JNIonPause()"));
		// Child 9 of root's second child is the menu panel, so these indices fix the layout that
		// DebugRoot builds.
		View menu = ((ViewGroup) root.getChildAt(1)).getChildAt(9);
		ListView list = all(menu, ListView.class).get(0);
		assertEquals(9, list.getAdapter().getCount());
		DebugSubCmd panel = panel(DebugSubCmd.class);
		// Row 4 opens DebugSubCmd in place of the menu; the panel's return button, id 0x6FFF0001
		// from AbstractDebugLayout, swaps them back.
		list.performItemClick(null, 4, 4);
		assertEquals(View.VISIBLE, panel.getVisibility());
		assertEquals(View.GONE, menu.getVisibility());
		panel.findViewById(0x6FFF0001).performClick();
		assertEquals(View.GONE, panel.getVisibility());
		assertEquals(View.VISIBLE, menu.getVisibility());

		((ToggleButton) root.findViewById(0x6FFF0003)).setChecked(true);
		assertTrue(root.isPause());
		assertTrue(EngineLog.lines().contains("applyPause(true)"));
	}

	@Test
	public void speedArrowsWrap_speedOnAndOff_procNum() {
		TextView select = root.findViewById(0x6FFF0005);
		// Left from the starting x1 wraps round to x128; the two right clicks then step from x128
		// to x1 and on to x2.
		root.findViewById(0x6FFF0004).performClick();
		assertEquals(" x128", select.getText().toString());
		root.findViewById(0x6FFF0006).performClick();
		root.findViewById(0x6FFF0006).performClick();
		assertEquals(" x2", select.getText().toString());
		assertEquals(1, root.getProcNum());
		select.performClick();
		assertTrue(root.isSpeed());
		assertEquals(2, root.getProcNum());
		root.findViewById(0x6FFF0006).performClick();
		// Right to x4 while speed is on gives procNum 4 and mDebugSpeedValue 2, the exponent of 4.
		assertEquals(4, root.getProcNum());
		assertEquals(2, root.mDebugSpeedValue);
		select.performClick();
		assertFalse(root.isSpeed());
		assertEquals(" x1", select.getText().toString());
		assertEquals(1, root.getProcNum());
		// Each click logs one applySpeed: 0 for the three arrow clicks made while speed is off, 1
		// on switching on at x2, 2 at x4, and 0 on switching off.
		assertEquals(Arrays.asList("applySpeed(0)", "applySpeed(0)", "applySpeed(0)", "applySpeed(1)", "applySpeed(2)", "applySpeed(0)"), EngineLog.lines());
	}

	@Test
	public void listChoicesReachTheGame() {
		assertEquals("リプU2", pick(DebugForce.class, 5));
		assertEquals("ON", pick(DebugEndlessForce.class, 1));
		assertEquals("ON", pick(DebugWaitCut.class, 1));
		assertEquals("OFF", pick(DebugKyotaiMove.class, 0));
		// Each row click logs one dispatchData with that row's position, in click order.
		assertEquals(Arrays.asList("DebugForce.dispatchData(5)", "DebugEndlessForce.dispatchData(1)", "DebugWaitCut.dispatchData(1)", "DebugKyotaiMove.dispatchData(0)"), EngineLog.lines());
	}

	@Test
	public void subCommandKeypad() {
		DebugSubCmd panel = panel(DebugSubCmd.class);
		TextView command = (TextView) panel.getChildAt(2);
		// The ninth digit is dropped, because the command holds at most eight digits.
		press(panel, "1", "2", "3", "4", "5", "6", "7", "8", "9");
		assertEquals("12345678", command.getText().toString());
		press(panel, "BS", "OK");
		assertEquals("1234567", command.getText().toString());
		// OK on the seven-digit command logged nothing.
		assertTrue(EngineLog.lines().isEmpty());
		press(panel, "8", "OK", "CL");
		assertEquals("", command.getText().toString());
		// 305419896 is 0x12345678, so the eight typed digits are read as hexadecimal. CL then
		// empties the field without logging anything.
		assertEquals(Arrays.asList("DebugSubCmd.dispatchData(305419896)"), EngineLog.lines());
	}

	@Test
	public void subEffectSpinners_applyAndClear() {
		DebugSubPatternCheck panel = panel(DebugSubPatternCheck.class);
		List<Spinner> spinners = all(panel, Spinner.class);
		// The second spinner's entry count follows the first spinner's position: 1 for positions 0
		// and 2, 465 for 1, and 7 for 8.
		assertEquals(1, spinners.get(1).getCount());
		select(spinners.get(0), 1);
		assertEquals(465, spinners.get(1).getCount());
		select(spinners.get(0), 8);
		assertEquals(7, spinners.get(1).getCount());
		select(spinners.get(1), 2);
		select(spinners.get(2), 1);
		press(panel, "適用");
		select(spinners.get(0), 2);
		assertEquals(1, spinners.get(1).getCount());
		press(panel, "クリア");
		// Apply logged the three spinner positions 8, 2 and 1 plus a 0; the later change to the
		// first spinner logged nothing.
		assertEquals(Arrays.asList("DebugSubPatternCheck.dispatchData(8, 2, 1, 0)", "DebugSubPatternCheck.clearData()"), EngineLog.lines());
	}

	@Test
	public void internalValuesShowWhatTheGameAnswers() {
		pick(DebugForce.class, 5);
		pick(DebugEndlessForce.class, 1);
		press(panel(DebugSubCmd.class), "0", "0", "0", "0", "0", "0", "0", "5", "OK");
		DebugSubPatternCheck pattern = panel(DebugSubPatternCheck.class);
		select(all(pattern, Spinner.class).get(0), 8);
		select(all(pattern, Spinner.class).get(2), 1);
		press(pattern, "適用");
		((ToggleButton) root.findViewById(0x6FFF0002)).setChecked(true);
		ListView values = all(panel(DebugInternalValueDisp.class), ListView.class).get(0);
		assertEquals("レイ編", value(values, 7));
		assertEquals("ＡＲＴ中", value(values, 12));
		assertEquals(" 1  3 ", value(values, 13));
		// Row 14 echoes the DebugForce row picked above, and row 15 shows the first pattern
		// spinner's position 8.
		assertEquals("リプU2", value(values, 14));
		assertEquals("(008)SDAT", value(values, 15));
		assertTrue(EngineLog.lines().contains("DebugInternalValueDisp.updateData()"));
	}

	@Test
	public void resetAndTouchAreaToggle() {
		press(panel(DebugResetAll.class), "演出：抽選リセット");
		ToggleButton touch = all(panel(DebugTouchDisp.class), ToggleButton.class).get(0);
		touch.performClick();
		// Each click flips the toggle and logs its new state, true and then false.
		touch.performClick();
		assertEquals(Arrays.asList("DebugResetAll.execute()", "DebugTouchDisp.dispatchData(true)", "DebugTouchDisp.dispatchData(false)"), EngineLog.lines());
	}

	@Test
	public void logWritesNothingWhileTheSwitchIsOff() {
		// This holds only while LibDebug.IS_LOG_DISP is false: LOG.D then skips Log.d, so
		// ShadowLog has nothing under the tag.
		LOG.D("DebugRootTest", "hidden");
		assertTrue(ShadowLog.getLogsForTag("DebugRootTest").isEmpty());
	}

	private <T extends AbstractDebugLayout> T panel(Class<T> type) {
		// Returns the first match in tree order; if there is no panel of that type, get(0) throws
		// IndexOutOfBoundsException.
		return all(root, type).get(0);
	}

	/** Clicks row {@code position} of a list panel and returns the choice it then shows. */
	private String pick(Class<? extends AbstractDebugList> type, int position) {
		AbstractDebugList panel = panel(type);
		all(panel, ListView.class).get(0).performItemClick(null, position, position);
		// Child 2 is mSelectView, which comes after the return button and title that
		// AbstractDebugLayout adds.
		return ((TextView) panel.getChildAt(2)).getText().toString();
	}

	private static void press(View panel, String... labels) {
		for (String label : labels) {
			// Every button whose text equals the label is clicked, so a shared label clicks all of
			// them and an unknown label clicks none.
			for (Button b : all(panel, Button.class)) if (label.contentEquals(b.getText())) b.performClick();
		}
	}

	private static void select(Spinner spinner, int position) {
		// Calls the listener directly, with a null view, instead of going through the spinner's
		// own selection.
		spinner.getOnItemSelectedListener().onItemSelected(spinner, null, position, position);
	}

	private static String value(ListView list, int row) {
		return ((TextView) ((ViewGroup) list.getAdapter().getView(row, null, list)).getChildAt(1)).getText().toString();
	}

	private static <T extends View> List<T> all(View view, Class<T> type) {
		List<T> found = new ArrayList<>();
		// Works in pre-order, adding a view before its descendants, so matches come back in child
		// order.
		if (type.isInstance(view)) found.add(type.cast(view));
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) found.addAll(all(((ViewGroup) view).getChildAt(i), type));
		}
		return found;
	}
}
