/*
 * A manual run rather than a check. It launches the app with 512 MB free against the server named
 * by the server property, which falls back to a local port. It then prints the title, any shown
 * dialog, the game layout's children, the next started activity and the Emulator calls.
 */
package melvavo.fouitop.vaochoi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;

import melvavo.fouitop.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: launches it on a device with free storage and prints what it shows. */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() {
		// A server property set outside the test is kept.
		if (System.getProperty("server") == null) {
			System.setProperty("server", "http://127.0.0.1:8765");
		}
		Host.freeStorageMb(512);
		HuyGuiActMain activity = Host.launch();
		System.out.println("title: " + activity.getTitle());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
		}
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.layout1);
		// layout1 is null unless the game screen opened, and then nothing is printed for it.
		for (int i = 0; layout != null && i < layout.getChildCount(); i++) {
			System.out.println("layout1: " + layout.getChildAt(i).getClass().getName());
		}
		System.out.println("started: " + shadowOf(activity).getNextStartedActivity());
		Host.emulatorLog().forEach(call -> System.out.println("Emulator: " + call));
	}
}
