/*
 * Names the emulator's buttons and builds their default on-screen layout. resetInput sizes and
 * places every button from the screen dimensions and registers each one with ButtonConfig, tagged
 * with its constant's ordinal. The direction keys are registered both as single buttons and as one
 * directional pad.
 */
package melvavo.fouitop.vaochoi;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;

public enum ButtonIndex
{
	BUTTON_INDEX_B,
	BUTTON_INDEX_A,
	BUTTON_INDEX_X,
	BUTTON_INDEX_Y,
	BUTTON_INDEX_L,
	BUTTON_INDEX_R,
	
	BUTTON_INDEX_START,
	BUTTON_INDEX_SELECT,
	BUTTON_INDEX_REWIND,
	BUTTON_INDEX_FORWARD,
	
	BUTTON_INDEX_LEFT,
	BUTTON_INDEX_UP,
	BUTTON_INDEX_RIGHT,
	BUTTON_INDEX_DOWN,
	
	/**
	 * Not a real button: its ordinal, 14, equals the number of constants before it.
	 */
	BUTTON_INDEX_COUNT,
	;

	/**
	 * Rebuilds the whole default layout. Every size is a fraction of the longer side. On a
	 * 1920x1080 screen, buttons are 163.2 px square and the pad is 384 px.
	 */
	public static void resetInput(Activity activity, Context context)
	{
		float screenLarge = PreferenceFacade.getLargerSide(activity, context);
		float screenSmall = PreferenceFacade.getSmallerSide(activity, context);
		Log.d( TAG, "resetInput(" + screenLarge + ", " + screenSmall + ")" );

		// all sizes are relative to the longer screen side
		float maxSide = (screenLarge > screenSmall ? screenLarge:screenSmall);
		// The pad is 20% of the longer side. For 1920 that is 384.
		float buttonSize = maxSide*0.2f;
		
		float dPadX = 0.0f + 0.01f*maxSide;
		// Puts the pad in the bottom-left corner, inset by 1% of the longer side. For 1920x1080: x
		// = 19.2 and y = 1080 - 384 - 19.2 = 676.8.
		float dPadY = screenSmall - buttonSize - 0.01f*maxSide;
		

		float ButtonWidth = maxSide*0.085f;
		float ButtonHeight = maxSide*0.085f;
		float ButtonMargin = 0.01f*maxSide;
		
		// Y, A, X and B form a diamond at the right edge. For 1920x1080, Y sits at (1382.4,
		// 734.4), A at (1756.8, 734.4), X at (1564.8, 600) and B at (1564.8, 897.6).
		float ButtonYX = screenLarge - (3*ButtonWidth + ButtonMargin + 0.015f*maxSide);
		float ButtonYY = screenSmall - (2*ButtonHeight + 0.01f*maxSide);
		float ButtonAX = ButtonMargin + (2*ButtonWidth + ButtonYX) + 0.015f*maxSide;
		
		float ButtonXX = screenLarge - 2*ButtonWidth - 0.015f*maxSide;
		float ButtonBY = ButtonYY + ButtonHeight;
		float ButtonXY = ButtonYY - (ButtonHeight - 0.015f*maxSide);
		
		float ButtonLY = ButtonYY - (0.015f*maxSide + ButtonHeight);
		float ButtonRY = ButtonYY - (0.015f*maxSide + ButtonHeight);
		
		float StartWidth = maxSide*0.15f;
		float StartHeight = maxSide*0.07f;
		
		// Start begins at the horizontal centre. Select is one Start-width to its left, so the two
		// meet at the centre: for 1920 wide, Select spans 672 to 960 and Start spans 960 to 1248.
		float StartX = screenLarge / 2.0f;
		float StartY = screenSmall - StartHeight - 0.01f*maxSide;
		float SelectX = screenLarge / 2.0f - StartWidth;
		float SelectY = StartY;
		
		// Fast-forward goes near the top-right corner and rewind near the top-left, each 1.5% of
		// the longer side in from the edge.
		float FfX = screenLarge - (2*0.0f + 0.015f*maxSide);
		float FfY = 0.0f + 0.0f + 0.015f*maxSide;
		float RewindX = 0.0f + 0.0f + 0.015f*maxSide;
		float RewindY = 0.0f + 0.0f + maxSide*0.015f;
		
		ButtonConfig.clearButtons(context);
		// The fifth argument differs from button to button. The last argument ties each entry to
		// its constant through ordinal().
		ButtonConfig.addButton( context, ButtonXX, ButtonXY, ButtonWidth, ButtonHeight,
				100, "Textures/ButtonX.png", ButtonIndex.BUTTON_INDEX_X.ordinal() );

		ButtonConfig.addButton( context, ButtonYX, ButtonYY, ButtonWidth, ButtonHeight,
				100, "Textures/ButtonY.png", ButtonIndex.BUTTON_INDEX_Y.ordinal() );
		

		ButtonConfig.addButton( context, 0, 0, 0, 0,
				100, "Textures/ButtonL.png", ButtonIndex.BUTTON_INDEX_L.ordinal() );
		ButtonConfig.addButton( context, 0, 0, 0, 0,
				100, "Textures/ButtonR.png", ButtonIndex.BUTTON_INDEX_R.ordinal() );
		
		ButtonConfig.addButton( context, ButtonXX, ButtonBY, ButtonWidth, ButtonHeight,
				99, "Textures/ButtonB.png", ButtonIndex.BUTTON_INDEX_B.ordinal() );
		
		ButtonConfig.addButton( context, ButtonAX, ButtonYY, ButtonWidth, ButtonHeight,
				23, "Textures/ButtonA.png", ButtonIndex.BUTTON_INDEX_A.ordinal() );
		
		ButtonConfig.addButton( context, StartX, StartY, StartWidth, StartHeight,
				108, "Textures/StartButton.png", ButtonIndex.BUTTON_INDEX_START.ordinal() );
		ButtonConfig.addButton( context, SelectX, SelectY, StartWidth, StartHeight,
				109, "Textures/SelectButton.png", ButtonIndex.BUTTON_INDEX_SELECT.ordinal() );
		ButtonConfig.addButton( context, FfX, FfY, 0, 0,
				103, "Textures/FastForward.png", ButtonIndex.BUTTON_INDEX_FORWARD.ordinal() );
		ButtonConfig.addButton( context, RewindX, RewindY, 0, 0,
				102, "Textures/Rewind.png", ButtonIndex.BUTTON_INDEX_REWIND.ordinal() );
		

		// These four entries have no texture and zero size. Their key codes match the four passed
		// to addDirectionalPad below, which is the call that gets an on-screen area.
		ButtonConfig.addButton( context, 0, 0, 0, 0,
				KeyEvent.KEYCODE_DPAD_LEFT, null, ButtonIndex.BUTTON_INDEX_LEFT.ordinal() );
		ButtonConfig.addButton( context, 0, 0, 0, 0,
				KeyEvent.KEYCODE_DPAD_UP, null, ButtonIndex.BUTTON_INDEX_UP.ordinal() );
		ButtonConfig.addButton( context, 0, 0, 0, 0,
				KeyEvent.KEYCODE_DPAD_RIGHT, null, ButtonIndex.BUTTON_INDEX_RIGHT.ordinal() );
		ButtonConfig.addButton( context, 0, 0, 0, 0,
				KeyEvent.KEYCODE_DPAD_DOWN, null, ButtonIndex.BUTTON_INDEX_DOWN.ordinal() );
		ButtonConfig.addDirectionalPad( context, dPadX, dPadY, buttonSize, buttonSize,
				KeyEvent.KEYCODE_DPAD_LEFT, KeyEvent.KEYCODE_DPAD_UP,
				KeyEvent.KEYCODE_DPAD_RIGHT, KeyEvent.KEYCODE_DPAD_DOWN,
				"Textures/DirectionalPad.png", 0 );

	}
	/**
	 * Log tag for resetInput. A static field, so it is usable even though it is declared after the
	 * method.
	 */
	private static String TAG = "EmulatorButtons";
}
