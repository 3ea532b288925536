/*
 * Static JNI bindings into a native library that is loaded when the class initializes. encodePcm
 * and flush return how many MP3 bytes they wrote into the array.
 */
package com.alneno.lame;

import apkmanager.stringen.v1.StringScrambler;

public class LameUtil {
	static {
		System.loadLibrary(StringScrambler.scramble("").intern());
	}

	public static native void init(int inChannels, int inSampleRate,
			int outChannels, int outSampleRate, int outBitrate);

	public static native int encodePcm( short[] pcm, byte[] mp3, int sampleCount);

	public static native int flush(byte[] mp3);

	public static native void close();
}
