package com.alneno.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alneno.base.oss.core.UploadClient;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.oss.core.internal.UploadCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUploadTest {

    @Test
    public void uploadWithoutStorageCredentialsFailsThroughTheCallback() throws Exception {
        UploadClient client = new UploadClient.Builder().connectTimeout(1000).build();
        // 存储类型名是隐藏字符串，所有上传都落到第一个分支（阿里云 OSS）；未取得 STS 凭证时应回调失败
        UploadModel model = new UploadModel.Builder().localPath("/tmp/a.jpg").fileKey("key-1").objectKey("chat/").build();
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
        assertTrue(client.exchanges().isEmpty());
    }
}
