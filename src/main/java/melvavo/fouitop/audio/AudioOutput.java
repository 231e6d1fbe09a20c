/*
 * Streams game audio: init builds a streaming AudioTrack sized to the platform's minimum buffer,
 * and start plays it and launches one feeder thread that keeps pulling samples from
 * Emulator.mixAudioBuffer and writing them to the track. All state is static and guarded by lock.
 * pause sets a flag the feeder waits on, resume clears it and wakes the feeder, and stop clears
 * feeder so the thread exits, joins it, then releases the track.
 */
package melvavo.fouitop.audio;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import com.pribenia.snes.Emulator;

/**
 * The game's sound: one streaming track, fed by a thread with what the emulator mixes.
 */
public class AudioOutput {

	private static final Object lock = new Object();
	static AudioTrack track;
	private static Thread feeder;
	private static boolean paused;
	private static int bufferSize;

	public static void init(int sampleRate, int bits, int channels) {
		// Ends any running feeder and releases the previous track before a new one replaces it.
		stop();
		int channelConfig = (channels == 2) ? AudioFormat.CHANNEL_OUT_STEREO
				: AudioFormat.CHANNEL_OUT_MONO;
		int encoding = (bits == 16) ? AudioFormat.ENCODING_PCM_16BIT
				: AudioFormat.ENCODING_PCM_8BIT;
		bufferSize = AudioTrack.getMinBufferSize(sampleRate, channelConfig, encoding);
		track = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, channelConfig, encoding,
				bufferSize, AudioTrack.MODE_STREAM);
	}

	public static int getBufferSize() {
		return bufferSize;
	}

	public static void start() {
		synchronized (lock) {
			// A second start does nothing, and nothing starts until init has made a track.
			if (track == null || feeder != null) {
				return;
			}
			paused = false;
			track.play();
			feeder = new Thread(new Runnable() {
				@Override
				public void run() {
					// The feeder passes itself in, so a thread from an earlier start sees it is no
					// longer the current feeder and returns.
					feed(Thread.currentThread(), track);
				}
			}, "AudioOutput");
			feeder.start();
		}
	}

	private static void feed(Thread self, AudioTrack out) {
		// bufferSize counts bytes, so halving it gives the 16-bit shorts that fit; for example,
		// 4096 bytes gives 2048 shorts.
		short[] buf = new short[bufferSize / 2];
		while (true) {
			synchronized (lock) {
				// Checking feeder == self also ends the wait when stop clears feeder, because stop
				// notifies all waiters.
				while (paused && feeder == self) {
					try {
						lock.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (feeder != self) {
					return;
				}
			}
			int samples = Emulator.mixAudioBuffer(buf);
			if (samples > 0) {
				out.write(buf, 0, samples);
			}
		}
	}

	public static void pause() {
		synchronized (lock) {
			if (track == null) {
				return;
			}
			paused = true;
			track.pause();
		}
	}

	public static void resume() {
		synchronized (lock) {
			if (track == null) {
				return;
			}
			paused = false;
			track.play();
			lock.notifyAll();
		}
	}

	public static void stop() {
		Thread stopped;
		synchronized (lock) {
			stopped = feeder;
			feeder = null;
			lock.notifyAll();
		}
		if (stopped != null) {
			// The interrupt breaks the feeder out of wait, and the join makes sure no write
			// reaches the track after it is released below.
			stopped.interrupt();
			try {
				stopped.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
		synchronized (lock) {
			if (track != null) {
				track.stop();
				track.release();
				track = null;
			}
		}
	}
}
