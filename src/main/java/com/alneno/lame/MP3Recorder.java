/*
 * start prepares an AudioRecord, the LAME encoder and a DataEncodeThread, then launches a reader
 * thread. That thread pulls PCM into the buffer, queues each chunk on the encoder and updates a
 * volume level. stop only clears the flag; the reader thread then stops and releases the recorder
 * and tells the encoder to stop. The encode thread also gets record-position callbacks every 160
 * frames, and the file is fixed at construction.
 */
package com.alneno.lame;

import android.annotation.SuppressLint;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Process;

import java.io.File;
import java.io.IOException;

/**
 * 录音并用 LAME 编码成 MP3：AudioRecord 读 PCM，交给 {@link DataEncodeThread} 编码写文件
 */
public class MP3Recorder {

    private static final int AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    private static final int SAMPLING_RATE = 44100;
    private static final int CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    private static final int AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    private static final int LAME_IN_CHANNEL = 1;
    private static final int LAME_OUT_CHANNEL = 1;
    /**
     * Passed to LameUtil.init as the bit rate, with mono in and out at 44100 Hz.
     */
    private static final int LAME_MP3_BIT_RATE = 32;
    // 每 FRAME_COUNT 帧通知一次编码线程
    private static final int FRAME_COUNT = 160;
    /**
     * Upper bound that getVolume reports.
     */
    private static final int MAX_VOLUME = 2000;

    private final File recordFile;
    /**
     * Volatile because the reader thread compares and clears it while a later start may replace
     * it.
     */
    private volatile AudioRecord audioRecord;
    private int bufferSize;
    private short[] pcmBuffer;
    private DataEncodeThread encodeThread;
    /**
     * Written by stop from any thread and polled by the reader loop.
     */
    private volatile boolean recording;
    private volatile int volume;

    public MP3Recorder(File recordFile) {
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        // A second start while recording is ignored.
        if (recording) {
            return;
        }
        // Set before init so the reader loop sees true on its first check.
        recording = true;
        initAudioRecorder();
        audioRecord.startRecording();
        // These locals pin this session's recorder, buffer, size and encoder, so a later start
        // that replaces the fields cannot redirect this thread.
        final AudioRecord record = audioRecord;
        final short[] buffer = pcmBuffer;
        final int size = bufferSize;
        final DataEncodeThread encoder = encodeThread;
        new Thread() {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
                // The loop also ends once the field holds a different recorder.
                while (recording && audioRecord == record) {
                    int readSize = record.read(buffer, 0, size);
                    // Reads of zero or an error code are skipped without ending the loop.
                    if (readSize > 0) {
                        encoder.addTask(buffer, readSize);
                        calculateRealVolume(buffer, readSize);
                    }
                }
                record.stop();
                record.release();
                // Clears the field only if no newer session has replaced it.
                if (audioRecord == record) {
                    audioRecord = null;
                }
                // Sent after release, so the encoder receives no chunks after this message.
                encoder.sendStopMessage();
            }
        }.start();
    }

    public void stop() {
        recording = false;
    }

    public boolean isRecording() {
        return recording;
    }

    /**
     * 当前音量，0 ~ 2000
     */
    public int getVolume() {
        // Clamped, so a raw level of 2500 reads as 2000.
        return Math.min(volume, MAX_VOLUME);
    }

    private void calculateRealVolume(short[] buffer, int readSize) {
        double sum = 0;
        for (int i = 0; i < readSize; i++) {
            // Each square fits in an int (32768² is 2^30) before being added to the double sum.
            sum += buffer[i] * buffer[i];
        }
        if (readSize > 0) {
            // Root mean square of the chunk: samples 100 and -100 give sqrt(20000 / 2) = 100.
            volume = (int) Math.sqrt(sum / readSize);
        }
    }

    @SuppressLint("MissingPermission")
    private void initAudioRecorder() throws IOException {
        // Minimum buffer in bytes for 44.1 kHz mono 16-bit capture.
        bufferSize = AudioRecord.getMinBufferSize(SAMPLING_RATE, CHANNEL_CONFIG, AUDIO_FORMAT);
        // 2 bytes per 16-bit sample; round the frames up to a multiple of FRAME_COUNT
        int frameSize = Math.max(bufferSize, FRAME_COUNT * 2) / 2;
        // A minimum of 3584 bytes gives 1792 frames; 1792 % 160 = 32, so 128 are added for 1920
        // frames and bufferSize becomes 3840. Anything below 320 bytes, including a negative error
        // code, becomes 160 frames.
        if (frameSize % FRAME_COUNT != 0) {
            frameSize += FRAME_COUNT - frameSize % FRAME_COUNT;
        }
        bufferSize = frameSize * 2;
        audioRecord = new AudioRecord(AUDIO_SOURCE, SAMPLING_RATE, CHANNEL_CONFIG, AUDIO_FORMAT, bufferSize);
        pcmBuffer = new short[bufferSize];
        // LAME is set up before the encode thread starts.
        LameUtil.init(LAME_IN_CHANNEL, SAMPLING_RATE, LAME_OUT_CHANNEL, SAMPLING_RATE, LAME_MP3_BIT_RATE);
        encodeThread = new DataEncodeThread(recordFile, bufferSize);
        encodeThread.start();
        // Callbacks arrive on the encode thread's own handler, once per FRAME_COUNT frames as set
        // next.
        audioRecord.setRecordPositionUpdateListener(encodeThread, encodeThread.getHandler());
        audioRecord.setPositionNotificationPeriod(FRAME_COUNT);
    }
}
