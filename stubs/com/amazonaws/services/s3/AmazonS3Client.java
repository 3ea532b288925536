// Stand-in for the AWS Android SDK (com.amazonaws; not served): uploads to S3-compatible storage by a SigV4-signed PUT.
package com.amazonaws.services.s3;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.AWSSessionCredentials;
import com.amazonaws.regions.Region;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * An S3 client: endpoint, region, signer region override, path-style option. Makes the
 * signed PUT of an object (AWS Signature V4 with the session token).
 */
public class AmazonS3Client {

    private final AWSSessionCredentials mCredentials;
    private final ClientConfiguration mConfiguration;
    private S3ClientOptions mOptions = S3ClientOptions.builder().build();
    private Region mRegion = Region.getRegion("us-east-1");
    private String mEndpoint = "https://s3.amazonaws.com";
    private String mSignerRegionOverride;

    public AmazonS3Client(AWSSessionCredentials credentials, ClientConfiguration configuration) {
        mCredentials = credentials;
        mConfiguration = configuration;
    }

    public void setS3ClientOptions(S3ClientOptions options) {
        mOptions = options;
    }

    public void setRegion(Region region) {
        mRegion = region;
    }

    public void setEndpoint(String endpoint) {
        mEndpoint = endpoint;
    }

    public void setSignerRegionOverride(String region) {
        mSignerRegionOverride = region;
    }

    public ClientConfiguration getConfiguration() {
        return mConfiguration;
    }

    /** the URL of an object: path style endpoint/bucket/key, or bucket.host/key */
    public URL objectUrl(String bucket, String key) throws Exception {
        String endpoint = mEndpoint == null ? "" : mEndpoint;
        if (!endpoint.contains("://")) {
            endpoint = "https://" + endpoint;
        }
        URL base = new URL(endpoint);
        String path = encodePath(key);
        if (mOptions.isPathStyleAccess()) {
            return new URL(base.getProtocol(), base.getHost(), base.getPort(), "/" + bucket + "/" + path);
        }
        // Virtual-host style is used for every bucket name here; the SDK falls back to path style
        // when a bucket name is not DNS-compatible.
        return new URL(base.getProtocol(), bucket + "." + base.getHost(), base.getPort(), "/" + path);
    }

    private static String encodePath(String key) throws Exception {
        StringBuilder path = new StringBuilder();
        for (String part : key.split("/", -1)) {
            if (path.length() > 0) {
                path.append('/');
            }
            path.append(URLEncoder.encode(part, "UTF-8").replace("+", "%20").replace("*", "%2A").replace("%7E", "~"));
        }
        return path.toString();
    }

    /** opens a signed PUT of a file; the caller writes the body and reads the answer */
    public HttpURLConnection openPut(String bucket, String key, File file) throws Exception {
        // The SDK has no such method: its putObject sends the request itself, while this one
        // returns an unsent connection for the caller to write.
        URL url = objectUrl(bucket, key);
        String payloadHash = sha256Hex(file);
        SimpleDateFormat stamp = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US);
        stamp.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The device clock is used as it is; the SDK corrects for clock skew after the server
        // rejects the request time.
        String amzDate = stamp.format(new Date());
        String day = amzDate.substring(0, 8);
        String region = mSignerRegionOverride != null && !mSignerRegionOverride.isEmpty()
                ? mSignerRegionOverride : (mRegion != null && mRegion.getName() != null ? mRegion.getName() : "us-east-1");
        String host = url.getPort() == -1 ? url.getHost() : url.getHost() + ":" + url.getPort();
        String token = mCredentials.getSessionToken();
        StringBuilder headers = new StringBuilder()
                .append("host:").append(host).append('\n')
                .append("x-amz-content-sha256:").append(payloadHash).append('\n')
                .append("x-amz-date:").append(amzDate).append('\n');
        String signedHeaders = "host;x-amz-content-sha256;x-amz-date";
        if (token != null && !token.isEmpty()) {
            headers.append("x-amz-security-token:").append(token).append('\n');
            signedHeaders += ";x-amz-security-token";
        }
        String canonical = "PUT\n" + url.getPath() + "\n\n" + headers + "\n" + signedHeaders + "\n" + payloadHash;
        String scope = day + "/" + region + "/s3/aws4_request";
        String stringToSign = "AWS4-HMAC-SHA256\n" + amzDate + "\n" + scope + "\n"
                + hex(MessageDigest.getInstance("SHA-256").digest(canonical.getBytes(StandardCharsets.UTF_8)));
        byte[] key0 = ("AWS4" + mCredentials.getAWSSecretKey()).getBytes(StandardCharsets.UTF_8);
        byte[] signingKey = hmac(hmac(hmac(hmac(key0, day), region), "s3"), "aws4_request");
        String signature = hex(hmac(signingKey, stringToSign));

        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setConnectTimeout(mConfiguration.getConnectionTimeout());
        connection.setReadTimeout(mConfiguration.getSocketTimeout());
        connection.setRequestMethod("PUT");
        connection.setDoOutput(true);
        connection.setFixedLengthStreamingMode(file.length());
        connection.setRequestProperty("x-amz-content-sha256", payloadHash);
        connection.setRequestProperty("x-amz-date", amzDate);
        if (token != null && !token.isEmpty()) {
            connection.setRequestProperty("x-amz-security-token", token);
        }
        connection.setRequestProperty("Authorization", "AWS4-HMAC-SHA256 Credential=" + mCredentials.getAWSAccessKeyId() + "/" + scope
                + ", SignedHeaders=" + signedHeaders + ", Signature=" + signature);
        return connection;
    }

    private static byte[] hmac(byte[] key, String data) throws Exception {
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key, "HmacSHA256"));
        return mac.doFinal(data.getBytes(StandardCharsets.UTF_8));
    }

    private static String sha256Hex(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) > 0) {
                digest.update(buffer, 0, n);
            }
        }
        return hex(digest.digest());
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
