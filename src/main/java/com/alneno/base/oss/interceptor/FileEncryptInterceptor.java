/*
 * Prepares a local file for upload and then hands the model to the next interceptor. The model's
 * bucket holds the source file path. Depending on an int entry in the metadata and on whether that
 * path carries the cache suffix, the file is XOR-encrypted into a new temp file, copied into the
 * cache directory, or left where it is. The chosen path and a generated object name go into the
 * shared metadata map before chain.proceed receives the same model.
 */
package com.alneno.base.oss.interceptor;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.FileUtils;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.cache.file.FileUtil;
import com.alneno.base.oss.core.UploadInterceptor;
import com.alneno.base.oss.core.UploadModel;
import com.alneno.base.utils.FilePathUtil;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.utils.StringUtils;
import com.alneno.jimsdk.utils.XORCipherUtil;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileEncryptInterceptor implements UploadInterceptor {

    @Override
    public void intercept(UploadChain chain) throws IOException {
        UploadModel model = chain.getModel();
        File file = new File(model.getBucket());
        // The name joins the access key to StringUtils.md5WithSuffix of the current time in
        // milliseconds plus the file name. It is built before the cache branch changes the access
        // key, so it always uses the key as it was received.
        String objectName = model.getAccessKey() + StringUtils.md5WithSuffix(System.currentTimeMillis() + file.getName());
        Object extObject = model.getMetadata().get(StringScrambler.scramble("").intern());
        boolean isCache = MessageCacheUtil.hasCacheSuffix(model.getBucket());
        // Encryption needs the metadata entry to be present. Its value is cast to int, so a value
        // that is not an Integer throws ClassCastException here. When encryption is enabled it
        // wins over the cache-suffix branch.
        boolean enableEncrypt = extObject != null ? FilePathUtil.isAllowedFileType((int) extObject, file) : false;
        String cacheDirPath = StringScrambler.scramble("").intern();
        String CACHE_DIR_KEY = StringScrambler.scramble("").intern();
        if (enableEncrypt) {
            // Write the XOR-encrypted content to a temporary file in the external cache dir
            byte[] data = XORCipherUtil.encryptFileToBytes(file);
            File cacheDir = JIMSdk.getInstance().getConfigManager().getContext().getExternalCacheDir();
            String cacheFilePath = cacheDir.getAbsolutePath() + cacheDirPath;
            String ext = FileUtil.getFileExtension(file.getName());
            if (TextUtils.isEmpty(ext)) {
                ext = StringScrambler.scramble("").intern();
            }
            // The millisecond timestamp keeps successive encryptions from reusing one temp file
            // unless they fall in the same millisecond. A missing extension was replaced by the
            // fixed default just above.
            File cacheFile = new File(cacheFilePath + System.currentTimeMillis() + StringScrambler.scramble("").intern() + ext);
            if (cacheFile.exists()) {
                cacheFile.deleteOnExit();
            }
            RandomAccessFile accessFile = new RandomAccessFile(cacheFile, StringScrambler.scramble("").intern());
            accessFile.write(data);
            accessFile.close();
            // Stores the encrypted copy's path under the cache-dir key instead of the original
            // path.
            model.getMetadata().put(CACHE_DIR_KEY, cacheFile.getAbsolutePath());
        } else if (isCache) {
            File cacheDir = JIMSdk.getInstance().getConfigManager().getContext().getExternalCacheDir();
            String cacheFilePath = cacheDir.getAbsolutePath() + cacheDirPath;
            String fileName = MessageCacheUtil.ensureTrailingSuffix(file.getName());
            File cacheFile = new File(cacheFilePath + fileName);
            if (cacheFile.exists()) {
                cacheFile.deleteOnExit();
            }
            // The copy keeps the file name with the cache suffix ensured, and the access key then
            // gets the same suffix. The object name computed earlier does not change.
            FileUtils.copy(file, cacheFile);
            model.setAccessKey(MessageCacheUtil.ensureTrailingSuffix(model.getAccessKey()));
            model.getMetadata().put(CACHE_DIR_KEY, cacheFile.getAbsolutePath());
        } else {
            // Neither encryption nor the cache suffix applies, so no copy is made and the original
            // path is stored under the same key.
            model.getMetadata().put(CACHE_DIR_KEY, model.getBucket());
        }
        String OBJECT_KEY = StringScrambler.scramble("").intern();
        model.getMetadata().put(OBJECT_KEY, objectName);
        // The model passed on is the same instance, now carrying both metadata entries set above.
        chain.proceed(model);
    }
}
