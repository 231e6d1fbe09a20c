/*
 * Exposes the emulator core, which lives in native libraries, as static JNI methods for setup, ROM
 * loading, stepping and drawing frames, input, video, audio and on-screen buttons. The class keeps
 * no Java fields, so any state between calls is held natively, and the static initializer must
 * load the libraries before any method can link.
 */
package com.pribenia.snes;

public class Emulator {
	static {
		// Libraries load in this order on first use of the class; if one is missing,
		// UnsatisfiedLinkError escapes the initializer and later uses of the class fail with
		// NoClassDefFoundError.
		System.loadLibrary("gnupng");
		System.loadLibrary("zip");
		System.loadLibrary("emu");
	}
	
	public static native int init(String apkPath);
	public static native void resetGame();
	public static native void saveState(int num);
	public static native void loadState(int num);
	
	public static native int loadRom(String romname);

	public static native void draw();
	public static native void step();
	public static native void setAnalog(float left_x, float left_y, float right_x, float right_y, int UP, int DOWN, int LEFT, int RIGHT, boolean isCircle);
	public static native void onKeyDown(int keycode);
	public static native void onKeyUp(int keycode);
	public static native void onTouchDown(int id, float x, float y, float p);
	public static native void onTouchUp(int id, float x, float y, float p);
	public static native void onTouchMove(int id, float x, float y, float p);
	
	public static native int initGraphics();
	public static native void setViewport(int width, int height);
	public static native void setSmoothFiltering(boolean enable);
	public static native void setAspectRatio(float ratio);
	public static native void setShaderFile(String name);
	
	public static native void setEnableRewind(boolean enable);
	public static native void setAudioEnabled(boolean enable);
	public static native int initAudioBuffer(int bufferSize);
	public static native int mixAudioBuffer(short buf[]);
	public static native void setAudioSampleRate(int rate);
	
	public static native void setButton(int num, float left, float top, float right, float bottom, int func, boolean visible);
	public static native void setFrameSkip(int value);
	public static native int setPaths(String game, String save, String battery, String cheat, String shaders);
	public static native void setGameGenie(boolean enable);
	public static native void setSensitivity(float sensitivity, float threshold);
}
