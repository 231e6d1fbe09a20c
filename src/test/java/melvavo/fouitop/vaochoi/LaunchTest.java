/*
 * Robolectric tests of the launch path. Each first launch starts a local server with the files
 * map, fakes free storage and launches through Host, then checks which result follows: the game
 * screen, the error dialog, the retry dialog or the web page activity. Later launches go through
 * Host.gameScreen, and the storage utility is checked against the faked size.
 */
package melvavo.fouitop.vaochoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import melvavo.fouitop.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** First and later launches: storage check, the server's answer, the ROM download, the web page. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/**
	 * Paths the server answers. Any path left out answers 404, which is how the tests make a step
	 * fail.
	 */
	private final Map<String, String> files = new HashMap<>();
	private HttpServer server;

	@After
	public void stopServer() {
		// Only tests that use firstLaunch start a server, and the stop runs even after a failed
		// assertion.
		if (server != null) {
			server.stop(0);
		}
	}

	private HuyGuiActMain firstLaunch(int freeMb) throws Exception {
		server = Host.serve(files);
		Host.freeStorageMb(freeMb);
		return Host.launch();
	}

	private static AlertDialog shownDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		return dialog;
	}

	@Test
	public void firstLaunchDownloadsTheRomAndOpensTheGame() throws Exception {
		// download.php answering ok, with the ROM path served too, lets the whole download
		// succeed.
		files.put("/download.php", "ok");
		files.put("/data/orima.smc", "ROM");
		HuyGuiActMain activity = firstLaunch(40);

		// The first dialog shown must be the download's progress dialog.
		assertTrue(ShadowDialog.getShownDialogs().get(0) instanceof ProgressDialog);
		// The ROM must end up both in external storage and at Host.ROM, and the Emulator loads the
		// copy at Host.ROM.
		assertEquals("ROM", new String(Files.readAllBytes(
				new File(Environment.getExternalStorageDirectory(), "melvavo.fouitop").toPath())));
		File rom = new File(Environment.getDataDirectory(), Host.ROM);
		assertEquals("ROM", new String(Files.readAllBytes(rom.toPath())));
		assertTrue(Host.emulatorLog().contains("loadRom(" + rom + ")"));
		ViewGroup layout = (ViewGroup) activity.findViewById(R.id.layout1);
		assertTrue(layout.getChildAt(0) instanceof GameView);
		assertEquals(activity.getString(0x7f08001d), activity.getTitle());
		assertEquals(1, Host.prefs().getInt("download", 0));
	}

	@Test
	public void underFortyMegabytesTheErrorDialogClosesTheApp() throws Exception {
		// 39 MB is one below the limit in the test name, and the error dialog's negative button
		// closes the app.
		HuyGuiActMain activity = firstLaunch(39);
		AlertDialog dialog = shownDialog();
		assertEquals("Lỗi.", shadowOf(dialog).getTitle());
		Host.click(dialog, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void anErrorAnswerOrNoServerOpensTheWebPage() throws Exception {
		// With an empty files map download.php answers 404, and with the server stopped the
		// request fails; both cases must finish and start ActPhuVw.
		HuyGuiActMain activity = firstLaunch(100);
		assertTrue(activity.isFinishing());
		assertEquals(ActPhuVw.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		server.stop(0);
		activity = Host.launch();
		assertTrue(activity.isFinishing());
		assertEquals(ActPhuVw.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void theWebPageShowsTheBundledPageWithJavaScript() throws Exception {
		ActPhuVw activity = Robolectric.buildActivity(ActPhuVw.class).setup().get();
		WebView web = (WebView) activity.findViewById(R.id.webView1);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("file:///android_asset/zip_1220898/index.html", url);
		assertTrue(web.getSettings().getJavaScriptEnabled());
		// Opening the asset shows the loaded page is bundled in the app's assets, since a missing
		// asset throws.
		activity.getAssets().open(url.substring("file:///android_asset/".length())).close();
	}

	@Test
	public void aFailedRomDownloadOffersRetryAndExit() throws Exception {
		// Only download.php answers, so the ROM request gets a 404 and the retry dialog appears.
		files.put("/download.php", "ok");
		HuyGuiActMain activity = firstLaunch(100);
		Host.click(shownDialog(), DialogInterface.BUTTON_NEGATIVE);
		assertTrue(activity.isFinishing());

		activity = Host.launch();
		// The ROM is served only after the failure, so retrying with the positive button succeeds,
		// and settle waits for the new attempt.
		files.put("/data/orima.smc", "ROM");
		Host.click(shownDialog(), DialogInterface.BUTTON_POSITIVE);
		Host.settle(activity);
		assertFalse(activity.isFinishing());
		assertTrue(activity.findViewById(R.id.layout1) != null);
	}

	@Test
	public void laterLaunchesGoStraightToTheGameAndAutoloadUnlessGameGenie() throws Exception {
		// The log is not cleared between the two launches, so a count of 1 shows that the
		// useGameGenie launch skipped the autoload.
		Host.prefs().edit().putBoolean("enableAutosave", true).commit();
		Host.gameScreen();
		assertTrue(Host.emulatorLog().contains("loadState(10)"));

		Host.prefs().edit().putBoolean("useGameGenie", true).commit();
		Host.gameScreen();
		assertEquals(1, Host.emulatorLog().stream().filter("loadState(10)"::equals).count());
	}

	@Test
	public void storageIsCountedInBytesAndMegabytes() {
		// 41 MB of faked blocks must read back as exactly 41 * 1024 * 1024 bytes and as 41 MB.
		Host.freeStorageMb(41);
		assertEquals(41L * 1024 * 1024, StorageUtil.getAvailableStorageBytes());
		assertEquals(41, StorageUtil.getAvailableStorageMb());
	}
}
