/*
 * Robolectric tests of PreferenceFacade and ButtonConfig on a plain Activity. applySettings runs
 * on a cleared log, and its setButton and setAnalog calls are compared against the default layout,
 * a stored change and the forward and rewind switches. The folder getters are checked with and
 * without stored paths.
 */
package melvavo.fouitop.vaochoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Settings handed to the emulator, the stored touch layout, and the folder settings. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	/**
	 * Expected key code for each button, in the order of the index that each setButton call
	 * carries.
	 */
	private static final int[] KEYS = { 99, 23, 100, 100, 100, 100, 108, 109, 102, 103, 21, 19, 22, 20 };

	private Activity activity;

	@Before
	public void buildActivity() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/**
	 * Clears the log first so only this run's calls remain, then keeps only pad and button calls,
	 * with the pad first.
	 */
	private List<String> applyButtons() {
		ShadowLog.reset();
		PreferenceFacade.applySettings(activity, activity);
		return Host.emulatorLog().stream().filter(m -> m.startsWith("setButton(") || m.startsWith("setAnalog("))
				.collect(Collectors.toList());
	}

	@Test
	public void everyButtonAndThePadReachTheEmulatorFromTheDefaultLayout() {
		List<String> calls = applyButtons();
		// One directional pad and fourteen buttons.
		assertEquals(15, calls.size());
		assertEquals("setAnalog(4.7, 98.7, 221.3, 315.3, 21, 22, 19, 20, true)", calls.get(0));
		assertEquals("setButton(99, 383.05002, 423.00003, 275.35, 315.30002, 0, true)", calls.get(1));
		for (int i = 0; i < KEYS.length; i++) {
			String call = calls.get(i + 1);
			assertTrue(call, call.startsWith("setButton(" + KEYS[i] + ", ") && call.contains(", " + i + ", "));
		}
	}

	@Test
	public void theDefaultLayoutIsWrittenOnceAndAChangedLayoutSurvives() {
		applyButtons();
		// The first apply writes the default layout and clears useDefaultInput, so later applies
		// read the stored layout.
		assertFalse(Host.prefs().getBoolean("useDefaultInput", true));
		// Overwrites slot B with x 1, y 2, width 3 and height 4. The expected call reads 1, 4, 2,
		// 6, so setButton takes left, right, top and then bottom.
		ButtonConfig.addButton(activity, 1, 2, 3, 4, 99, "Textures/ButtonB.png", ButtonIndex.BUTTON_INDEX_B.ordinal());
		assertEquals("setButton(99, 1.0, 4.0, 2.0, 6.0, 0, true)", applyButtons().get(1));
	}

	@Test
	public void forwardAndRewindShowOnlyWithTheirFeatureAndTouchInput() {
		Host.prefs().edit().putBoolean("enableForward", true).commit();
		List<String> calls = applyButtons();
		// The last argument shows visibility: forward alone shows index 9, and rewind alone shows
		// index 8.
		assertTrue(calls.get(9).endsWith(", 8, false)") && calls.get(10).endsWith(", 9, true)"));

		Host.prefs().edit().putBoolean("enableForward", false).putBoolean("enableRewind", true).commit();
		calls = applyButtons();
		assertTrue(calls.get(9).endsWith(", 8, true)") && calls.get(10).endsWith(", 9, false)"));

		Host.prefs().edit().putBoolean("enableForward", true).putBoolean("prefShowTouchInput", false).commit();
		// With touch input hidden, every button and the pad are passed as not shown.
		assertTrue(applyButtons().stream().allMatch(call -> call.endsWith("false)")));
	}

	@Test
	public void aStoredFolderWinsOverTheDefaultUnderExternalStorage() {
		String[] names = { "Rom", "States", "Sram", "Cheats", "Shaders", "Temp" };
		String[] defaults = { "roms", "states", "sram", "cheats", "shaders", "temp" };
		for (int i = 0; i < names.length; i++) {
			// Each folder defaults to a game subfolder under external storage until a
			// pref<Name>Dir value is stored.
			assertEquals(Environment.getExternalStorageDirectory() + "/game/" + defaults[i], folder(i));
			Host.prefs().edit().putString("pref" + names[i] + "Dir", "/sdcard/" + names[i]).commit();
			assertEquals("/sdcard/" + names[i], folder(i));
		}
	}

	private String folder(int i) {
		switch (i) {
		case 0: return PreferenceFacade.getRomDirectory(activity);
		case 1: return PreferenceFacade.getStatesDirectory(activity);
		case 2: return PreferenceFacade.getSramDirectory(activity);
		case 3: return PreferenceFacade.getCheatsDirectory(activity);
		case 4: return PreferenceFacade.getShadersDirectory(activity);
		default: return PreferenceFacade.getTempDirectory(activity);
		}
	}
}
