/*
 * Robolectric tests of HuyGuiActMain once the game screen is open. Each test starts from
 * Host.gameScreen and clears the log, so only its own Emulator calls count. It then drives the
 * menu, dialogs, keys, touches, renderer callbacks, lifecycle or activity results, and compares
 * the recorded calls in order.
 */
package melvavo.fouitop.vaochoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.os.Environment;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.ViewGroup;

import java.io.File;
import java.util.Arrays;

import melvavo.fouitop.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The game screen: options menu, exit dialog, pause and resume, results, the game view. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {

	private HuyGuiActMain activity;

	@Before
	public void openGameScreen() throws Exception {
		activity = Host.gameScreen();
		// Drops the calls made by the launch, so each expected list starts with the test's own
		// calls.
		ShadowLog.reset();
	}

	private GameView gameView() {
		// The test takes the GameView as the first child of layout1, which is where LaunchTest
		// also expects it.
		return (GameView) ((ViewGroup) activity.findViewById(R.id.layout1)).getChildAt(0);
	}

	@Test
	public void theOptionsMenuLoadsSavesAndResets() {
		Menu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		for (int id : new int[] { R.id.menuLoad, R.id.menuSave, R.id.menuResetGame }) {
			activity.onOptionsItemSelected(menu.findItem(id));
		}
		// Load and save use slot 0, unlike the autosave slot 10 used in the tests below.
		assertEquals(Arrays.asList("loadState(0)", "saveState(0)", "resetGame()"), Host.emulatorLog());
	}

	@Test
	public void theExitDialogFromTheMenuRatesStaysOrExits() {
		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuExit));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Each choice gets a freshly opened dialog. Negative only dismisses, positive starts the
		// store intent, and neutral finishes the activity.
		Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertFalse(dialog.isShowing());
		assertFalse(activity.isFinishing());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuExit));
		Host.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals("market://details?id=melvavo.fouitop", store.getDataString());

		activity.onOptionsItemSelected(new RoboMenuItem(R.id.menuExit));
		Host.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void keysReachTheEmulatorThroughTheGameViewWhileBackOpensTheExitDialog() {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BUTTON_A));
		// 96 is KEYCODE_BUTTON_A, which GameView passes on unchanged.
		assertEquals(Arrays.asList("onKeyDown(96)", "onKeyUp(96)"), Host.emulatorLog());

		// Back is not forwarded to the emulator. The activity opens the exit dialog instead, and
		// its neutral button then closes the app.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		Host.click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEUTRAL);
		assertTrue(activity.isFinishing());
	}

	/**
	 * Builds a MotionEvent with one pointer per id, each at pressure 1, reading xy in pairs. For
	 * example, ids {0, 1} with 10, 20, 30, 40 put pointer 0 at (10, 20) and pointer 1 at (30, 40).
	 */
	private MotionEvent touch(int action, int[] ids, float... xy) {
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[ids.length];
		for (int i = 0; i < ids.length; i++) {
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xy[2 * i];
			coords[i].y = xy[2 * i + 1];
			coords[i].pressure = 1f;
		}
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, ids.length, ids, coords, 0, 1f, 1f, 0, 0, 0, 0);
	}

	@Test
	public void touchesOfEachPointerReachTheEmulator() {
		GameView view = gameView();
		int[] both = { 0, 1 };
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, new int[] { 0 }, 10, 20));
		// The pointer index shifted into the action marks pointer 1 as the one going down, so only
		// its coordinates are sent.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), both, 10, 20, 30, 40));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, both, 11, 21, 31, 41));
		// With no index in the action the pointer index is 0, so this up reports pointer 0 and
		// leaves pointer 1 for the final up.
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, both, 11, 21, 31, 41));
		view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, new int[] { 1 }, 31, 41));
		assertEquals(Arrays.asList("onTouchDown(0, 10.0, 20.0, 1.0)", "onTouchDown(1, 30.0, 40.0, 1.0)",
				"onTouchMove(0, 11.0, 21.0, 1.0)", "onTouchMove(1, 31.0, 41.0, 1.0)",
				"onTouchUp(0, 11.0, 21.0, 1.0)", "onTouchUp(1, 31.0, 41.0, 1.0)"), Host.emulatorLog());
	}

	@Test
	public void theRendererStartsGraphicsAndAppliesTheDisplaySettingsOnEachSurfaceChange() {
		GameView view = gameView();
		// The GL callbacks are called directly with null arguments, since GameView never reads gl
		// or config.
		view.onSurfaceCreated(null, null);
		view.onSurfaceChanged(null, 800, 480);
		// With aspectRatio on, the ratio is fixed at 1.3333334 instead of the display's width over
		// height. Filter off turns smoothing off, and the shader file name is passed through.
		Host.prefs().edit().putBoolean("aspectRatio", true).putString("graphicsFilter", "off")
				.putString("prefShaderFile", "crt.glsl").commit();
		view.onSurfaceChanged(null, 800, 480);
		Display display = activity.getWindowManager().getDefaultDisplay();
		assertEquals(Arrays.asList("initGraphics()",
				"setViewport(800, 480)", "setAspectRatio(" + (float) display.getWidth() / display.getHeight() + ")",
				"setSmoothFiltering(true)", "setShaderFile(null)",
				"setViewport(800, 480)", "setAspectRatio(1.3333334)", "setSmoothFiltering(false)",
				"setShaderFile(crt.glsl)"), Host.emulatorLog());
	}

	@Test
	public void pausingAutosavesToSlotTenOnlyWhenAutosaveIsOn() {
		// The first pause, with autosave still off, must save nothing.
		activity.onPause();
		activity.onResume();
		Host.prefs().edit().putBoolean("enableAutosave", true).commit();
		activity.onPause();
		assertEquals(Arrays.asList("saveState(10)"), Host.emulatorLog());
	}

	@Test
	public void aChosenRomIsLoadedAndAutoloadedOrTheAppCloses() throws Exception {
		Host.prefs().edit().putBoolean("enableAutosave", true).commit();
		String rom = new File(Environment.getDataDirectory(), Host.ROM).getPath();
		// Request code 1 with a Filename extra loads that file and, with autosave on, restores
		// slot 10. A file that does not exist makes the activity finish.
		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("Filename", rom));
		assertEquals(Arrays.asList("loadRom(" + rom + ")", "loadState(10)"), Host.emulatorLog());
		assertFalse(activity.isFinishing());

		activity.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("Filename", rom + ".missing"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void theSettingsResultReappliesTheSettingsOnTheGlThread() throws Exception {
		// Request code 2 reapplies settings on the GL thread, which runs apart from the test. The
		// loop therefore polls the log, up to 200 times at 20 ms, about 4 seconds, until the
		// sensitivity call appears.
		activity.onActivityResult(2, Activity.RESULT_OK, null);
		for (int i = 0; i < 200 && !Host.emulatorLog().contains("setSensitivity(0.3, 0.35)"); i++) {
			Thread.sleep(20);
		}
		// setFrameSkip must be the first call the settings pass logs.
		assertEquals("setFrameSkip(1)", Host.emulatorLog().get(0));
		assertTrue(Host.emulatorLog().contains("setSensitivity(0.3, 0.35)"));
	}
}
