/*
 * Drives the chat image picker without a real gallery: PictureSelectorUtil.pickImageWithGif opens
 * the selector from a test activity, the started intent and the shared SelectorConfig are checked,
 * and the test then plays the selector's part by calling the config's result listener itself. The
 * result runs through the program's listener into PictureSelectorUtil.getMediaFile, and the file
 * it returns is compared with the one written.
 */
package com.alneno.mediapick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.luck.picture.lib.basic.PictureSelectorSupporterActivity;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.config.SelectorConfig;
import com.luck.picture.lib.config.SelectorProviders;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

/**
 * Picking an image for a chat. The picker opens on the served PictureSelector with the program's settings,
 * and the picked media comes back to the caller as a file it can send.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MediaPickTest {

    @Test
    public void pickedImageComesBackAsAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Activity chat = Robolectric.buildActivity(Activity.class).setup().get();
        // Written so the picked media points at a file that exists on disk; its content is never
        // checked.
        File image = new File(app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        ArrayList<File> sent = new ArrayList<>();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the selector ignores a second open within 0.6 s of boot time

        PictureSelectorUtil.pickImageWithGif(chat, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first picked item is turned into a file; an empty result would throw
                // here.
                sent.add(PictureSelectorUtil.getMediaFile(chat, result.get(0)));
            }

            @Override
            public void onCancel() {
            }
        });

        // The selector opens through an activity start, read back from the caller's shadow.
        Intent intent = shadowOf(chat).getNextStartedActivity();
        assertNotNull("the picker was not opened", intent);
        assertEquals(PictureSelectorSupporterActivity.class.getName(), intent.getComponent().getClassName());
        // The settings are read from SelectorProviders rather than the intent: single selection
        // with GIFs allowed.
        SelectorConfig config = SelectorProviders.getInstance().getSelectorConfig();
        assertEquals(SelectModeConfig.SINGLE, config.selectionMode);
        assertTrue(config.isGif);

        // the selector hands the user's choice to the listener the program gave it
        ArrayList<LocalMedia> picked = new ArrayList<>();
        // generateLocalMedia builds the entry from the file path, as the selector would for a
        // chosen item.
        picked.add(LocalMedia.generateLocalMedia(app, image.getPath()));
        config.onResultCallListener.onResult(picked);

        // getMediaFile maps the LocalMedia back to a file with the same path as the one written
        // above.
        assertEquals(image.getPath(), sent.get(0).getPath());
    }
}
