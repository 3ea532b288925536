/*
 * Records microphone audio to an MP3 file in the app cache through one shared manager and reports
 * each stage to a single RecordStateListener. startRecording requests audio focus, creates a
 * timestamped cache file, starts the MP3Recorder and schedules a timer that every 100 ms posts
 * elapsed time and volume; stopRecording or cancelRecording then cancels that timer, stops the
 * recorder and gives up focus. Listener callbacks are routed through the Handler, so they run on
 * the looper of the thread that built the manager. The start time, output path and focus flag are
 * fields shared across these calls.
 */
package com.alneno.base.audio;

import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.Utils;
import com.alneno.lame.MP3Recorder;

import io.sentry.android.core.SentryLogcatAdapter;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class RecordMp3Manager {
    public static RecordMp3Manager instance;
    public RecordStateListener listener;
    public MP3Recorder recorder;
    public String outputPath;

    /**
     * Messages with what == 1 carry a boxed volume Integer from sendProgress and are forwarded to
     * onProgress; returning false lets the Handler go on to its default handling.
     */
    public Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                if (listener != null) {
                    listener.onProgress((Integer) message.obj);
                }
            }
            return false;
        }
    });

    /**
     * Reset in startRecording; stopRecording measures the recording length against it.
     */
    public long startTime = System.currentTimeMillis();
    /**
     * Replaced with a fresh Timer on each start, because a cancelled Timer cannot schedule new
     * tasks.
     */
    public Timer timer = new Timer();
    public boolean recording = false;
    public AudioManager audioManager;
    /**
     * Whether this manager believes it holds audio focus, so requests and abandons act only when
     * the state actually changes.
     */
    public boolean audioFocusHeld;
    /**
     * Lazily creates the shared instance without any locking.
     */
    public static RecordMp3Manager getInstance() {
        if (instance == null) {
            instance = new RecordMp3Manager();
        }
        return instance;
    }


    /**
     * Gives focus back only when the flag says it is held, then clears the flag so a second call
     * does nothing.
     */
    public final void abandonAudioFocus() {
        Log.v(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + this.audioFocusHeld);
        if (this.audioFocusHeld) {
            getAudioManager().abandonAudioFocus(this.audioFocusListener);
            this.audioFocusHeld = false;
        }
    }

    /**
     * Ends recording without delivering a file: stop errors are only printed, the output file is
     * marked for deletion when the VM exits, and the listener gets onStopped rather than
     * onFinished.
     */
    public synchronized void cancelRecording() {
        cancelTimer();
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            new File(outputPath).deleteOnExit();
            postStopped();
        }
        recording = false;
        abandonAudioFocus();
    }

    /**
     * Double-checked lazy lookup of the system audio service from the application context, so no
     * Activity is needed.
     */
    public final AudioManager getAudioManager() {
        if (this.audioManager == null) {
            synchronized (this) {
                if (this.audioManager == null) {
                    this.audioManager = (AudioManager) Utils.getApp().getApplicationContext().getSystemService(StringScrambler.scramble("").intern());
                }
            }
        }
        return this.audioManager;
    }

    /**
     * A gain event sets the flag and then calls requestAudioFocus, which skips the system request
     * because the flag is already true; a loss event clears the flag first, so the following
     * abandonAudioFocus sees false and does not abandon again.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public void onAudioFocusChange(int focusChange) {
            String tag = StringScrambler.scramble("").intern();
            switch (focusChange) {
                case AudioManager.AUDIOFOCUS_GAIN:
                    Log.i(tag, StringScrambler.scramble("").intern());
                    audioFocusHeld = true;
                    requestAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                    Log.i(tag, StringScrambler.scramble("").intern());
                    audioFocusHeld = true;
                    requestAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                    Log.i(tag, StringScrambler.scramble("").intern());
                    audioFocusHeld = true;
                    requestAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS:
                    Log.i(tag, StringScrambler.scramble("").intern());
                    audioFocusHeld = false;
                    abandonAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                    Log.i(tag, StringScrambler.scramble("").intern());
                    audioFocusHeld = false;
                    abandonAudioFocus();
                    break;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    Log.i(tag, StringScrambler.scramble("").intern());
                    audioFocusHeld = false;
                    abandonAudioFocus();
                    break;
                default:
                    Log.i(tag, StringScrambler.scramble("").intern() + focusChange);
                    break;
            }
        }
    };

    /**
     * Names the file after the current millisecond time plus a fixed suffix in the cache
     * directory, so a time of 123456 gives a name starting with 123456; an already existing file
     * is reused as is.
     */
    public String createOutputFile() throws IOException {
        long time = System.currentTimeMillis();
        File file = new File(Utils.getApp().getApplicationContext().getCacheDir(), time + StringScrambler.scramble("").intern());
        if (!file.exists()) {
            file.createNewFile();
        }
        return file.getPath();
    }

    public final void postStopped() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStopped();
                }
            });
        }
    }

    public final void postFailed() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailed();
                }
            });
        }
    }

    /**
     * The path is captured when this is called, so a later start that changes outputPath does not
     * change what onFinished reports 200 ms later.
     */
    public final void postFinishedDelayed(final String s) {
        if (listener != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    listener.onFinished(s);
                }
            }, 200);
        }
    }

    public final void postStarted() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onStarted();
                }
            });
        }
    }

    public final void postReady() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onReady();
                }
            });
        }
    }

    public final void postTooShort() {
        if (listener != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onTooShort();
                }
            });
        }
    }

    /**
     * Delivered as a what == 1 message handled by the Handler callback, not as a posted Runnable.
     */
    public final void sendProgress(int s) {
        Message msg = new Message();
        msg.what = 1;
        msg.obj = s;
        handler.sendMessage(msg);
    }

    /**
     * Does not check the listener itself; the timer task calls it only after its own null check.
     */
    public final void postElapsed(final long elapsed) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onElapsed(elapsed);
            }
        });
    }

    /**
     * Asks the system only when focus is not already held; a result of 1 sets the flag, while any
     * other result is logged through the Sentry logcat adapter and leaves the flag false, so the
     * next call tries again.
     */
    public final void requestAudioFocus() {
        String tag = StringScrambler.scramble("").intern();
        Log.v(tag, StringScrambler.scramble("").intern() + this.audioFocusHeld);
        if (!this.audioFocusHeld) {
            int result = getAudioManager().requestAudioFocus(this.audioFocusListener, 3, 2);
            if (result == 1) {
                this.audioFocusHeld = true;
            } else {
                SentryLogcatAdapter.d(tag, StringScrambler.scramble("").intern() + result);
            }
        }
    }

    public void setListener(RecordStateListener listener) {
        this.listener = listener;
    }

    /**
     * Order matters: onReady is posted before the file exists, onStarted before recorder.start,
     * and startTime is taken after start returns so elapsed time excludes recorder startup. A
     * failed or empty output path posts onFailed and returns before any recorder is made; any
     * other exception also posts onFailed.
     */
    public void startRecording() {
        try {
            //开始录音
            /* ① Initial */
            requestAudioFocus();
            postReady();
            /* ② Setup MP3Recorder */
            try {
                outputPath = createOutputFile();
            } catch (IOException e) {
                e.printStackTrace();
                postFailed();
                return;
            }

            if (TextUtils.isEmpty(outputPath)) {
                postFailed();
                return;
            }
            recorder = new MP3Recorder(new File(outputPath));

            /* ③ Start recording */
            postStarted();
            recorder.start();
            startTime = System.currentTimeMillis();
            recording = true;
            /* ④ To get status */
            timer = new Timer();
            // Runs on the Timer's own thread from time 0 every 100 ms; elapsed time and volume are
            // handed to the Handler so the listener receives them on the Handler's thread.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    int value = recorder.getVolume();
                    if (listener != null) {
                        long elapsed = System.currentTimeMillis() - startTime;
                        postElapsed(elapsed);
                        sendProgress(value);
                    }
                }
            }, 0, 100);
        } catch (Exception e) {
            e.printStackTrace();
            postFailed();
        }
    }

    /**
     * A stop at most 1500 ms after startTime counts as too short: 1400 ms gives onTooShort, 1600
     * ms gives onFinished after 200 ms. The path is returned and the file kept in both cases; if
     * no recorder was ever created only onStopped is posted.
     */
    public synchronized String stopRecording() {
        cancelTimer();
        if (recorder != null) {
            try {
                recorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            long finishTime = System.currentTimeMillis();
            if ((finishTime - startTime) <= 1500) {
                postTooShort();
            } else {
                postFinishedDelayed(outputPath);
            }

        } else {
            postStopped();
        }
        recording = false;
        abandonAudioFocus();
        return outputPath;
    }

    /**
     * Cancelling only stops future runs; the field keeps the cancelled Timer until the next start
     * replaces it.
     */
    public final void cancelTimer() {
        if (timer != null) {
            timer.cancel();
        }
    }
}
