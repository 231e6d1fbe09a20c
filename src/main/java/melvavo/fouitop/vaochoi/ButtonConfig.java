/*
 * Keeps the touch layout in the default shared preferences, under keys built as prefix, slot
 * number and field name, such as button3Left or analog0KeyUp. Rectangles are stored as left, top,
 * right and bottom, with right and bottom computed from width and height. Each add commits at
 * once, and each getter returns 0 for a field that was never written.
 */
package melvavo.fouitop.vaochoi;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The touch-control layout, kept in the default preferences: each button in the slot of its
 * ButtonIndex ordinal, the directional pad under its own number.
 */
public class ButtonConfig {

	/**
	 * Every button key, buttonCount included, starts with this prefix, so clearButtons removes the
	 * count along with each slot.
	 */
	private static final String BUTTON = "button";
	private static final String ANALOG = "analog";

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	private static float getFloat(Context context, String type, int num, String name) {
		return prefs(context).getFloat(type + num + name, 0f);
	}

	private static int getInt(Context context, String type, int num, String name) {
		return prefs(context).getInt(type + num + name, 0);
	}

	/**
	 * Returns an uncommitted editor, so callers can add their own fields and commit once. For
	 * example, x 10 and width 30 store Left 10 and Right 40.
	 */
	private static SharedPreferences.Editor putRect(Context context, String type, int num,
			float x, float y, float width, float height) {
		return prefs(context).edit()
				.putFloat(type + num + "Left", x)
				.putFloat(type + num + "Top", y)
				.putFloat(type + num + "Right", x + width)
				.putFloat(type + num + "Bottom", y + height);
	}

	/**
	 * Clearing takes the button count back to 0, while the directional pad keys are kept.
	 */
	public static void clearButtons(Context context) {
		SharedPreferences pref = prefs(context);
		SharedPreferences.Editor edit = pref.edit();
		for (String key : pref.getAll().keySet()) {
			if (key.startsWith(BUTTON)) {
				edit.remove(key);
			}
		}
		edit.commit();
	}

	public static void addButton(Context context, float x, float y, float width, float height,
			int buttonId, String texture, int index) {
		putRect(context, BUTTON, index, x, y, width, height)
				.putInt(BUTTON + index + "Id", buttonId)
				.putInt(BUTTON + index + "Index", index)
				.putInt(BUTTON + "Count", Math.max(getButtonCount(context), index + 1))
				.commit();
	}

	public static void addDirectionalPad(Context context, float x, float y, float width,
			float height, int leftKey, int upKey, int rightKey, int downKey, String texture,
			int index) {
		putRect(context, ANALOG, index, x, y, width, height)
				.putInt(ANALOG + index + "KeyLeft", leftKey)
				.putInt(ANALOG + index + "KeyUp", upKey)
				.putInt(ANALOG + index + "KeyRight", rightKey)
				.putInt(ANALOG + index + "KeyDown", downKey)
				.commit();
	}

	/**
	 * Reads 0 before any button is added and after clearButtons.
	 */
	public static int getButtonCount(Context context) {
		return prefs(context).getInt(BUTTON + "Count", 0);
	}

	/**
	 * num is the slot a button was added under, and a slot that was never written reads as a zero
	 * rectangle.
	 */
	public static float getImageLeft(Context context, int num) {
		return getFloat(context, BUTTON, num, "Left");
	}

	public static float getImageTop(Context context, int num) {
		return getFloat(context, BUTTON, num, "Top");
	}

	public static float getImageRight(Context context, int num) {
		return getFloat(context, BUTTON, num, "Right");
	}

	public static float getImageBottom(Context context, int num) {
		return getFloat(context, BUTTON, num, "Bottom");
	}

	public static int getButtonId(Context context, int num) {
		return getInt(context, BUTTON, num, "Id");
	}

	public static int getButtonIndex(Context context, int num) {
		return getInt(context, BUTTON, num, "Index");
	}

	public static float getAnalogLeft(Context context, int num) {
		return getFloat(context, ANALOG, num, "Left");
	}

	public static float getAnalogTop(Context context, int num) {
		return getFloat(context, ANALOG, num, "Top");
	}

	public static float getAnalogRight(Context context, int num) {
		return getFloat(context, ANALOG, num, "Right");
	}

	public static float getAnalogBottom(Context context, int num) {
		return getFloat(context, ANALOG, num, "Bottom");
	}

	public static int getAnalogStickLeft(Context context, int num) {
		return getInt(context, ANALOG, num, "KeyLeft");
	}

	public static int getAnalogStickRight(Context context, int num) {
		return getInt(context, ANALOG, num, "KeyRight");
	}

	/**
	 * Top and Bottom read the KeyUp and KeyDown fields that addDirectionalPad writes.
	 */
	public static int getAnalogStickTop(Context context, int num) {
		return getInt(context, ANALOG, num, "KeyUp");
	}

	public static int getAnalogStickBottom(Context context, int num) {
		return getInt(context, ANALOG, num, "KeyDown");
	}
}
