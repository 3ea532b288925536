/*
 * Plays one voice clip at a time through a single MediaPlayer owned by a lazily created singleton,
 * and fans out playback events to every registered listener. startPlayback resets the player, sets
 * the data source and prepares asynchronously; onPrepared then starts playback, and the stop,
 * completion and error paths update an integer state and notify the listener set. A thread started
 * in the constructor polls once per second and reports the rounded current second while the state
 * is 2. release frees the player, interrupts that thread and clears the singleton so the next
 * getInstance builds a new manager.
 */
package com.alneno.base.audio;

import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.Utils;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

// 语音播放管理器
class VoiceManager {
    /**
     * volatile so that the double-checked creation in getInstance publishes a fully constructed
     * instance.
     */
    public static volatile VoiceManager instance;

    public static VoiceManager getInstance() {
        if (instance == null) {
            synchronized (VoiceManager.class) {
                if (instance == null) {
                    instance = new VoiceManager();
                }
            }
        }
        return instance;
    }

    public MediaPlayer player;
    /**
     * 1 while preparing, 2 once playback has started, 4 after a stop or completion, -1 after an
     * error; starts at 0.
     */
    public int state;
    public String tag = StringScrambler.scramble("").intern();
    public VoicePlayListenerSet listenerSet = new VoicePlayListenerSet();
    public String currentUrl;

    public void addListener(VoicePlayListener listener) {
        listenerSet.addListener(listener);
    }

    /**
     * Rounds milliseconds to the nearest second, so 2499 ms gives 2 and 2500 ms gives 3; outside
     * state 2 it returns 0 without touching the player.
     */
    public int getCurrentSeconds() {
        int s = 0;
        if (state == 2) {
            int value = player.getCurrentPosition();
            s = (int) Math.round(value / 1000d);
        }
        return s;
    }

    public int getState() {
        return state;
    }

    /**
     * Completion resets the player to idle before notifying, so the next startPlayback can set a
     * new data source.
     */
    public VoiceManager() {
        player = new MediaPlayer();
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                state = 4;
                player.reset();
                if (listenerSet != null) {
                    listenerSet.onCompleted(currentUrl);
                }
            }
        });
        player.setOnErrorListener(this::onPlayerError);
        player.setLooping(false);


        progressThread.start();
    }

    /**
     * Returning false makes MediaPlayer also invoke the completion listener after an error.
     */
    public final boolean onPlayerError(MediaPlayer mediaPlayer, int i, int i1) {
        state = -1;
        if (listenerSet != null) {
            listenerSet.onError();
        }
        return false;
    }

    /**
     * Only a call that finds a live player releases it and interrupts the polling thread; clearing
     * instance lets getInstance build a fresh manager afterwards.
     */
    public void release() {
        if (player != null) {
            player.release();
            player = null;
            if (!progressThread.isInterrupted()) {
                progressThread.interrupt();
            }
        }
        instance = null;
    }

    public void play(String voiceLocalFileUrl) {
        startPlayback(voiceLocalFileUrl);
    }

    public final void onPrepared(MediaPlayer mediaPlayer) {
        player.start();
        state = 2;
    }

    /**
     * While playing, the old clip is stopped and listeners get onStopped with the previous URL
     * before currentUrl is overwritten; in state 3 the call resumes the current clip and ignores
     * the new URL.
     */
    public void startPlayback(String voiceLocalFileUrl) {
        if (state == 2) {
            player.stop();
            if (listenerSet != null) {
                listenerSet.onStopped(currentUrl);
            }
        } else if (state == 3) {
            //resume
            player.start();
            state = 2;
            return;
        }
        state = 1;

        try {
            currentUrl = voiceLocalFileUrl;

            player.reset();
            LogUtil.dTag(tag, StringScrambler.scramble("").intern() + currentUrl);
            // Both branches parse the same string, since currentUrl was just set to the argument.
            if (!TextUtils.isEmpty(currentUrl) && currentUrl.startsWith(StringScrambler.scramble("").intern())) {
                player.setDataSource(Utils.getApp().getApplicationContext(), Uri.parse(currentUrl));
            } else {
                player.setDataSource(Utils.getApp().getApplicationContext(), Uri.parse(voiceLocalFileUrl));
            }
            // The prepared listener is attached before prepareAsync so the prepared callback
            // cannot be missed.
            player.setOnPreparedListener(m -> onPrepared(m));
            player.prepareAsync();
        } catch (Exception e) {
            state = -1;
            if (listenerSet != null) {
                listenerSet.onError();
            }
            e.printStackTrace();
        }
    }

    /**
     * Has no effect unless the state is 2.
     */
    public void seekTo(int seconds) {
        if (state == 2) {
            player.seekTo(seconds);
        }
    }

    public void stop() {
        player.stop();
        state = 4;
        if (listenerSet != null) {
            listenerSet.onStopped(currentUrl);
        }
    }

    /**
     * Holds its own monitor for the whole loop and sleeps 1000 ms between checks; an interrupt
     * during the sleep ends the loop through the break, and one arriving between sleeps is caught
     * by the while test.
     */
    public final Thread progressThread = new Thread() {
        @Override
        public void run() {
            super.run();
            synchronized (progressThread) {
                while (!isInterrupted()) {
                    if (state == 2) {
                        //play progress
                        int currentSeconds = getCurrentSeconds();
                        if (listenerSet != null) {
                            listenerSet.onProgress(currentSeconds);
                        }
                        LogUtil.dTag(tag, StringScrambler.scramble("").intern());
                    }
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // interrupted by release(): stop polling
                        break;
                    }
                }
            }
        }
    };


    public interface VoicePlayListener {
        void onStopped(String currentUrl);

        void onProgress(int seconds);

        void onCompleted(String currentUrl);

        void onError();
    }

    /**
     * Backed by a raw HashSet, so each listener object is kept once and the notification order is
     * unspecified; addListener ignores null.
     */
    public static class VoicePlayListenerSet implements VoicePlayListener {
        public Set listeners = new HashSet();

        private VoicePlayListenerSet() {}

        @Override
        public void onStopped(String currentUrl) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                VoicePlayListener next = (VoicePlayListener) iterator.next();
                next.onStopped(currentUrl);
            }
        }

        @Override
        public void onProgress(int seconds) {
            if (listeners != null) {
                for (Object next : listeners) {
                    ((VoicePlayListener) next).onProgress(seconds);
                }
            }
        }

        @Override
        public void onCompleted(String currentUrl) {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                VoicePlayListener next = (VoicePlayListener) iterator.next();
                next.onCompleted(currentUrl);
            }
        }

        @Override
        public void onError() {
            Iterator iterator = listeners.iterator();
            while (iterator.hasNext()) {
                VoicePlayListener next = (VoicePlayListener) iterator.next();
                next.onError();
            }
        }

        public void addListener(VoicePlayListener listener) {
            if (listener != null) {
                listeners.add(listener);
            }
        }
    }
}
