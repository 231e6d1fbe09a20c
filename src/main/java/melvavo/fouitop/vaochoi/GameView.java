/*
 * A GLSurfaceView that is its own renderer. On the GL thread it starts emulator graphics when the
 * surface is created, resets the viewport and reapplies display preferences on every size change,
 * and runs one emulator step and then a draw per frame. On the UI thread it forwards each
 * pointer's touches, and every key except Back and Menu, to the emulator.
 */
package melvavo.fouitop.vaochoi;

import android.app.Application;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.pribenia.snes.Emulator;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The game screen: renders the emulator on its GL thread and hands touches and keys to it.
 */
public class GameView extends GLSurfaceView implements GLSurfaceView.Renderer {

	private final Application application;

	public GameView(Context context, Application application) {
		super(context);
		this.application = application;
		// Asks for an OpenGL ES 2 context, which GLSurfaceView needs before setRenderer.
		setEGLContextClientVersion(2);
		setRenderer(this);
		// Focus lets hardware keys reach onKeyDown and onKeyUp below.
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		Emulator.initGraphics();
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		Emulator.setViewport(width, height);
		PreferenceFacade.applyAspectRatio(application);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		Emulator.step();
		Emulator.draw();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// For down and up events, the action index names the pointer that changed. Move events
		// carry every pointer, so the move case sends them all.
		int index = event.getActionIndex();
		int id = event.getPointerId(index);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_POINTER_DOWN:
			Emulator.onTouchDown(id, event.getX(index), event.getY(index), event.getPressure(index));
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_POINTER_UP:
		// Cancel counts as a release, so the emulator does not keep a touch held.
		case MotionEvent.ACTION_CANCEL:
			Emulator.onTouchUp(id, event.getX(index), event.getY(index), event.getPressure(index));
			break;
		case MotionEvent.ACTION_MOVE:
			for (int i = 0; i < event.getPointerCount(); ++i) {
				Emulator.onTouchMove(event.getPointerId(i), event.getX(i), event.getY(i), event.getPressure(i));
			}
			break;
		}
		// Consuming every touch keeps the later move and up events of the gesture coming to this
		// view.
		return true;
	}

	// Back and Menu stay the activity's: its exit dialog and options menu.
	private static boolean isEmulatorKey(int keyCode) {
		return keyCode != KeyEvent.KEYCODE_BACK && keyCode != KeyEvent.KEYCODE_MENU;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (!isEmulatorKey(keyCode)) {
			return super.onKeyDown(keyCode, event);
		}
		Emulator.onKeyDown(keyCode);
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (!isEmulatorKey(keyCode)) {
			return super.onKeyUp(keyCode, event);
		}
		Emulator.onKeyUp(keyCode);
		return true;
	}
}
