/*
 * Fetches an IM server list from one navigation node as a prioritised race task. execute builds a
 * signed protobuf request and opens a socket, either straight to the node or through a SOCKS5
 * proxy, with socks5Handshake running the tunnel negotiation. It then exchanges one
 * length-delimited message and hands the reply to parseListResponse, which checks the status code,
 * decrypts the body with a key derived from appId and builds an IMServerListEntity. Failures
 * become exceptions through updateConnectError, whose result is thrown. The socket field is shared
 * by execute, the handshake helpers, closeSocket and cancel.
 */
package com.dradario.network.race;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.AppUtils;
import com.google.protobuf.ByteString;
import com.dradario.network.BuildConfig;
import com.dradario.network.entity.ConnectErrorEntity;
import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.NavigationNodeEntity;
import com.dradario.network.proto.Nav;
import com.dradario.network.proxy.ProxyConfig;
import com.dradario.network.proxy.ProxyManager;
import com.dradario.network.race.base.BaseRaceTask;
import com.dradario.network.util.DecoderUtil;
import com.dradario.network.util.SignatureUtils;
import com.drasano.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Race task whose result is an IMServerListEntity; priority and connectError go to the base class,
 * which the getters below read back.
 */
public class NavigationRequestTask extends BaseRaceTask<IMServerListEntity> {
    public final String appId;
    public final String region;
    public final NavigationNodeEntity node;
    public final boolean useInnerProxy;
    /**
     * Set in parseListResponse before the code is classified, so it keeps the last received status
     * even when the task then throws; it stays 0 until a response arrives.
     */
    public int statusCode;
    /**
     * Assigned in execute and read by socks5Handshake for its streams; closing it in cancel makes
     * a read blocked in execute fail with a SocketException.
     */
    public Socket socket;

    public NavigationRequestTask(String appId,
                                 NavigationNodeEntity node,
                                 String region,
                                 boolean useInnerProxy,
                                 int priority,
                                 ConnectErrorEntity connectError) {
        super(priority, connectError);
        this.appId = appId;
        this.node = node;
        this.region = region;
        this.useInnerProxy = useInnerProxy;
    }

    /**
     * The client version joins the version name and version code around a separator. sdkVersion
     * and signature are set only when non-empty, so an empty value leaves that field unset in the
     * request.
     */
    public final Nav.NavMessage buildRequest() {
        String version = AppUtils.getAppVersionName() + StringScrambler.scramble("").intern() + AppUtils.getAppVersionCode();
        long timestamp = System.currentTimeMillis();
        Nav.IMServerListRequest.DataType dataType;
        if (BuildConfig.COMMON_APP_TYPE) {
            dataType = Nav.IMServerListRequest.DataType.COMMON;
        } else {
            dataType = Nav.IMServerListRequest.DataType.INDEPENDENT;
        }
        String randomId = SignatureUtils.randomId();
        Nav.IMServerListRequest.Builder builder = Nav.IMServerListRequest.newBuilder()
                .setAppId(appId)
                .setAppType(dataType)
                .setClientVersion(version)
                .setRegion(region)
                .setTimestamp(timestamp)
                .setDeviceType(StringScrambler.scramble("").intern())
                .setNonce(randomId);
        String sdkVersion = StringScrambler.scramble("").intern();
        if (!TextUtils.isEmpty(sdkVersion)) {
            builder.setSdkVersion(sdkVersion);
        }
        // Reusing the same version, timestamp and randomId keeps the signed values identical to
        // those placed in the request.
        String signature = computeSignature(appId, dataType.getNumber(), version, region,
                StringScrambler.scramble("").intern(), timestamp, randomId);
        if (!TextUtils.isEmpty(signature)) {
            builder.setSignature(signature);
        }
        Nav.IMServerListRequest request = builder.build();
        // Wraps the request in a NavMessage envelope tagged imServerListReq; execute later accepts
        // only an imServerListResp envelope in return.
        return Nav.NavMessage.newBuilder()
                .setDataType(Nav.NavMessage.DataType.imServerListReq)
                .setImServerListRequest(request)
                .build();
    }

    /**
     * Builds the sign string and encrypts it. An empty sign string or any exception yields "",
     * which buildRequest treats as having no signature.
     */
    public final String computeSignature(String appId, int appType, String clientVersion, String region,
                                         String deviceType, long timestamp, String nonce) {
        try {
            String content = SignatureUtils.buildSignString(appId, appType, clientVersion, region, deviceType, timestamp, nonce);
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + content);
            if (TextUtils.isEmpty(content)) {
                Logger.logInfoTagged(TAG, StringScrambler.scramble("").intern());
                return "";
            }
            String encrypted = SignatureUtils.encrypt(content);
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            return encrypted;
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
        }
        return "";
    }

    @Override
    public IMServerListEntity execute() {
        String exceptionSep = StringScrambler.scramble("").intern();
        String errorCode = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + node.getAddress());
        // The request, with its timestamp and nonce, is created before any socket is opened.
        Nav.NavMessage request = buildRequest();
        try {
            String ip = node.getIp();
            int port = node.getPort();
            ProxyConfig proxyConfig;
            // useInnerProxy selects the inner proxy configuration instead of the current one; the
            // chosen config decides between the proxy and the direct path.
            if (useInnerProxy) {
                proxyConfig = ProxyManager.getInstance().getInnerConfig();
            } else {
                proxyConfig = ProxyManager.getInstance().getCurrentConfig();
            }
            // On the SOCKS5 path the TCP connection goes to the proxy, and the handshake then
            // tunnels it to the node's ip and port. The direct path connects to the node. Both use
            // a 10,000 ms connect timeout.
            if (proxyConfig.type == ProxyManager.ProxyType.SOCKS5) {
                socket = new Socket();
                socket.connect(new InetSocketAddress(proxyConfig.host, proxyConfig.port), 
                             (int) TimeUnit.SECONDS.toMillis(10));
                socks5Handshake(ip, port, proxyConfig.username, proxyConfig.password);
            } else {
                socket = new Socket();
                socket.connect(new InetSocketAddress(ip, port), (int) TimeUnit.SECONDS.toMillis(10));
            }
            // The 10 s read timeout is set only here, after socks5Handshake has returned.
            socket.setSoTimeout(10 * 1000);
            Logger.logDebugTagged(TAG,
                    StringScrambler.scramble("").intern() + node.getAddress());
        } catch (Exception e) {
            // A socket left open by a failed connect or handshake is closed before the error is
            // thrown.
            closeSocket();
            throw updateConnectError(errorCode,
                    StringScrambler.scramble("").intern() + node.getAddress() + StringScrambler.scramble("").intern() + useInnerProxy + exceptionSep + e);
        }
        Nav.NavMessage response;
        // Closing either socket stream closes the socket itself, and the finally block calls
        // closeSocket as well.
        try (OutputStream outputStream = socket.getOutputStream();
             InputStream inputStream = socket.getInputStream()) {
            // writeDelimitedTo prefixes the message with its varint length, and parseDelimitedFrom
            // reads exactly one such framed message back.
            request.writeDelimitedTo(outputStream);
            outputStream.flush();
            Logger.logDebugTagged(TAG,
                    StringScrambler.scramble("").intern() + node.getAddress());
            response = Nav.NavMessage.parseDelimitedFrom(inputStream);
            Logger.logDebugTagged(TAG,
                    StringScrambler.scramble("").intern() + node.getAddress());
        } catch (SocketTimeoutException e) {
            // Reached when no reply arrives within the 10 s read timeout.
            throw updateConnectError(errorCode,
                    StringScrambler.scramble("").intern() + node.getAddress());
        } 
        catch (SocketException se) {
            String msg = se.getMessage();
            // When the message equals either of two fixed texts, the three-argument
            // updateConnectError is used with false and the exception text is left out. Any other
            // message has the exception appended.
            if (!StringScrambler.scramble("").intern().equals(msg)
                    && !StringScrambler.scramble("").intern().equals(msg)) {
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + node.getAddress() + exceptionSep + se);
            }
            throw updateConnectError(errorCode,
                    StringScrambler.scramble("").intern() + node.getAddress(), false);
        } 
        catch (Exception e) {
            throw updateConnectError(errorCode,
                    StringScrambler.scramble("").intern() + node.getAddress() + exceptionSep + e);
        } 
        finally {
            closeSocket();
        }
        // Any envelope type other than imServerListResp is rejected, and the received type is
        // added to the error text.
        if (response.getDataType() != Nav.NavMessage.DataType.imServerListResp) {
            throw updateConnectError(errorCode,
                    StringScrambler.scramble("").intern() + node.getAddress() + StringScrambler.scramble("").intern() +
                            response.getDataType());
        }
        return parseListResponse(response.getImServerListResponse());
    }

    /**
     * Classifies the status code: 200000 continues, 400000–499999 goes to handleClientError,
     * 500000–599999 goes to handleServerError, and anything else throws. Both handlers throw for
     * every code, so only 200000 reaches body parsing. For example, 404000 falls into
     * handleClientError's default branch.
     */
    public final IMServerListEntity parseListResponse(Nav.IMServerListResponse response) {
        String errorCode = StringScrambler.scramble("").intern();
        if (response == null) {
            throw updateConnectError(errorCode,
                    StringScrambler.scramble("").intern() + node.getAddress());
        }
        int code = response.getStatusCode();
        String message = response.getMessage();
        this.statusCode = code;
        String codeLabel = StringScrambler.scramble("").intern();
        String messageSep = StringScrambler.scramble("").intern();
        String addressSep = StringScrambler.scramble("").intern();
        Logger.logDebugTagged(TAG,
                codeLabel + code + messageSep + message + addressSep + node.getAddress());
        if (code == 200000) {
            Logger.logDebugTagged(TAG,
                    StringScrambler.scramble("").intern() + node.getAddress());
        } else if (code >= 400000 && code < 500000) {
            handleClientError(code, message);
        } else if (code >= 500000 && code < 600000) {
            handleServerError(code, message);
        } else {
            throw updateConnectError(errorCode,
                    StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
        }
        // An empty body is rejected before any decryption is attempted.
        if (response.getResponseBody() == null || response.getResponseBody().isEmpty()) {
            throw updateConnectError(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + node.getAddress());
        }
        // A null here covers decryption failure, empty plaintext and protobuf parse errors,
        // because parseResponseBody catches them all.
        Nav.IMServerListResponseBody body = parseResponseBody(response.getResponseBody());
        if (body == null) {
            throw updateConnectError(StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern() + node.getAddress());
        }
        // The TTL comes from the decrypted body, while the server timestamp comes from the outer,
        // unencrypted response.
        IMServerListEntity result = new IMServerListEntity();
        result.setAppId(appId);
        result.setCacheTtl(body.getCacheTtl());
        result.setServerTimestamp(response.getServerTimestamp());
        List<IMServerListEntity.IMServerEndpoint> endpoints = new ArrayList<>();
        // Each protobuf endpoint is wrapped one-for-one, so the list keeps the server's order and
        // size.
        for (Nav.IMServerEndpoint endpoint : body.getImEndpointsList()) {
            endpoints.add(new IMServerListEntity.IMServerEndpoint(endpoint));
        }
        result.setImServers(endpoints);
        // Meta and fallback endpoints are set only when present in the message; otherwise the
        // entity keeps its own default.
        if (body.hasMeta()) {
            result.setNavigationMeta(new IMServerListEntity.NavigationMeta(body.getMeta()));
        }
        if (body.hasFallbackEndpoints()) {
            result.setFallbackEndpoints(new IMServerListEntity.FallbackEndpoints(body.getFallbackEndpoints()));
        }
        Logger.logVerboseTagged(TAG,
                StringScrambler.scramble("").intern() + appId + StringScrambler.scramble("").intern() + endpoints.size() + addressSep + node.getAddress());
        return result;
    }

    /**
     * Never returns normally: every branch throws. 400002 uses its own error code and adds appId
     * to the text, and 400003 adds region.
     */
    public final void handleClientError(int code, String message) {
        String valueSep = StringScrambler.scramble("").intern();
        String errorCode = StringScrambler.scramble("").intern();
        String addressSep = StringScrambler.scramble("").intern();
        String messageSep = StringScrambler.scramble("").intern();
        switch (code) {
            case 400001:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
            case 400002:
                throw updateConnectError(StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern() + appId + valueSep + code + messageSep + message + addressSep + node.getAddress());
            case 400003:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + region + valueSep + code + messageSep + message + addressSep + node.getAddress());
            case 400004:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
            default:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
        }
    }

    /**
     * Never returns normally: each listed code and the default throw with the same code, message
     * and address layout.
     */
    public final void handleServerError(int code, String message) {
        String addressSep = StringScrambler.scramble("").intern();
        String messageSep = StringScrambler.scramble("").intern();
        String errorCode = StringScrambler.scramble("").intern();
        switch (code) {
            case 500001:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
            case 500002:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
            case 500003:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
            case 500004:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
            default:
                throw updateConnectError(errorCode,
                        StringScrambler.scramble("").intern() + code + messageSep + message + addressSep + node.getAddress());
        }
    }

    /**
     * The decryption key is the hex digest of appId. All failures return null rather than throw,
     * leaving parseListResponse to report the error.
     */
    public final Nav.IMServerListResponseBody parseResponseBody(ByteString body) {
        try {
            byte[] encryptedBytes = body.toByteArray();
            byte[] decrypted = DecoderUtil.decryptBytes(encryptedBytes, DecoderUtil.digestToHex(appId));
            if (decrypted == null || decrypted.length <= 0) {
                Logger.logInfoTagged(TAG, StringScrambler.scramble("").intern());
                return null;
            }
            Nav.IMServerListResponseBody parsed = Nav.IMServerListResponseBody.parseFrom(decrypted);
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern());
            return parsed;
        } catch (Exception e) {
            Logger.logWarnTagged(TAG, StringScrambler.scramble("").intern() + e);
            return null;
        }
    }

    public int getStatusCode() {
        return statusCode;
    }

    /**
     * Reports the failure list held by the shared connectError, not anything stored on this task.
     */
    @Override
    public List getFailureList() {
        return connectError.getOssFailure();
    }

    @Override
    public int getPriority() {
        return priority;
    }

    @Override
    public String getTag() {
        // The node address identifies this task and is the same address used in every log and
        // error text.
        return node.getAddress();
    }

    @Override
    public void cancel() {
        // Unlike closeSocket, this logs a successful close. A close error is only logged, so
        // cancel never throws.
        if (socket != null && !socket.isClosed()) {
            try {
                socket.close();
                Logger.logDebugTagged(TAG,
                        StringScrambler.scramble("").intern() + node.getAddress());
            } catch (Exception e) {
                Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + e);
            }
        }
    }

    /**
     * Safe to call repeatedly: a null or already closed socket is skipped. It is called both after
     * a connect failure and in execute's finally block.
     */
    public final void closeSocket() {
        try {
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
        } catch (Exception e) {
            Logger.logDebugTagged(TAG, StringScrambler.scramble("").intern() + e);
        }
    }

    public NavigationNodeEntity getNode() {
        return node;
    }

    // SOCKS5 negotiation over the already connected proxy socket: method selection,
    // optional username/password auth, then the CONNECT request to the destination.
    public final void socks5Handshake(String destHost, int destPort, String username, String password)
            throws IOException {
        // These streams are not closed here, because closing either would close the socket that
        // execute still needs.
        OutputStream outputStream = socket.getOutputStream();
        InputStream inputStream = socket.getInputStream();
        // Greeting is version 5, method count, then methods. With both credentials present it
        // offers 0x00 (no auth) and 0x02 (username/password); otherwise it offers only 0x00.
        outputStream.write(username != null && password != null ? new byte[]{0x05, 0x02, 0x00, 0x02} : new byte[]{0x05, 0x01, 0x00});
        outputStream.flush();
        // The server answers with two bytes: version and the chosen method.
        byte[] buf = new byte[2];
        readFully(inputStream, buf);
        if (buf[0] != 0x05) {
            throw new IOException("" + (int) buf[0]);
        }
        byte method = buf[1];
        if (method == 0x02) {
            if (username == null || password == null) {
                throw new IOException("");
            }
            String charset = StringScrambler.scramble("").intern();
            byte[] userBytes = username.getBytes(charset);
            byte[] passBytes = password.getBytes(charset);
            // Username/password sub-negotiation is laid out as 0x01, user length, user bytes,
            // password length, password bytes. For user "bob" and password "pw" that is 3 + 3 + 2
            // = 8 bytes.
            int authLen = 3 + userBytes.length + passBytes.length;
            byte[] authReq = new byte[authLen];
            authReq[0] = 0x01;
            authReq[1] = (byte) userBytes.length;
            System.arraycopy(userBytes, 0, authReq, 2, userBytes.length);
            authReq[2 + userBytes.length] = (byte) passBytes.length;
            System.arraycopy(passBytes, 0, authReq, 3 + userBytes.length, passBytes.length);
            outputStream.write(authReq);
            outputStream.flush();
            byte[] authResp = new byte[2];
            readFully(inputStream, authResp);
            // The reply's first byte must be sub-negotiation version 0x01, and a status of 0x00
            // means success.
            if (authResp[0] != 0x01) {
                throw new IOException("" + (int) authResp[0]);
            }
            if (authResp[1] != (byte) 0x00) {
                throw new IOException("" + (int) authResp[1]);
            }
        } else if (method != 0x00) {
            throw new IOException("" + (int) method);
        }
        byte[] connectReq = buildSocksAddress(destHost, destPort);
        outputStream.write(connectReq);
        outputStream.flush();
        // Large enough for the longest reply: header, length byte, 255-byte domain and port
        byte[] connectResp = new byte[4 + 1 + 255 + 2];
        // Reads the fixed reply header: VER, REP, RSV, ATYP. REP 0x00 means the proxy connected to
        // the destination.
        readFullyAt(inputStream, connectResp, 0, 4);
        if (connectResp[0] != 0x05 || connectResp[1] != 0x00) {
            throw new IOException("" + (int) connectResp[1]);
        }
        byte addrType = connectResp[3];
        int offset = 4;
        int remaining;
        // Bytes left are the bound address plus a 2-byte port: 4 + 2 = 6 for IPv4 and 16 + 2 = 18
        // for IPv6. A domain of length 11 needs 13 more bytes, read starting at offset 5.
        switch (addrType) {
            case 0x01:
                remaining = 4 + 2;
                break;
            case 0x03:
                // The domain length byte has to be read before the rest of the reply
                readFullyAt(inputStream, connectResp, 4, 1);
                offset = 5;
                remaining = (connectResp[4] & 0xFF) + 2;
                break;
            case 0x04:
                remaining = 16 + 2;
                break;
            default:
                throw new IOException("" + (int) addrType);
        }
        // The bound address is read and discarded so that the next read in execute starts exactly
        // at the navigation response.
        readFullyAt(inputStream, connectResp, offset, remaining);
    }

    // Builds the SOCKS5 CONNECT request; falls back to a domain name address when the host is not a literal IPv4/IPv6 address.
    public final byte[] buildSocksAddress(String host, int port) throws UnsupportedEncodingException {
        byte[] addrBytes;
        int atyp;
        try {
            // A literal address gives 4 or 16 raw bytes and picks ATYP 0x01 or 0x04. Any exception
            // sends the host to the domain-name branch instead.
            byte[] raw = InetAddress.getByName(host).getAddress();
            if (raw.length == 4) {
                atyp = 0x01;
            } else if (raw.length == 16) {
                atyp = 0x04;
            } else {
                throw new IOException(StringScrambler.scramble("").intern());
            }
            addrBytes = raw;
        } catch (Exception ignore) {
            byte[] domainBytes = host.getBytes(StringScrambler.scramble("").intern());
            // The domain form is a length byte followed by the name's bytes, so an 11-byte host
            // gives 12 address bytes.
            addrBytes = new byte[1 + domainBytes.length];
            addrBytes[0] = (byte) domainBytes.length;
            System.arraycopy(domainBytes, 0, addrBytes, 1, domainBytes.length);
            atyp = 0x03;
        }
        // Total size is the 4-byte header plus the address bytes plus the 2-byte port.
        int total = 4 + addrBytes.length + 2;
        byte[] req = new byte[total];
        req[0] = 0x05;
        req[1] = 0x01;
        req[2] = 0x00;
        req[3] = (byte) atyp;
        System.arraycopy(addrBytes, 0, req, 4, addrBytes.length);
        // The port is written big-endian, high byte first.
        req[4 + addrBytes.length] = (byte) (port >> 8);
        req[5 + addrBytes.length] = (byte) port;
        return req;
    }

    public final void readFully(InputStream in, byte[] buf) throws IOException {
        readFullyAt(in, buf, 0, buf.length);
    }

    /**
     * A single read may return fewer bytes than asked, so it loops until length bytes have landed
     * at offset. End of stream (-1) before that raises an IOException, and a length of 0 returns
     * at once.
     */
    public final void readFullyAt(InputStream in, byte[] buf, int offset, int length) throws IOException {
        int read = 0;
        while (read < length) {
            int n = in.read(buf, offset + read, length - read);
            if (n == -1) {
                throw new IOException(StringScrambler.scramble("").intern());
            }
            read += n;
        }
    }
}
