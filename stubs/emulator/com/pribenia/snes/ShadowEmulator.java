// Stand-in for the emulator core (libemu and the libraries it loads), which can't be had here: a
// Robolectric shadow of Emulator's native methods. It logs each call under the tag "Emulator"
// (step, draw and mixAudioBuffer, which run per frame or per buffer, excepted), emulates nothing
// and mixes silence.
package com.pribenia.snes;

import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.annotation.internal.DoNotInstrument;

@DoNotInstrument
@Implements(Emulator.class)
public class ShadowEmulator {

	private static volatile int sampleRate;

	private static int log(String name, Object... args) {
		Log.d("Emulator", Arrays.stream(args).map(String::valueOf)
				.collect(Collectors.joining(", ", name + "(", ")")));
		return 0;
	}

	@Resetter
	public static void reset() {
		sampleRate = 0;
	}

	@Implementation
	protected static int init(String apkPath) { return log("init", apkPath); }

	@Implementation
	protected static void resetGame() { log("resetGame"); }

	@Implementation
	protected static void saveState(int num) { log("saveState", num); }

	@Implementation
	protected static void loadState(int num) { log("loadState", num); }

	@Implementation
	protected static int loadRom(String romname) {
		log("loadRom", romname);
		return new File(romname).length() > 0 ? 0 : -1;
	}

	@Implementation
	protected static void draw() {}

	@Implementation
	protected static void step() {}

	@Implementation
	protected static void setAnalog(float left_x, float left_y, float right_x, float right_y,
			int UP, int DOWN, int LEFT, int RIGHT, boolean isCircle) {
		log("setAnalog", left_x, left_y, right_x, right_y, UP, DOWN, LEFT, RIGHT, isCircle);
	}

	@Implementation
	protected static void onKeyDown(int keycode) { log("onKeyDown", keycode); }

	@Implementation
	protected static void onKeyUp(int keycode) { log("onKeyUp", keycode); }

	@Implementation
	protected static void onTouchDown(int id, float x, float y, float p) { log("onTouchDown", id, x, y, p); }

	@Implementation
	protected static void onTouchUp(int id, float x, float y, float p) { log("onTouchUp", id, x, y, p); }

	@Implementation
	protected static void onTouchMove(int id, float x, float y, float p) { log("onTouchMove", id, x, y, p); }

	@Implementation
	protected static int initGraphics() { return log("initGraphics"); }

	@Implementation
	protected static void setViewport(int width, int height) { log("setViewport", width, height); }

	@Implementation
	protected static void setSmoothFiltering(boolean enable) { log("setSmoothFiltering", enable); }

	@Implementation
	protected static void setAspectRatio(float ratio) { log("setAspectRatio", ratio); }

	@Implementation
	protected static void setShaderFile(String name) { log("setShaderFile", name); }

	@Implementation
	protected static void setEnableRewind(boolean enable) { log("setEnableRewind", enable); }

	@Implementation
	protected static void setAudioEnabled(boolean enable) { log("setAudioEnabled", enable); }

	@Implementation
	protected static int initAudioBuffer(int size) { return log("initAudioBuffer", size); }

	/** Silence, delivered as slowly as a device plays it: stereo samples at the last rate given. */
	@Implementation
	protected static int mixAudioBuffer(short[] buf) {
		Arrays.fill(buf, (short) 0);
		int rate = sampleRate;
		if (rate > 0) {
			try {
				Thread.sleep(buf.length * 1000L / 2 / rate);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		return buf.length;
	}

	@Implementation
	protected static void setAudioSampleRate(int rate) {
		log("setAudioSampleRate", rate);
		sampleRate = rate;
	}

	@Implementation
	protected static void setButton(int num, float left, float top, float right, float bottom,
			int func, boolean visible) {
		log("setButton", num, left, top, right, bottom, func, visible);
	}

	@Implementation
	protected static void setFrameSkip(int value) { log("setFrameSkip", value); }

	@Implementation
	protected static int setPaths(String game, String save, String battery, String cheat, String shaders) {
		return log("setPaths", game, save, battery, cheat, shaders);
	}

	@Implementation
	protected static void setGameGenie(boolean enable) { log("setGameGenie", enable); }

	@Implementation
	protected static void setSensitivity(float sensitivity, float threshold) {
		log("setSensitivity", sensitivity, threshold);
	}
}
