package fr.inria.arles.thinglib.devices.android;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.util.Log;

/**
 * Reads one block of 16-bit mono samples from the microphone on a thread of its own and hands it
 * to a {@link Listener}.
 */
public class AudioReader {
	private static final String TAG = "AudioReader";

	/**
	 * Receives the outcome of a read: the samples, or the AudioRecord error code.
	 */
	public interface Listener {
		void onReadComplete(short[] buffer);

		void onReadError(int error);
	}

	private AudioRecord mAudioInput;
	private Thread mReaderThread;
	private volatile boolean mRunning;

	/**
	 * Starts reading numSamples samples at sampleRate Hz. The block goes to
	 * listener.onReadComplete, or the error to listener.onReadError.
	 */
	public synchronized void startReader(final int sampleRate, final int numSamples, final Listener listener) {
		int bufferSize = AudioRecord.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_IN_MONO,
				AudioFormat.ENCODING_PCM_16BIT);
		if (bufferSize < 0) {
			listener.onReadError(bufferSize);
			return;
		}
		final AudioRecord input = new AudioRecord(MediaRecorder.AudioSource.MIC, sampleRate,
				AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT, Math.max(bufferSize, numSamples * 2));
		if (input.getState() != AudioRecord.STATE_INITIALIZED) {
			input.release();
			listener.onReadError(AudioRecord.ERROR);
			return;
		}
		mAudioInput = input;
		mRunning = true;
		mReaderThread = new Thread(new Runnable() {
			@Override
			public void run() {
				readBlock(input, numSamples, listener);
			}
		}, TAG);
		mReaderThread.start();
	}

	private void readBlock(AudioRecord input, int numSamples, Listener listener) {
		short[] buffer = new short[numSamples];
		int error = 0;
		try {
			input.startRecording();
			int read = 0;
			while (mRunning && read < numSamples && error == 0) {
				int n = input.read(buffer, read, numSamples - read);
				if (n < 0)
					error = n;
				else
					read += n;
			}
		} catch (IllegalStateException e) {
			Log.e(TAG, "read failed: " + e);
			error = AudioRecord.ERROR_INVALID_OPERATION;
		}
		boolean completed = release(input);
		if (error != 0)
			listener.onReadError(error);
		else if (completed)
			listener.onReadComplete(buffer);
	}

	/**
	 * Stops and releases a read in progress; its listener is not called.
	 */
	public synchronized void stopReader() {
		mRunning = false;
		if (mAudioInput != null)
			release(mAudioInput);
	}

	/** Stops and releases the input once; false when stopReader already did. */
	private synchronized boolean release(AudioRecord input) {
		if (mAudioInput != input)
			return false;
		mAudioInput = null;
		try {
			input.stop();
		} catch (IllegalStateException e) {
			Log.e(TAG, "stop failed: " + e);
		}
		input.release();
		return mRunning;
	}
}
