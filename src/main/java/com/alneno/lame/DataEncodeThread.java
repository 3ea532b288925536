/*
 * Encodes queued PCM audio to MP3 on a background looper thread and appends the bytes to a file.
 * Callers queue copies of recorded buffers with addTask, and each periodic notification from an
 * AudioRecord encodes at most one queued buffer through LameUtil into the shared mp3Buffer before
 * writing it to output. start must run before getHandler or sendStopMessage, which throw
 * IllegalStateException otherwise. The stop message drains the queue, flushes the encoder and
 * quits the looper.
 */
package com.alneno.lame;

import android.media.AudioRecord;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import apkmanager.stringen.v1.StringScrambler;

import io.sentry.instrumentation.file.SentryFileOutputStream;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DataEncodeThread extends HandlerThread implements
		AudioRecord.OnRecordPositionUpdateListener {
	public StopHandler handler;
	public FileOutputStream output;

	public byte[] mp3Buffer;
	/**
	 * A synchronized list, because addTask and encodePending may be called from different threads.
	 */
	public List tasks = Collections.synchronizedList(new ArrayList());

	/**
	 * With a bufferSize of 1024, the MP3 buffer gets 7200 + 1024*2*1.25 = 9760 bytes. The file is
	 * opened, and created or truncated, here, so FileNotFoundException comes from the constructor.
	 */
	public DataEncodeThread(File file, int bufferSize)
			throws FileNotFoundException {
		super(StringScrambler.scramble("").intern());
		output = SentryFileOutputStream.Factory.create(new FileOutputStream(file), file);
		// worst-case size of the encoded MP3 output for the given PCM buffer
		mp3Buffer=new byte[(int) (7200+(bufferSize*2*1.25))];
	}

	public void addTask(short[] rawData, int readSize) {
		tasks.add(new Task(rawData, readSize));
	}

	public final void checkHandlerExist() {
		if (handler == null) {
			throw new IllegalStateException();
		}
	}

	public Handler getHandler() {
		checkHandlerExist();
		return handler;
	}

	@Override
	public void onMarkerReached(AudioRecord recorder) {

	}

	@Override
	public void onPeriodicNotification(AudioRecord recorder) {
		encodePending();
	}

	/**
	 * Takes the oldest task, encodes its samples and writes the bytes the encoder reports. Returns
	 * the task's sample count, or 0 on an empty queue, which ends the stop loop. A failed write is
	 * printed and the task is still consumed.
	 */
	public final int encodePending() {
		if (tasks.size() > 0) {
			Task task = (Task) tasks.remove(0);
			short[] buffer = task.getPcm();
			int read = task.getSampleCount();
			int encodedSize = LameUtil.encodePcm(buffer, mp3Buffer, read);
			if (encodedSize > 0) {
				try {
					output.write(mp3Buffer, 0, encodedSize);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			return read;
		}
		return 0;
	}

	@Override
	public synchronized void start() {
		super.start();
		// The handler is created after super.start because getLooper waits until the thread's
		// looper exists.
		handler = new StopHandler(getLooper(), this);
	}

	public void sendStopMessage() {
		checkHandlerExist();
		handler.sendEmptyMessage(1);
	}

	public final void flushAndRelease() {

		final int flushResult = LameUtil.flush(mp3Buffer);
		if (flushResult > 0) {
			try {
				output.write(mp3Buffer, 0, flushResult);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (output != null) {
					try {
						output.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				LameUtil.close();
			}
		}
	}

	public class Task {
		public short[] pcm;
		public int sampleCount;

		public Task(short[] rawData, int readSize) {
			// Cloned so the recorder can reuse its buffer while this task waits.
			pcm = rawData.clone();
			sampleCount = readSize;

		}

		public short[] getPcm() {
			return pcm;
		}

		public int getSampleCount() {
			return sampleCount;
		}
	}

	public static class StopHandler extends Handler {
		public DataEncodeThread encodeThread;

		public StopHandler(Looper looper, DataEncodeThread encodeThread) {
			super(looper);
			this.encodeThread = encodeThread;
		}

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				// encode everything still queued before flushing
				while (true) {
					if (encodeThread.encodePending() <= 0) {
						break;
					}
				}
				// Drops all other pending messages before the encoder is released.
				removeCallbacksAndMessages(null);
				encodeThread.flushAndRelease();
				getLooper().quit();
			}
		}
	}
}
