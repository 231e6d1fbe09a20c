/*
 * Robolectric tests that open the game screen through Host, then check AudioOutput's static track
 * and feeder thread against the calls recorded in the Emulator log.
 */
package melvavo.fouitop.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.AudioTrack;

import melvavo.fouitop.vaochoi.Host;
import melvavo.fouitop.vaochoi.HuyGuiActMain;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game's sound as the game screen sets it up, pauses, resumes and stops it. */
@RunWith(RobolectricTestRunner.class)
public class AudioOutputTest {

	/**
	 * Looks for a live thread with the name start gives the feeder; stop joins it, so none should
	 * remain afterwards.
	 */
	private static boolean feeding() {
		return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("AudioOutput"));
	}

	@Test
	public void theGameScreenPlaysWhatTheEmulatorMixesAndPausesWithTheActivity() throws Exception {
		HuyGuiActMain activity = Host.gameScreen();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioOutput.track.getPlayState());
		assertTrue(Host.emulatorLog().contains("setAudioSampleRate(23814)"));
		assertTrue(Host.emulatorLog().contains("initAudioBuffer(" + AudioOutput.getBufferSize() + ")"));
		assertTrue(feeding());

		// Calls the lifecycle methods directly to check that the activity pauses and resumes the
		// track with them.
		activity.onPause();
		assertEquals(AudioTrack.PLAYSTATE_PAUSED, AudioOutput.track.getPlayState());
		activity.onResume();
		assertEquals(AudioTrack.PLAYSTATE_PLAYING, AudioOutput.track.getPlayState());
	}

	@Test
	public void withSoundOffTheGameScreenStopsTheSoundAndHandsRateZero() throws Exception {
		Host.gameScreen();
		Host.prefs().edit().putBoolean("audio", false).commit();
		// The second launch reads audio as off, so the track from the first launch must have been
		// stopped and released.
		Host.gameScreen();
		assertNull(AudioOutput.track);
		assertTrue(Host.emulatorLog().contains("setAudioSampleRate(0)"));
		assertFalse(feeding());
	}
}
