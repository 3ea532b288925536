/*
 * Robolectric tests of voice recording through RecordMp3Manager and playback through VoicePlayer.
 * The recording tests attach a RecordStateListener, or none, start recording, drain the main
 * looper, then check which callbacks fired. The playback test writes a small file and registers a
 * duration for that path with ShadowMediaPlayer. It then plays the file through VoicePlayer inside
 * a created AppCompat activity, advancing the looper far enough to reach the end.
 */
package com.alneno.base.audio;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Recording a voice message (RecordMp3Manager) and playing one back (VoicePlayer).
 * RecordMp3Manager asks for audio focus through getSystemService(hidden name ""), which gives no AudioManager: the
 * recording fails there and the recorder button is told so (README).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class VoiceMessageTest {

    @Test
    public void recordingStopsAtTheHiddenAudioServiceName() {
        Utils.init(RuntimeEnvironment.getApplication());
        List<String> events = new ArrayList<>();
        RecordMp3Manager.getInstance().setListener(new RecordStateListener() {
            @Override
            public void onPrepared() {
                events.add("prepared");
            }

            @Override
            public void onError() {
                events.add("error");
            }
        });

        RecordMp3Manager.getInstance().startRecording();
        // Callbacks posted to the main thread run only after the looper is idled, so events is
        // checked after this.
        ShadowLooper.idleMainLooper();

        // Exactly one "error" and no "prepared" means the failure comes before the prepared stage
        // and is reported once.
        assertEquals(List.of("error"), events);
    }

    @Test
    public void recordingThatFailsBeforeAnyListenerIsSetDoesNotCrash() {
        Utils.init(RuntimeEnvironment.getApplication());
        // A fresh instance has no listener, unlike the singleton, so the test passes only if the
        // failure path copes with a missing listener and nothing throws.
        new RecordMp3Manager().startRecording(); // fails at the hidden audio service name
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void voiceMessagePlaysToTheEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Utils.init(app);
        File voice = new File(app.getCacheDir(), "voice-7.mp3");
        try (FileOutputStream out = new FileOutputStream(voice)) {
            // The file only has to exist with some content; the shadow player takes its length
            // from the registered info below.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xFB, 0x10, 0x00});
        }
        // MediaInfo(1000, 0) gives a 1000 ms duration and no preparation delay. The data source
        // must match the path VoicePlayer sets, or the shadow has no info for it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Uri.parse(voice.getPath())),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        // Only create() runs, which is enough for the activity VoicePlayer is given.
        AppCompatActivity chat = controller.create().get();
        List<String> played = new ArrayList<>();

        VoicePlayer.getInstance().play(new VoicePlayListener() {
            @Override
            public void onStart(String id) {
                played.add("start " + id);
            }

            @Override
            public void onComplete(String id) {
                played.add("complete " + id);
            }
        }, "7", voice.getPath(), chat, true);
        // Two seconds of looper time exceeds the 1000 ms duration, so the completion callback
        // fires within this idle.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

        // The id "7" passed to play comes back in both callbacks, start before complete.
        assertEquals(List.of("start 7", "complete 7"), played);
    }
}
