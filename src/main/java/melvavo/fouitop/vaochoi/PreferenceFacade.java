/*
 * Reads the app's default shared preferences and pushes them into the native emulator and the
 * audio output. The directory getters return a stored path, or a default folder under external
 * storage. applySettings configures frame skip, Game Genie, rewind, audio, touch analog and
 * buttons, and applyAspectRatio sets aspect, filtering and shader. autosaveState and autoloadState
 * share save slot 10. The class holds no fields, so all state lives in the preferences and the
 * emulator.
 */
package melvavo.fouitop.vaochoi;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.WindowManager;

import com.pribenia.snes.Emulator;
import melvavo.fouitop.audio.AudioOutput;

public class PreferenceFacade {

	/**
	 * A stored "prefRomDir" value wins; otherwise the result is the external storage root plus
	 * "/game/roms". The five getters below follow the same pattern, each with its own key and
	 * subfolder.
	 */
	public static String getRomDirectory(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getString("prefRomDir", Environment
				.getExternalStorageDirectory() + "/game/roms");
	}

	public static String getStatesDirectory(Context context) {

		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getString("prefStatesDir", Environment
				.getExternalStorageDirectory() + "/game/states");
	}

	public static String getSramDirectory(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getString("prefSramDir", Environment
				.getExternalStorageDirectory() + "/game/sram");
	}

	public static String getCheatsDirectory(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getString("prefCheatsDir", Environment
				.getExternalStorageDirectory() + "/game/cheats");
	}

	public static String getShadersDirectory(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getString("prefShadersDir", Environment
				.getExternalStorageDirectory() + "/game/shaders");

	}

	public static String getTempDirectory(Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		return pref.getString("prefTempDir", Environment
				.getExternalStorageDirectory() + "/game/temp");
	}

	/**
	 * Takes the smaller of the visible frame's right and bottom edges, e.g. a 1080x1920 frame at
	 * origin 0,0 gives 1080; these are coordinates, so they equal width and height only when left
	 * and top are zero.
	 */
	public static int getSmallerSide(final Activity activity, Context context) {
		Rect visibleFrame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(visibleFrame);

		return Math.min(visibleFrame.right, visibleFrame.bottom);
	}

	public static int getLargerSide(final Activity activity, Context context) {
		Rect visibleFrame = new Rect();
		activity.getWindow().getDecorView()
				.getWindowVisibleDisplayFrame(visibleFrame);

		return Math.max(visibleFrame.right, visibleFrame.bottom);
	}

	protected static void applySettings(final Activity activity,
			final Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean soundEnabled = pref.getBoolean("audio", true);
		// Sensitivities are stored as whole percents and scaled to fractions, so the default 30
		// becomes 0.30.
		float xSensitivity = pref.getInt("xAxisSensitivity", 30) / 100f;
		float ySensitivity = pref.getInt("yAxisSensitivity", 35) / 100f;
		// Sample rate and frame skip are stored as strings, and parseInt throws
		// NumberFormatException on a non-numeric value.
		int sampleRate = Integer.parseInt(pref.getString("soundSampleRate", "22050"));
		int frameSkip = Integer.parseInt(pref.getString("frameSkip", "1"));
		boolean gameGenie = pref.getBoolean("useGameGenie", false);
		boolean enableRewind = pref.getBoolean("enableRewind", false);
		boolean enableForward = pref.getBoolean("enableForward", false);
		boolean showTouchInput = pref.getBoolean("prefShowTouchInput", true);
		// The stretch percent becomes a factor: the default 8 gives 1.08, so 22050 Hz output makes
		// the emulator produce (int)(22050 * 1.08) = 23814 Hz.
		float sampleRateStretch = 1f + pref.getInt("audioStretchPercent",
				8) / 100f;

		Emulator.setFrameSkip(frameSkip);
		Emulator.setGameGenie(gameGenie);
		Emulator.setEnableRewind(enableRewind);
		Emulator.setAudioEnabled(soundEnabled);
		if (soundEnabled) {
			// make the emulator's sample rate a bit faster than the output rate
			Emulator.setAudioSampleRate((int) (sampleRate * sampleRateStretch));
			
			// The output runs at the unstretched rate, 16-bit stereo, and is initialized and
			// started before its buffer size is read to size the emulator's audio buffer.
			AudioOutput.init(sampleRate, 16, 2);
			AudioOutput.start();
			Emulator.initAudioBuffer(AudioOutput.getBufferSize());
		} else {
			// With sound off, the emulator rate is set to 0 and the output is stopped.
			Emulator.setAudioSampleRate(0);
			AudioOutput.stop();
		}
		Emulator.setSensitivity(xSensitivity, ySensitivity);
		
		// A missing "useDefaultInput" key counts as true, so the first run resets the mapping;
		// writing false afterwards keeps later calls from overwriting the user's layout.
		boolean resetInputDefaults = true;
		if (pref.contains("useDefaultInput")) {
			resetInputDefaults = pref.getBoolean("useDefaultInput", true);
		}

		if (resetInputDefaults) {
			Log.d("PreferenceFacade", "Setting default input!");
			ButtonIndex.resetInput(activity, context);
		
			//Don't set defaults anymore
			SharedPreferences.Editor edit = pref.edit();
			edit.putBoolean("useDefaultInput", false);
			edit.commit();
		}
		
		// The touch analog pad takes its bounds from config index 0, and it is drawn only when the
		// touch overlay is enabled.
		Emulator.setAnalog(
					ButtonConfig.getAnalogLeft(context, 0),
					ButtonConfig.getAnalogRight(context, 0),
					ButtonConfig.getAnalogTop(context, 0),
					ButtonConfig.getAnalogBottom(context, 0),
					ButtonConfig.getAnalogStickLeft(context, 0),
					ButtonConfig.getAnalogStickRight(context, 0),
					ButtonConfig.getAnalogStickTop(context, 0),
					ButtonConfig.getAnalogStickBottom(context, 0),
					showTouchInput
				);
		// Config position i is matched against ButtonIndex ordinals, so the stored button order
		// must follow that enum. Forward and rewind buttons show only when the overlay and their
		// feature are both enabled.
		for (int i = 0, numButtons = ButtonConfig.getButtonCount(context); i < numButtons; ++i) {
			float imageLeft = ButtonConfig.getImageLeft(context, i);
			float imageRight = ButtonConfig.getImageRight(context, i);
			float imageTop = ButtonConfig.getImageTop(context, i);
			float imageBottom = ButtonConfig.getImageBottom(context, i);
			int buttonIndex = ButtonConfig.getButtonIndex(context, i);
			int buttonId = ButtonConfig.getButtonId(context, i);
			if (i == ButtonIndex.BUTTON_INDEX_FORWARD.ordinal()) {
				Emulator.setButton(buttonId, imageLeft, imageRight, imageTop,
						imageBottom, buttonIndex, showTouchInput && enableForward);
			} else if (i == ButtonIndex.BUTTON_INDEX_REWIND.ordinal()) {
				Emulator.setButton(buttonId, imageLeft, imageRight, imageTop,
						imageBottom, buttonIndex, showTouchInput && enableRewind);
			} else {
				Emulator.setButton(buttonId, imageLeft, imageRight, imageTop,
						imageBottom, buttonIndex, showTouchInput);
			}
		}
		
		
		Log.d("PreferenceFacade", "Directories: \n\tRoms: "
				+ getRomDirectory(context) + "\n\tStates: "
				+ getStatesDirectory(context) + "\n\tSRAM: "
				+ getSramDirectory(context) + "\n\tCheats: "
				+ getCheatsDirectory(context) + "\n\tShaders: "
				+ getShadersDirectory(context) + "\n\tTemp: "
				+ getTempDirectory(context));
	}

	public static void applyAspectRatio(final Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean keepAspect = pref.getBoolean("aspectRatio", false);
		if (keepAspect) {
			// Keeping aspect fixes the ratio at 256/192 = 1.33.
			Emulator.setAspectRatio(256f / 192f);
		} else {
			WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
		    // Otherwise the ratio follows the default display, e.g. 1920/1080 = 1.78, which
		    // stretches the picture to fill it.
		    Emulator.setAspectRatio((float)wm.getDefaultDisplay().getWidth() / (float)wm.getDefaultDisplay().getHeight());
		}

		// The filter choice is stored as a string, and any value other than "true"
		// (case-insensitive) parses to false.
		boolean smoothFiltering = Boolean.parseBoolean(pref.getString(
				"graphicsFilter", "true"));
		Emulator.setSmoothFiltering(smoothFiltering);

		// With no shader file stored, the emulator is passed null.
		String shaderFile = pref.getString("prefShaderFile", null);
		if (shaderFile != null) {
			Log.d("PreferenceFacade", "Shader: " + shaderFile);
			Emulator.setShaderFile(shaderFile);
		} else {
			Log.d("PreferenceFacade", "NULL SHADER");
			Emulator.setShaderFile(null);
		}
		
		Log.d("PreferenceFacade", "keepAspect: "+ keepAspect +"\nshaderFile: "+ shaderFile +"\n");
	}

	public static void autosaveState(final Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		// Slot 10 is written only when autosave is on, and autoloadState reads the same slot.
		if (pref.getBoolean("enableAutosave", false)) {
			Emulator.saveState(10);
		}
	}

	public static void autoloadState(final Context context) {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(context);
		boolean autosave = pref.getBoolean("enableAutosave", false);
		boolean usingGameGenie = pref.getBoolean("useGameGenie", false);
		
		// The autosave is loaded only when autosave is enabled and Game Genie is off.
		if (autosave && !usingGameGenie) {
			Emulator.loadState(10);
		}
	}
}
