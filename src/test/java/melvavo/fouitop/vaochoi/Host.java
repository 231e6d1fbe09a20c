/*
 * Helpers shared by the Robolectric tests. They read the default preferences and the messages
 * logged under the Emulator tag, fake free storage, and serve files from a local HTTP server whose
 * address goes into the server system property. They also launch HuyGuiActMain and run the main
 * looper until the launch reaches a resting state.
 */
package melvavo.fouitop.vaochoi;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import melvavo.fouitop.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

/** The host's part: free storage, a local server, the launch, and the main looper run. */
public class Host {

	/**
	 * Path under the data directory where LaunchTest expects the app's copy of the ROM; launch
	 * deletes it, so no copy from an earlier run is reused.
	 */
	public static final String ROM = "data/melvavo.fouitop/files/game/roms/melvavo.fouitop";

	public static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	public static List<String> emulatorLog() {
		// Each logged message is one Emulator call as text, which the tests compare in order.
		return ShadowLog.getLogsForTag("Emulator").stream().map(item -> item.msg).collect(Collectors.toList());
	}

	/** A later launch: the ROM downloaded before, straight to the game screen. */
	public static HuyGuiActMain gameScreen() throws IOException {
		// Writes what a completed download leaves behind, the download flag and the ROM file in
		// external storage, as LaunchTest's first-launch test checks.
		prefs().edit().putInt("download", 1).commit();
		Files.write(new File(Environment.getExternalStorageDirectory(), "melvavo.fouitop").toPath(), "ROM".getBytes());
		return launch();
	}

	/** Serves each path's body (a missing path answers 404) and points the app at it. */
	public static HttpServer serve(Map<String, String> files) throws Exception {
		// Port 0 lets the system choose a free port, which is read back from getAddress for the
		// property.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String body = files.get(exchange.getRequestURI().getPath());
			byte[] bytes = body == null ? new byte[0] : body.getBytes("UTF-8");
			// A length of -1 sends no body, which serves both the 404 and an empty body, since 0
			// would announce a chunked body.
			exchange.sendResponseHeaders(body == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
			exchange.getResponseBody().write(bytes);
			exchange.close();
		});
		server.start();
		System.setProperty("server", "http://127.0.0.1:" + server.getAddress().getPort());
		return server;
	}

	public static void freeStorageMb(int mb) {
		// Robolectric's StatFs shadow counts 4096-byte blocks, so mb * 256 blocks is mb megabytes;
		// for example, 41 gives 10496 blocks, which is 41 * 1024 * 1024 bytes.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), mb * 256, mb * 256, mb * 256);
	}

	/** Launches the app as the launcher does, without a ROM copied by an earlier run. */
	public static HuyGuiActMain launch() {
		new File(Environment.getDataDirectory(), ROM).delete();
		// setup runs create, start and resume, so the launch work has already begun before settle.
		HuyGuiActMain activity = Robolectric.buildActivity(HuyGuiActMain.class).setup().get();
		settle(activity);
		return activity;
	}

	public static void click(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// The click posts its work to the main looper, and idling runs it before the caller
		// asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the server has answered: game screen, dialog, or closing. */
	public static void settle(HuyGuiActMain activity) {
		// Polls for up to 10 seconds. A progress dialog does not count as settled, because it is
		// shown while the download is still running.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; ) {
			shadowOf(Looper.getMainLooper()).idle();
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (activity.isFinishing() || activity.findViewById(R.id.layout1) != null
					|| (dialog != null && dialog.isShowing() && !(dialog instanceof ProgressDialog))) {
				return;
			}
			try {
				// The pause gives the server and background threads time to answer before the
				// looper is idled again.
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
