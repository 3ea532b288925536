// Stand-in for Tencent COS (com.tencent.cos.xml; the SDK is not served): uploads a file by a signed HTTP PUT.
package com.tencent.cos.xml;

import android.content.Context;

import com.tencent.qcloud.core.auth.BasicLifecycleCredentialProvider;
import com.tencent.qcloud.core.auth.QCloudLifecycleCredentials;
import com.tencent.qcloud.core.auth.SessionQCloudCredentials;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The service: its config and credentials, and the COS request signature (HMAC-SHA1, "q-sign"). */
public class CosXmlSimpleService {

    private final Context mContext;
    private final CosXmlServiceConfig mConfig;
    private final BasicLifecycleCredentialProvider mProvider;

    /**
     * This stub takes only a BasicLifecycleCredentialProvider, where the SDK's constructor accepts
     * any QCloudCredentialProvider.
     */
    public CosXmlSimpleService(Context context, CosXmlServiceConfig config, BasicLifecycleCredentialProvider provider) {
        mContext = context;
        mConfig = config;
        mProvider = provider;
    }

    public CosXmlServiceConfig getConfig() {
        return mConfig;
    }

    public QCloudLifecycleCredentials getCredentials() throws Exception {
        return mProvider.getCredentials();
    }

    /** the session token of the credentials, or null */
    public static String sessionToken(QCloudLifecycleCredentials credentials) {
        return credentials instanceof SessionQCloudCredentials ? ((SessionQCloudCredentials) credentials).getToken() : null;
    }

    /** the Authorization value of a request without signed parameters or headers */
    public static String sign(QCloudLifecycleCredentials credentials, String method, String url) throws Exception {
        long now = System.currentTimeMillis() / 1000;
        long end = Math.max(now + 60, credentials.getExpiredTime() / 1000);
        String keyTime = now + ";" + end;
        String path = new URL(url).getPath();
        String signKey = hex(hmacSha1(credentials.getSecretKey(), keyTime));
        String httpString = method.toLowerCase(java.util.Locale.ROOT) + "\n" + path + "\n\n\n";
        String stringToSign = "sha1\n" + keyTime + "\n"
                + hex(MessageDigest.getInstance("SHA-1").digest(httpString.getBytes(StandardCharsets.UTF_8))) + "\n";
        String signature = hex(hmacSha1(signKey, stringToSign));
        return "q-sign-algorithm=sha1&q-ak=" + credentials.getSecretId() + "&q-sign-time=" + keyTime
                + "&q-key-time=" + keyTime + "&q-header-list=&q-url-param-list=&q-signature=" + signature;
    }

    private static byte[] hmacSha1(String key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA1");
        byte[] keyBytes = (key == null ? "" : key).getBytes(StandardCharsets.UTF_8);
        mac.init(new SecretKeySpec(keyBytes.length == 0 ? new byte[1] : keyBytes, "HmacSHA1"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
