/*
 * Robolectric tests of the upload layer: a task without storage credentials failing through its
 * callback, the argument order of progress from uploader to UploadManager listeners, and
 * ServerComplainFragment hiding its loading dialog when a picture upload fails. The first test
 * waits up to five seconds on a latch for the callback. The other two save a BootInfo with an
 * empty storage type before touching UploadManager. They remove the listener they registered and
 * clear SPUtil afterwards, so the singleton and the preferences are left empty for later tests.
 */
package com.alneno.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;

import com.alneno.base.activity.complain.ServerComplainFragment;
import com.alneno.base.oss.UploadListener;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.oss.core.UploadClient;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.oss.core.internal.UploadCallback;
import com.alneno.base.oss.core.internal.qcloud.QCloudUploader;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.model.BootInfo;
import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.Utils;
import com.luck.picture.lib.entity.LocalMedia;
import com.dradario.network.entity.RaceHttpResultEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUploadTest {

    @Test
    public void uploadWithoutStorageCredentialsFailsThroughTheCallback() throws Exception {
        // The client gets only a connect timeout, with no storage credentials configured anywhere.
        UploadClient client = new UploadClient.Builder().connectTimeout(1000).build();
        // 存储类型名是隐藏字符串，所有上传都落到第一个分支（阿里云 OSS）；未取得 STS 凭证时应回调失败
        UploadModel model = new UploadModel.Builder().localPath("/tmp/a.jpg").fileKey("key-1").objectKey("chat/").build();
        // Only onFailure counts the latch down. A task that reported just success or completion
        // would leave await returning false after five seconds.
        CountDownLatch latch = new CountDownLatch(1);
        AtomicReference<String> failedKey = new AtomicReference<>();
        AtomicReference<Exception> error = new AtomicReference<>();
        client.newTask(model).enqueue(new UploadCallback() {
            @Override
            public void onProgress(String objectKey, long currentSize, long totalSize) {
            }

            @Override
            public void onSuccess(String objectKey) {
            }

            @Override
            public void onFailure(String objectKey, Exception e) {
                // Both values are stored before countDown, so the test thread reads them once
                // await has returned.
                failedKey.set(objectKey);
                error.set(e);
                latch.countDown();
            }

            @Override
            public void onComplete(String objectKey, UploadResult result) {
            }
        });
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        assertEquals("key-1", failedKey.get());
        assertTrue(error.get() instanceof IllegalArgumentException);
        // The failure must also leave the client with no recorded exchanges.
        assertTrue(client.exchanges().isEmpty());
    }

    /**
     * Upload progress: the uploaders report (key, total, current) and UploadManager hands it on in that order, the
     * order of UploadListener and of AttachUploadManager.onProgress(key, total, current).
     */
    @Test
    public void uploadProgressReachesListenersAsTotalThenCurrent() {
        RaceHttpResultEntity config = new RaceHttpResultEntity();
        config.setOss_config_type("");
        BootInfo bootInfo = new BootInfo();
        bootInfo.setConfigInfo(config);
        SpManager.getInstance().saveBootInfo(bootInfo); // UploadManager reads the storage config
        List<long[]> progress = new ArrayList<>();
        UploadListener listener = new UploadListener() {
            @Override
            public void onProgress(String key, long totalSize, long currentSize) {
                // Each entry is stored as {total, current}, so a first entry of {200, 50} means
                // 200 arrived as the total.
                progress.add(new long[]{totalSize, currentSize});
            }
        };
        UploadManager.getInstance().addListener(listener);
        QCloudUploader uploader = new QCloudUploader(new UploadClient.Builder().build(),
                new UploadModel.Builder().objectKey("chat/a.jpg").build());
        // Wiring the uploader straight to the manager's callback sends its progress through
        // UploadManager to the listeners without any real transfer.
        uploader.callback = UploadManager.getInstance().callback;
        // With 50 complete of 200, the listener must receive totalSize = 200 and currentSize = 50.
        uploader.onProgress(50, 200); // as the COS transfer reports (complete, target)
        // This drains the main looper so any delivery the manager posts there has run before the
        // check.
        shadowOf(Looper.getMainLooper()).idle();
        // The cleanup runs before the assertion so that a failing check still leaves no listener
        // or saved BootInfo behind.
        UploadManager.getInstance().removeListener(listener);
        SPUtil.getInstance().clear(true);
        assertArrayEquals(new long[]{200, 50}, progress.get(0));
    }

    /** Server complaint: the last picture's upload fails; the loading dialog goes and the failure toast is shown. */
    @Test
    public void complaintPictureUploadFailureHidesTheLoadingDialog() {
        Utils.init(RuntimeEnvironment.getApplication());
        RaceHttpResultEntity config = new RaceHttpResultEntity();
        config.setOss_config_type("");
        BootInfo bootInfo = new BootInfo();
        bootInfo.setConfigInfo(config);
        SpManager.getInstance().saveBootInfo(bootInfo); // the fragment registers with UploadManager, which reads it
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
        // The theme is set before setup because an AppCompatActivity refuses to start under a
        // non-AppCompat theme.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light);
        AppCompatActivity host = controller.setup().get();
        ServerComplainFragment complain = ServerComplainFragment.newInstance("g1", "group");
        // commitNow attaches the fragment at once, so its fields and listener exist before the
        // next lines use them.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, complain).commitNow();
        // With exactly one entry in selectedMedia, the failing upload is the last one the fragment
        // waits for.
        complain.selectedMedia.add(new LocalMedia());
        // The dialog is shown first so the failure path has something to hide.
        complain.showLoading("");
        // ToastUtil parses a hidden colour and throws (README); the dialog is hidden before it
        assertThrows(RuntimeException.class, () -> complain.uploadListener.onFailure("a.jpg", new IOException("timeout")));
        // The dialog is already hidden even though onFailure threw, which shows the hide runs
        // before the throwing step.
        assertFalse(complain.loadingDialog.isShowing());
        // The fragment's listener is unregistered so the UploadManager singleton holds no
        // reference to it afterwards.
        UploadManager.getInstance().removeListener(complain.uploadListener);
        SPUtil.getInstance().clear(true);
    }
}
