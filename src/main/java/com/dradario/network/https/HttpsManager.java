/*
 * Builds and caches TLS settings, each bundled as an SSLParams of socket factory, trust manager
 * and hostname verifier, and applies them to HttpsURLConnection or OkHttp. A local profile comes
 * from two raw resources, a remote profile from a downloaded CA certificate plus a hex-encoded
 * client key store, and a third profile accepts any certificate and host. initLocalCertificate and
 * initRemoteCertificate each clear both profiles through release, rebuild the accept-all profile,
 * build one profile, fire the registered callback through resetThirdHttps, and then throw
 * IllegalStateException if the result is incomplete. The add methods copy a profile onto a
 * connection or builder and do nothing when it is missing or partial.
 */
package com.dradario.network.https;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.R;
import com.drasano.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class HttpsManager {
    private static final String TAG = "";
    /**
     * Profile set by initLocalCertificate; null before that, after release, or when building it
     * failed.
     */
    private SSLParams localSSLParams = null;
    /**
     * Profile set by initRemoteCertificate with arguments; cleared by release and by the
     * no-argument initRemoteCertificate.
     */
    private SSLParams remoteSSLParams = null;
    /**
     * Accept-all profile, built in the constructor and rebuilt on demand; release never clears it,
     * so the ignore methods keep working after a reset.
     */
    private SSLParams ignoreSSLParams = null;

    /**
     * Private so that getInstance is the only way to obtain the manager; the accept-all profile is
     * ready as soon as the instance exists.
     */
    private HttpsManager() {
        initIgnoreCertificate();
    }

    /**
     * 在双向验证的情况下选择TrustManager*/
    private X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
        // Returns the first X509TrustManager in array order, or null if there is none;
        // MyTrustManager tolerates a null local manager in its checks by catching the
        // NullPointerException.
        for (TrustManager trustManager : trustManagers) {
            if (trustManager instanceof X509TrustManager) {
                return (X509TrustManager) trustManager;
            }
        }
        return null;
    }

    /**
     * 系统默认的TrustManager*/
    private X509TrustManager chooseDefaultTrustManager() throws NoSuchAlgorithmException, KeyStoreException {
        // Initialising with a null KeyStore makes the factory use the platform's default trust
        // store, so the result trusts the system CAs only.
        TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        trustManagerFactory.init((KeyStore) null);
        return chooseTrustManager(trustManagerFactory.getTrustManagers());
    }

    private InputStream decodeP12(String p12hex) {
        // Hex text becomes raw key store bytes in memory. An empty or null string fails with an
        // exception rather than yielding a null stream, so this method never returns null.
        byte[] p12bytes = parseHexStr2Byte(p12hex);
        InputStream inputStream = new ByteArrayInputStream(p12bytes);
        return inputStream;
    }

    private InputStream downloadCertificateFile(String url) {
        // Prefix for both log messages below, built once per call.
        String pre = StringScrambler.scramble("").intern();
        // A null or empty URL skips the network entirely and returns null, which
        // initRemoteCertificate uses to pick the client-only path.
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        InputStream inputStream = null;
        try {
            OkHttpClient okHttpClient = new OkHttpClient();
            // execute() is a blocking call, so this method must run off the Android main thread.
            Response response = okHttpClient.newCall((new Request.Builder()).url(url).get().build()).execute();
            if (response.isSuccessful() && response.body() != null) {
                // The body stream stays tied to the open response; the caller owns it and must
                // close it once the certificate has been parsed.
                inputStream = response.body().byteStream();
            } else {
                inputStream = null;
                // A non-2xx status or a missing body is logged with the response and reported as
                // null instead of throwing.
                Logger.i(pre + url + StringScrambler.scramble("").intern() + response);
            }
        } catch (Exception e) {
            inputStream = null;
            e.printStackTrace();
            Logger.i(pre + url + StringScrambler.scramble("").intern() + e);
        }

        return inputStream;
    }

    private static HttpsManager mInstance;
    /**
     * The first caller creates the instance under the class lock, with a second null check so that
     * two racing callers cannot build two instances; later calls return the cached one without
     * locking.
     */
    public static HttpsManager getInstance() {
        if (mInstance == null) {
            synchronized (HttpsManager.class) {
                if (mInstance == null) {
                    mInstance = new HttpsManager();
                }
                return mInstance;
            }
        }
        return mInstance;
    }

    /**
     * 双向验证，需要服务器的证书文件和设备的证书文件以及密码*/
    private SSLParams getSSLParamBidirectionalAuthentication(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            //CA证书和密码
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            //客户端证书和密码
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            if (null == keyManagers) {
                return null;
            }
            //添加BKS证书和秘密印制
            SSLContext sslContext = SSLContext.getInstance(StringScrambler.scramble("").intern());
            X509TrustManager x509TrustManager;
            if(trustManagers != null) {
                x509TrustManager = new MyTrustManager(chooseTrustManager(trustManagers));
            } else {
                return null;
            }
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, new SecureRandom());
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = x509TrustManager;
            sslParams.verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch (Exception e) {
            sslParams = null;
            e.printStackTrace();
            Logger.i(StringScrambler.scramble("").intern() + e);
        }
        return sslParams;
    }

    /**
     * Two-way TLS: the server is checked against the supplied CA certificates, with the system CAs
     * as fallback through MyTrustManager, and the client presents the key from the key store. Any
     * failure, including a null key store or password, yields null, and the caller then treats the
     * profile as incomplete.
     */
    private SSLParams getSSLParamBidirectionalAuthenticationTLS12(InputStream[] certificates, InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            //CA证书和密码
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            //客户端证书和密码
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            // Key managers are checked first so that no SSLContext is created when the client key
            // store cannot be loaded.
            if (null == keyManagers) {
                return null;
            }
            //添加BKS证书和秘密印制
            SSLContext sslContext = SSLContext.getInstance(StringScrambler.scramble("").intern());
            X509TrustManager x509TrustManager;
            if(trustManagers != null) {
                // Wrapping means a server chain rejected by the supplied CAs is tried again
                // against the system CAs before the handshake fails.
                x509TrustManager = new MyTrustManager(chooseTrustManager(trustManagers));
            } else {
                return null;
            }
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, new SecureRandom());
            // The wrapper restricts the enabled protocols on every socket it creates; trustManager
            // must still be the same X509TrustManager that the context was built with, because
            // OkHttp receives the two together.
            Tls12SocketFactory tls12SocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());
            sslParams.sSLSocketFactory = tls12SocketFactory;
            sslParams.trustManager = x509TrustManager;
            sslParams.verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch (Exception e) {
            sslParams = null;
            e.printStackTrace();
            Logger.i(StringScrambler.scramble("").intern() + e);
        }
        return sslParams;
    }

    /**
     * 忽略数字证书*/
    private SSLParams getSSLParamIgnore() {
        // Every part accepts anything: the trust manager's checks return without throwing and the
        // verifier returns true. No key managers are given, so no client certificate is offered.
        // Any failure yields null.
        SSLParams sslParams = new SSLParams();
        try {
            UnSafeTrustManager unSafeTrustManager = new UnSafeTrustManager();
            TrustManager[] trustAllCerts = new TrustManager[]{unSafeTrustManager};
            SSLContext sslContext = SSLContext.getInstance(StringScrambler.scramble("").intern());
            sslContext.init(null, trustAllCerts, new SecureRandom());
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = unSafeTrustManager;
            sslParams.verifier = new UnSafeHostnameVerifier();
        } catch (Exception e) {
            sslParams = null;
            e.printStackTrace();
        }
        return sslParams;
    }

    /**
     * 系统默认的证书和主机名校验*/
    private SSLParams getSSLParamDefault() {
        // Fallback profile for getCurrentHttpsVerifySSLParam: system trust manager, the JVM's
        // default socket factory and the default hostname verifier, with no client key and no
        // protocol restriction.
        SSLParams sslParams = new SSLParams();
        try {
            sslParams.trustManager = chooseDefaultTrustManager();
            sslParams.sSLSocketFactory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            sslParams.verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch (Exception e) {
            sslParams = null;
            e.printStackTrace();
        }
        return sslParams;
    }

    /**
     * 单向验证，只需要客户端的证书文件和密码*/
    private SSLParams getSSLParamUnidirectionalAuthentication(InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            if (null == keyManagers) {
                return null;
            }
            //添加BKS证书和秘密印制
            SSLContext sslContext = SSLContext.getInstance(StringScrambler.scramble("").intern());
            X509TrustManager x509TrustManager = chooseDefaultTrustManager();
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, new SecureRandom());
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = x509TrustManager;
            sslParams.verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch (Exception e) {
            sslParams = null;
            e.printStackTrace();
            Logger.i(StringScrambler.scramble("").intern() + e);
        }
        return sslParams;
    }
    private SSLParams getSSLParamUnidirectionalAuthentication(InputStream[] certificates) {
        SSLParams sslParams = new SSLParams();
        try {
            //CA证书和密码
            TrustManager[] trustManagers = prepareTrustManager(certificates);
            //添加BKS证书和秘密印制
            SSLContext sslContext = SSLContext.getInstance(StringScrambler.scramble("").intern());
            X509TrustManager x509TrustManager;
            if(trustManagers != null) {
                x509TrustManager = new MyTrustManager(chooseTrustManager(trustManagers));
            } else {
                return null;
            }
            sslContext.init(null, new TrustManager[]{x509TrustManager}, new SecureRandom());
            sslParams.sSLSocketFactory = sslContext.getSocketFactory();
            sslParams.trustManager = x509TrustManager;
            sslParams.verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch (Exception e) {
            sslParams = null;
            e.printStackTrace();
            Logger.i(StringScrambler.scramble("").intern() + e);
        }
        return sslParams;
    }

    /**
     * Client key from the store plus system CA trust only, with no custom CA; sockets are wrapped
     * in Tls12SocketFactory. Any failure yields null.
     */
    private SSLParams getSSLParamUnidirectionalAuthenticationTLS12(InputStream bksFile, String password) {
        SSLParams sslParams = new SSLParams();
        try {
            KeyManager[] keyManagers = prepareKeyManager(bksFile, password);
            if (null == keyManagers) {
                return null;
            }
            //添加BKS证书和秘密印制
            SSLContext sslContext = SSLContext.getInstance(StringScrambler.scramble("").intern());
            // The system trust manager is used directly, without MyTrustManager, because there is
            // no custom CA to try first.
            X509TrustManager x509TrustManager = chooseDefaultTrustManager();
            sslContext.init(keyManagers, new TrustManager[]{x509TrustManager}, new SecureRandom());
            Tls12SocketFactory tls12SocketFactory = new Tls12SocketFactory(sslContext.getSocketFactory());
            sslParams.sSLSocketFactory = tls12SocketFactory;
            sslParams.trustManager = x509TrustManager;
            sslParams.verifier = HttpsURLConnection.getDefaultHostnameVerifier();
        } catch (Exception e) {
            sslParams = null;
            e.printStackTrace();
            Logger.i(StringScrambler.scramble("").intern() + e);
        }
        return sslParams;
    }

    /**
     * Each pair of characters becomes one byte, high nibble first: "1F" gives 1*16+15 = 31, and
     * "ff" gives 255, which the cast turns into -1. Both letter cases work because parseInt uses
     * radix 16. With an odd length the last character is dropped, since length/2 rounds down. A
     * non-hex character throws NumberFormatException. Empty input returns null.
     */
    private byte[] parseHexStr2Byte(String hexStr) {
        if (hexStr.length() < 1) {
            return null;
        } else {
            byte[] result = new byte[hexStr.length() / 2];
            for (int i = 0; i < hexStr.length() / 2; ++i) {
                int high = Integer.parseInt(hexStr.substring(i * 2, i * 2 + 1), 16);
                int low = Integer.parseInt(hexStr.substring(i * 2 + 1, i * 2 + 2), 16);
                result[i] = (byte) (high * 16 + low);
            }
            return result;
        }
    }

    /**
     * 初始化密钥管理器 管理客户端的证书
     *
     * @param bksFile 客户端证书的流
     * @param password 证书的密码
     * @return KeyManager[] 返回密钥管理器
     */
    private KeyManager[] prepareKeyManager(InputStream bksFile, String password) {
        // Returns null when the stream or password is null, or when loading fails, and logs that
        // failure. The stream is not closed here; the caller closes it.
        KeyManager[] keyManagers = null;
        if (bksFile != null && password != null) {
            try {
                // 客户端证书库
                KeyStore clientKeyStore = KeyStore.getInstance(StringScrambler.scramble("").intern());
                //加载客户端私钥
                clientKeyStore.load(bksFile, password.toCharArray());
                KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
                keyManagerFactory.init(clientKeyStore, password.toCharArray());
                //获取密钥管理器
                keyManagers = keyManagerFactory.getKeyManagers();
            } catch (Exception e) {
                keyManagers = null;
                e.printStackTrace();
                Logger.i(StringScrambler.scramble("").intern() + e);
            }
        } else {
            return null;
        }
        return keyManagers;
    }

    /**
     * 初始化信任管理器 信任服务器的证书 单向验证
     */
    private TrustManager[] prepareTrustManager(InputStream... bksFile) {
        // Parses each stream as a certificate into an in-memory key store under the aliases "0",
        // "1" and so on, in array order, then builds trust managers that trust exactly those
        // certificates. Returns null for a null or empty array and for any failure.
        TrustManager[] trustManagers = null;
        if (bksFile != null && bksFile.length > 0) {
            try {
                //用来处理CA证书的, 类似生成器
                CertificateFactory certificateFactory = CertificateFactory.getInstance(StringScrambler.scramble("").intern());
                //翻译后的CA证书存进这里
                KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                // load(null) creates an empty store; a KeyStore must be loaded before
                // setCertificateEntry is called, or that call throws.
                trustStore.load(null);
                int index = 0;
                for (InputStream certStream : bksFile) {
                    //为java.security.cert.Certificate类提供接口，每个cert都有一个别名用来标记这个文件
                    String certificateAlias = Integer.toString(index++);
                    //支持CA证书的流 作为certificateFactory的输入
                    trustStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certStream));
                    try {
                        // Each stream is closed right after it has been parsed, so the streams
                        // passed in are consumed by this method.
                        if (certStream != null) {
                            certStream.close();
                        }
                    } catch (Exception e) {
                    }
                }
                //获取信任证书管理工厂,但其实也需要管理器
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                //加载信任证书管理器
                trustManagerFactory.init(trustStore);
                //信任相关的管理器集合
                trustManagers = trustManagerFactory.getTrustManagers();
            } catch (Exception e) {
                e.printStackTrace();
                Logger.i(StringScrambler.scramble("").intern() + e);
                trustManagers = null;
            }
        } else {
            return null;
        }
        return trustManagers;
    }

    private KeyStore prepareTrustManagerEx(InputStream... bksFile) {
        KeyStore trustStore = null;
        if (bksFile != null && bksFile.length > 0) {
            try {
                //用来处理CA证书的, 类似生成器
                CertificateFactory certificateFactory = CertificateFactory.getInstance(StringScrambler.scramble("").intern());
                //翻译后的CA证书存进这里
                trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
                trustStore.load(null);
                int index = 0;
                for (InputStream certStream : bksFile) {
                    //为java.security.cert.Certificate类提供接口，每个cert都有一个别名用来标记这个文件
                    String certificateAlias = Integer.toString(index++);
                    //支持CA证书的流 作为certificateFactory的输入
                    trustStore.setCertificateEntry(certificateAlias, certificateFactory.generateCertificate(certStream));
                    try {
                        if (certStream != null) {
                            certStream.close();
                        }
                    } catch (Exception e) {
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.i(StringScrambler.scramble("").intern() + e);
                trustStore = null;
            }
        } else {
            return null;
        }
        return trustStore;
    }

    /**
     * The int is passed to openRawResource as a resource ID. A null context or a negative value
     * returns null at once; a resource that cannot be opened is logged and also gives null. The
     * caller owns and closes the stream.
     */
    private InputStream readCertificateFile(Context context, int assetsPath) {
        InputStream inputStream = null;
        if (null == context || assetsPath < 0){
            return inputStream;
        }
        try {
            inputStream = context.getResources().openRawResource(assetsPath);
        } catch (Exception e) {
            inputStream = null;
            e.printStackTrace();
            Logger.i(StringScrambler.scramble("").intern() + assetsPath + StringScrambler.scramble("").intern() + e);
        }
        return inputStream;
    }

    public void addDefaultHttpsURLConnectionSSLParam(boolean local) {
        // The true flag picks the local profile and false picks the remote one; the same choice is
        // made in every method that takes this flag.
        SSLParams sSLParams = local ? localSSLParams : remoteSSLParams;
        if (sSLParams != null) {
            SSLSocketFactory sslSocketFactory = sSLParams.sSLSocketFactory;
            // The trust manager is not required here because the socket factory already carries
            // it; a missing or partial profile leaves the JVM defaults as they are.
            if (sslSocketFactory != null && sSLParams.verifier != null) {
                // These defaults are process-wide and apply to HttpsURLConnection instances
                // created after this call, not to ones that already exist.
                HttpsURLConnection.setDefaultSSLSocketFactory(sslSocketFactory);
                HttpsURLConnection.setDefaultHostnameVerifier(sSLParams.verifier);
            }
        }
    }

    public void addHttpsURLConnectionSSLParam(HttpURLConnection conn, boolean local) {
        // Plain HTTP connections are left untouched. Only this one connection changes; the process
        // defaults stay the same.
        if (conn instanceof HttpsURLConnection) {
            SSLParams sSLParams = local ? localSSLParams : remoteSSLParams;
            if (sSLParams != null) {
                SSLSocketFactory sslSocketFactory = sSLParams.sSLSocketFactory;
                if (sslSocketFactory != null && sSLParams.verifier != null) {
                    ((HttpsURLConnection)conn).setSSLSocketFactory(sslSocketFactory);
                    ((HttpsURLConnection)conn).setHostnameVerifier(sSLParams.verifier);
                }
            }
        }
    }

    public void addOkHttpSSLParam(OkHttpClient.Builder builder, boolean local) {
        SSLParams sSLParams = local ? localSSLParams : remoteSSLParams;
        if (builder != null && sSLParams != null) {
            SSLSocketFactory sslSocketFactory = sSLParams.sSLSocketFactory;
            // OkHttp needs the trust manager together with the factory, so all three parts must be
            // present before anything on the builder changes; a null builder is ignored.
            if (sslSocketFactory != null && sSLParams.trustManager != null && sSLParams.verifier != null) {
                builder.sslSocketFactory(sslSocketFactory, sSLParams.trustManager);
                builder.hostnameVerifier(sSLParams.verifier);
            }
        }
    }

    public SSLParams getCurrentHttpsVerifySSLParam() {
        // Returns the accept-all profile and builds it first if it is missing; the result is null
        // only if building it failed.
        if(ignoreSSLParams == null) {
            ignoreSSLParams = getSSLParamIgnore();
        }
        return ignoreSSLParams;
    }

    public SSLParams getCurrentHttpsVerifySSLParam(boolean local) {
        SSLParams certificate = local ? localSSLParams : remoteSSLParams;
        // A complete local or remote profile is returned as it is. Otherwise a new default profile
        // is built on every call without being cached, and it may be null if the system trust
        // manager cannot be created.
        return null != certificate && certificate.sSLSocketFactory != null
                && certificate.trustManager != null && certificate.verifier != null?
                certificate : getSSLParamDefault();
    }

    @SuppressLint({"CustomX509TrustManager", "TrustAllX509TrustManager"})
    public static class UnSafeTrustManager implements X509TrustManager {
        private UnSafeTrustManager() {
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @SuppressLint("TrustAllX509TrustManager")
        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }

    @SuppressLint({"CustomX509TrustManager", "TrustAllX509TrustManager"})
    public static class MyTrustManager implements X509TrustManager {
        private final X509TrustManager defaultTrustManager;
        private final X509TrustManager localTrustManager;

        // The system trust manager is built at construction, so this throws if the default trust
        // algorithm is unavailable, and getSSLParamBidirectionalAuthenticationTLS12 then returns
        // null.
        public MyTrustManager(X509TrustManager localTrustManager) throws NoSuchAlgorithmException, KeyStoreException {
            this.localTrustManager = localTrustManager;
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore)null);
            this.defaultTrustManager = chooseTrustManager(trustManagerFactory.getTrustManagers());
        }

        private X509TrustManager chooseTrustManager(TrustManager[] trustManagers) {
            for (TrustManager trustManager : trustManagers) {
                if (trustManager instanceof X509TrustManager) {
                    return (X509TrustManager) trustManager;
                }
            }
            return null;
        }

        @SuppressLint("TrustAllX509TrustManager")
        public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                // A null local manager raises NullPointerException here, which is caught, so the
                // check then falls through to the system manager.
                this.localTrustManager.checkClientTrusted(chain, authType);
            } catch (CertificateException | NullPointerException e) {
                this.defaultTrustManager.checkClientTrusted(chain, authType);
            }

        }

        @SuppressLint("TrustAllX509TrustManager")
        public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
            try {
                this.localTrustManager.checkServerTrusted(chain, authType);
            } catch (CertificateException | NullPointerException e) {
                this.defaultTrustManager.checkServerTrusted(chain, authType);
            }

        }

        public X509Certificate[] getAcceptedIssuers() {
            // Unlike the two checks, this method needs a non-null local manager, because
            // getAcceptedIssuers is called on it without a guard.
            X509Certificate[] localIssuers = this.localTrustManager.getAcceptedIssuers();
            if (localIssuers == null || localIssuers.length <= 0) {
                localIssuers = new X509Certificate[0];
            }

            // Local issuers come first, then the system ones: with 2 local and 150 system issuers
            // the result has 152 entries, indices 0 and 1 local. If there are no system issuers,
            // the local array (possibly empty) is returned alone.
            X509Certificate[] defaultIssuers = this.defaultTrustManager.getAcceptedIssuers();
            if (defaultIssuers != null && defaultIssuers.length > 0) {
                X509Certificate[] allIssuers = Arrays.copyOf(localIssuers, localIssuers.length + defaultIssuers.length);
                System.arraycopy(defaultIssuers, 0, allIssuers, localIssuers.length, defaultIssuers.length);
                return allIssuers;
            } else {
                return localIssuers;
            }
        }
    }

    @SuppressLint("BadHostnameVerifier")
    public static class UnSafeHostnameVerifier implements HostnameVerifier {
        private UnSafeHostnameVerifier() {
        }

        @Override
        public boolean verify(String hostname, SSLSession session) {
            return true;
        }
    }

    /**
     * Plain holder with public, mutable fields. The HttpsURLConnection paths need the factory and
     * verifier; the OkHttp path and the completeness checks need all three fields non-null.
     */
    public static class SSLParams {
        public SSLSocketFactory sSLSocketFactory;
        public HostnameVerifier verifier;
        public X509TrustManager trustManager;

        public SSLParams() {
        }
    }

    /**
     * Rebuilds when the profile is missing or any of its three parts is null; synchronized on the
     * instance so that concurrent init calls build it once.
     */
    public synchronized void initIgnoreCertificate() {
        if(ignoreSSLParams == null || ignoreSSLParams.verifier == null ||
                ignoreSSLParams.trustManager == null || ignoreSSLParams.sSLSocketFactory == null) {
            ignoreSSLParams = getSSLParamIgnore();
        }
    }

    public void initRemoteCertificate(String certificateUrl, String p12hex, String oldpassword) {
        // Both profiles are cleared before anything else, so if a later step throws, the remote
        // profile stays null and getCurrentHttpsVerifySSLParam(false) returns the default profile.
        release();
        initIgnoreCertificate();
        // The download runs before the hex decode, and a null URL skips it. If the hex string is
        // empty, decodeP12 throws before the checks below run.
        InputStream certificate = downloadCertificateFile(certificateUrl);
        InputStream bksFile = decodeP12(p12hex);
        // A URL that was given but produced no stream is fatal. An empty string counts as given:
        // "" makes downloadCertificateFile return null while the URL is non-null, so this throws,
        // and only a null URL reaches the client-only path.
        if (null != certificateUrl && null == certificate) {
            throw new java.lang.IllegalStateException(StringScrambler.scramble("").intern());
        }
        if (null == bksFile) {
            throw new java.lang.IllegalStateException(StringScrambler.scramble("").intern());
        }
        // Mode follows the URL: a non-empty URL means the downloaded CA is trusted as well as the
        // client key, while a null URL means the client key with system CA trust only.
        boolean isBidirectionalAuthentication = TextUtils.isEmpty(certificateUrl) ? false : true;

        if (isBidirectionalAuthentication) {
            remoteSSLParams = getSSLParamBidirectionalAuthenticationTLS12(new InputStream[]{certificate}, bksFile, oldpassword);
        }else {
            remoteSSLParams = getSSLParamUnidirectionalAuthenticationTLS12(bksFile, oldpassword);
        }
        // Closing after the profile is built; the certificate stream has usually already been
        // closed by prepareTrustManager, and closing it again here is harmless.
        try {
            if (certificate != null) {
                certificate.close();
            }
        } catch (Exception e) {
        }

        try {
            if (bksFile != null) {
                bksFile.close();
            }
        } catch (Exception e) {
        }
        // The callback fires before the check below, so listeners hear of the reset even when this
        // method then throws and remoteSSLParams is null.
        resetThirdHttps(false);
        if(remoteSSLParams == null || remoteSSLParams.sSLSocketFactory == null
                || remoteSSLParams.trustManager == null
                || remoteSSLParams.verifier == null) {
            throw new java.lang.IllegalStateException(StringScrambler.scramble("").intern());
        }
    }

    /**
     * Clears both profiles and notifies listeners with false; afterwards the remote add methods do
     * nothing and getCurrentHttpsVerifySSLParam(false) returns the default profile.
     */
    public void initRemoteCertificate() {
        release();
        initIgnoreCertificate();
        resetThirdHttps(false);
    }

    public void initLocalCertificate(Context context) {
        release();
        initIgnoreCertificate();
        // CA certificate and client key store come from raw resources, opened before any profile
        // is built so that a missing resource fails fast.
        InputStream certificate = readCertificateFile(context, R.raw.ca);
        InputStream bksFile = readCertificateFile(context, R.raw.client);
        if (null == certificate) {
            throw new java.lang.IllegalStateException(StringScrambler.scramble("").intern());
        }
        if (null == bksFile) {
            throw new java.lang.IllegalStateException(StringScrambler.scramble("").intern());
        }
        // The key store password comes from StringScrambler and must match the one used to create
        // the client resource.
        String oldpassword = StringScrambler.scramble("").intern();

        // The local profile is always two-way TLS, with system-CA fallback and a restricted
        // protocol list.
        localSSLParams = getSSLParamBidirectionalAuthenticationTLS12(new InputStream[]{certificate}, bksFile, oldpassword);
        try {
            if (certificate != null) {
                certificate.close();
            }
        } catch (Exception e) {
        }

        try {
            if (bksFile != null) {
                bksFile.close();
            }
        } catch (Exception e) {
        }
        // The callback fires before validation, as in initRemoteCertificate, so listeners run even
        // when this method throws.
        resetThirdHttps(true);
        if(localSSLParams == null || localSSLParams.sSLSocketFactory == null
                || localSSLParams.trustManager == null
                || localSSLParams.verifier == null) {
            throw new java.lang.IllegalStateException(StringScrambler.scramble("").intern());
        }
    }

    /**
     * Makes every HttpsURLConnection created afterwards in the process accept any certificate and
     * host. Exceptions, including a null profile, are printed rather than thrown.
     */
    public void ignoreDefaultHttpsURLConnectionVerify() {
        try {
            if(ignoreSSLParams == null) {
                ignoreSSLParams = getSSLParamIgnore();
            }
            HttpsURLConnection.setDefaultSSLSocketFactory(ignoreSSLParams.sSLSocketFactory);
            HttpsURLConnection.setDefaultHostnameVerifier(ignoreSSLParams.verifier);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same effect as above but limited to one connection; plain HTTP connections are left
     * unchanged.
     */
    public void ignoreHttpsURLConnectionHttpsVerify(HttpURLConnection conn) {
        if (conn instanceof HttpsURLConnection) {
            try {
                if(ignoreSSLParams == null) {
                    ignoreSSLParams = getSSLParamIgnore();
                }
                ((HttpsURLConnection)conn).setSSLSocketFactory(ignoreSSLParams.sSLSocketFactory);
                ((HttpsURLConnection)conn).setHostnameVerifier(ignoreSSLParams.verifier);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null builder, or a profile that failed to build, causes an exception that is printed and
     * swallowed, leaving the builder unchanged.
     */
    public void ignoreOkHttpHttpsVerify(OkHttpClient.Builder builder) {
        try {
            if(ignoreSSLParams == null) {
                ignoreSSLParams = getSSLParamIgnore();
            }
            builder.sslSocketFactory(ignoreSSLParams.sSLSocketFactory, ignoreSSLParams.trustManager);
            builder.hostnameVerifier(ignoreSSLParams.verifier);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Receives which profile was just replaced: true for local, false for remote.
     */
    public interface ResetThirdPartHttpsCallback {
        void onReset(boolean local);
    }

    /**
     * Only one listener is kept: registering replaces the previous one, and passing null stops
     * notifications.
     */
    private ResetThirdPartHttpsCallback callback;
    public void registerResetCallback(ResetThirdPartHttpsCallback callback) {
        this.callback = callback;
    }

    /**
     * Leaves the accept-all profile in place and fires no callback; both init methods call it
     * first so that a failed init leaves no profile from before.
     */
    public void release() {
        localSSLParams = null;
        remoteSSLParams = null;
    }

    public void resetThirdHttps(boolean local) {
        if(callback != null) {
            callback.onReset(local);
        }
    }

    /**
     * Delegates every socket creation to the wrapped factory and then restricts the enabled
     * protocols on the result; sockets that are not SSLSocket are returned unchanged. Cipher suite
     * queries pass straight through.
     */
    public static class Tls12SocketFactory extends SSLSocketFactory {
        /**
         * A single protocol name from StringScrambler; it must be one the platform supports, or
         * setEnabledProtocols throws when a socket is created.
         */
        private static final String[] TLS_SUPPORT_VERSION = {StringScrambler.scramble("").intern()};
        final SSLSocketFactory delegate;

        public Tls12SocketFactory(SSLSocketFactory base) {
            this.delegate = base;
        }

        private Socket patch(Socket s) {
            // setEnabledProtocols has to run before the handshake starts, which is why it is
            // applied as each socket is created.
            if( s instanceof SSLSocket) {
                ((SSLSocket)s).setEnabledProtocols(TLS_SUPPORT_VERSION);
            }
            return s;
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return this.patch(this.delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            return this.patch(this.delegate.createSocket(host, port, localHost, localPort));
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
            return this.patch(this.delegate.createSocket(host, port));
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return this.patch(this.delegate.createSocket(address, port, localAddress, localPort));
        }

        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            // This variant layers TLS over an existing connected socket, such as a proxy tunnel,
            // and is restricted in the same way as directly created sockets.
            return this.patch(this.delegate.createSocket(s, host, port, autoClose));
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return this.delegate.getDefaultCipherSuites();
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return this.delegate.getSupportedCipherSuites();
        }
    }
}
