// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs uploads on their own threads, retrying as the client's configuration says. */
public class TransferUtility {

    private static final AtomicInteger IDS = new AtomicInteger();

    private final AmazonS3Client mClient;
    private final Context mContext;

    private TransferUtility(AmazonS3Client client, Context context) {
        mClient = client;
        mContext = context;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private AmazonS3Client mClient;
        private Context mContext;

        public Builder s3Client(AmazonS3Client client) {
            mClient = client;
            return this;
        }

        public Builder context(Context context) {
            mContext = context.getApplicationContext();
            return this;
        }

        public TransferUtility build() {
            if (mClient == null) {
                throw new IllegalArgumentException("AmazonS3 client is required");
            }
            // A missing context is not checked here, while the SDK's builder throws for it.
            return new TransferUtility(mClient, mContext);
        }
    }

    /** uploads a file to bucket/key */
    public TransferObserver upload(String bucket, String key, File file) {
        TransferObserver observer = new TransferObserver(IDS.incrementAndGet());
        // Each upload runs once on its own daemon thread and nothing is stored, so uploads are not
        // resumed after the process ends, unlike the SDK's saved transfers.
        Thread thread = new Thread(() -> run(observer, bucket, key, file), "s3-upload");
        thread.setDaemon(true);
        thread.start();
        return observer;
    }

    private void run(TransferObserver observer, String bucket, String key, File file) {
        if (file == null || !file.isFile()) {
            observer.state(TransferState.FAILED, new IllegalArgumentException("Invalid file: " + file));
            return;
        }
        observer.state(TransferState.IN_PROGRESS, null);
        Exception last = null;
        int attempts = 1 + Math.max(0, mClient.getConfiguration().getMaxErrorRetry());
        for (int attempt = 0; attempt < attempts; attempt++) {
            try {
                HttpURLConnection connection = mClient.openPut(bucket, key, file);
                long total = file.length();
                long sent = 0;
                // Always one PUT of the whole file; the SDK switches to multipart upload for large
                // files.
                try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                    byte[] buffer = new byte[16 * 1024];
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                        sent += n;
                        observer.progress(sent, total);
                    }
                }
                int code = connection.getResponseCode();
                connection.disconnect();
                if (code / 100 == 2) {
                    observer.state(TransferState.COMPLETED, null);
                    return;
                }
                last = new IOException("Upload failed: HTTP " + code + " " + connection.getResponseMessage());
                if (code / 100 == 4) {
                    break;
                }
            } catch (Exception e) {
                last = e;
            }
        }
        observer.state(TransferState.FAILED, last);
    }
}
