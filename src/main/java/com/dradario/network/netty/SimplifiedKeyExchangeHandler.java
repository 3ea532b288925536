/*
 * Runs the client side of an elliptic-curve Diffie-Hellman handshake as a Netty inbound handler
 * and reports the outcome through a latch, a completion flag and an error reference supplied by
 * the caller. When the channel becomes active, it schedules a timeout, generates a key pair and
 * writes a length-prefixed frame holding the encoded public key and 16 random bytes. Each inbound
 * ByteBuf is parsed as the reply frame. The peer key is rebuilt from X.509 bytes and combined with
 * the private key into the shared secret. Success sets the flag and counts down the latch once;
 * timeout, disconnect or exceptions record an error instead.
 */
package com.dradario.network.netty;

import android.os.Build;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;
import io.netty.channel.ChannelPipeline;

import java.security.InvalidAlgorithmParameterException;
import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Security;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.KeyAgreement;

import org.bouncycastle.jce.provider.BouncyCastleProvider;

/**
 * Simplified Key Exchange Handler for Netty Pipeline
 *
 * Sends the client's public key together with a random nonce and derives a
 * shared secret from the public key in the server's reply:
 * - API 26+: Uses the platform default provider
 * - API <26: Uses the BouncyCastle provider
 */
public class SimplifiedKeyExchangeHandler extends ChannelInboundHandlerAdapter {

    private static final String TAG = "";
    private static final String ALGORITHM = "";
    private static final String ALGORITHM_EC = "";
    private static final String CURVE_NAME = "";
    private static final String PROVIDER = "";

    /**
     * Delay in milliseconds after channelActive before the timeout task checks the completion
     * flag; it is also inserted into the timeout message.
     */
    private final long timeoutMs;

    // State tracking
    private volatile boolean keyExchangeStarted = false;
    /**
     * Set by startKeyExchange before the request is sent; performSimplifiedKeyExchange rejects any
     * reply while it is still null. It is volatile so other threads see the assignment.
     */
    private volatile KeyPair clientKeyPair;
    /**
     * Written on every parsed reply, including with null when computeSharedSecret fails, so it
     * holds the result of the latest attempt.
     */
    private volatile byte[] sharedSecret;

    // Completion tracking with timeout support
    private final CountDownLatch keyExchangeLatch;
    /**
     * Shared with the caller; compareAndSet in notifyKeyExchangeCompleted lets the success path
     * count down only once, and the timeout and inactive paths check it before reporting an error.
     */
    private final AtomicBoolean keyExchangeCompleted;
    /**
     * Each error path overwrites it, so the last failure recorded wins.
     */
    private final AtomicReference<Throwable> errorRef;

    /**
     * Initialize Bouncy Castle provider for older Android versions
     */
    static {
        // Runs once when the class is loaded, and only below API 26, matching the branches that
        // name a provider in the key methods.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            // Only for Android API < 26
            try {
                // Security.addProvider appends to the end of the preference list and is ignored if
                // a provider with the same name is still installed, so removal comes first.
                Security.removeProvider(StringScrambler.scramble("").intern());
                Security.addProvider(new BouncyCastleProvider());
            } catch (Exception e) {
                // Failure is logged, then adding is retried only when no SecurityManager is
                // installed; an exception from that second add is not caught and would fail class
                // initialization.
                String message = StringScrambler.scramble("").intern() + e;
                Logger.logInfoTagged(StringScrambler.scramble("").intern(), message);

                // Only attempt to add if security manager allows it
                if (System.getSecurityManager() == null) {
                    Security.addProvider(new BouncyCastleProvider());
                }
            }
        }
    }

    /**
     * Constructor with timeout support
     */
    public SimplifiedKeyExchangeHandler(CountDownLatch keyExchangeLatch,
                                        AtomicBoolean keyExchangeCompleted,
                                        AtomicReference<Throwable> errorRef,
                                        long timeoutMs) {
        // The three synchronization objects belong to whoever created the handler; this class only
        // counts the latch down, sets the flag to true and sets the error, never resetting them.
        this.keyExchangeLatch = keyExchangeLatch;
        this.keyExchangeCompleted = keyExchangeCompleted;
        this.errorRef = errorRef;
        this.timeoutMs = timeoutMs;
    }

    /**
     * Static method to create and add handler to pipeline
     */
    public static void addToPipeline(ChannelPipeline pipeline,
                                     CountDownLatch latch,
                                     AtomicBoolean completed,
                                     AtomicReference<Throwable> error,
                                     long timeoutMs) {
        SimplifiedKeyExchangeHandler handler = new SimplifiedKeyExchangeHandler(
                latch, completed, error, timeoutMs);
        // Appended at the tail under a name from StringScrambler; Netty rejects a duplicate
        // handler name with IllegalArgumentException.
        pipeline.addLast(StringScrambler.scramble("").intern(), handler); // Named handler
    }

    /**
     * Compute shared secret using ECDH, choosing the provider by API version
     */
    private byte[] computeSharedSecret(PrivateKey privateKey, PublicKey peerPublicKey) {
        // Uses one doPhase with lastPhase true because only two parties take part, then returns
        // the raw agreed secret. Any exception becomes null rather than propagating, which
        // performSimplifiedKeyExchange treats as failure.
        try {
            int sdkInt = android.os.Build.VERSION.SDK_INT;
            String kaAlgorithm = StringScrambler.scramble("").intern();

            KeyAgreement keyAgreement;

            if (sdkInt >= android.os.Build.VERSION_CODES.O) {
                // API 26+: Use platform default provider
                keyAgreement = KeyAgreement.getInstance(kaAlgorithm);
            } else {
                // API < 26: Use Bouncy Castle
                keyAgreement = KeyAgreement.getInstance(kaAlgorithm, StringScrambler.scramble("").intern());
            }

            keyAgreement.init(privateKey);
            keyAgreement.doPhase(peerPublicKey, true);
            return keyAgreement.generateSecret();
        } catch (Exception e) {
            String message = StringScrambler.scramble("").intern() + e;
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), message);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Create key exchange request message
     */
    private ByteBuf createKeyExchangeRequest(ChannelHandlerContext ctx, byte[] publicKeyBytes) {
        // Frame layout is: total length (2 bytes), nonce length (2), key bytes, nonce (16). For a
        // 91-byte encoded key, the first field is 2+91+16=109, then 16 is written, and the whole
        // buffer is 111 bytes.
        int pubKeyLength = publicKeyBytes.length;
        ByteBuf request = ctx.alloc().buffer(2 + 2 + pubKeyLength + 16);

        // Write length prefix (total message length excluding the length field itself)
        int totalMessageLength = 2 + pubKeyLength + 16;
        // The leading length covers the nonce-length field, key and nonce but not itself.
        request.writeShort(totalMessageLength);

        // Write nonce length
        request.writeShort(16);

        // Write public key
        request.writeBytes(publicKeyBytes);

        // Write nonce (16 random bytes)
        byte[] nonce = new byte[16];
        // A fresh SecureRandom fills a local array, so the nonce is not kept after the frame is
        // written.
        new java.security.SecureRandom().nextBytes(nonce);
        request.writeBytes(nonce);

        // Ownership passes to the caller; Netty releases the buffer once writeAndFlush has written
        // it.
        return request;
    }

    /**
     * Generate ECDH key pair with provider management.
     *
     * Uses API version checks to choose the provider; on an
     * InvalidAlgorithmParameterException the BouncyCastle provider is
     * re-registered and generation is retried once.
     */
    private KeyPair generateKeyPair() {
        // The names are resolved once up front so the retry path uses the same curve, algorithm
        // and provider strings.
        final String curveName = StringScrambler.scramble("").intern();
        final String keyAlgorithm = StringScrambler.scramble("").intern();
        final String bouncyCastleProvider = StringScrambler.scramble("").intern();

        try {
            KeyPairGenerator generator;

            // Determine which provider to use based on API version
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26+: Use default provider
                generator = KeyPairGenerator.getInstance(StringScrambler.scramble("").intern());
            } else {
                // API < 26: Use Bouncy Castle provider
                generator = KeyPairGenerator.getInstance(keyAlgorithm, bouncyCastleProvider);
            }

            // The same named-curve spec and a fresh SecureRandom are used on both API branches.
            ECGenParameterSpec ecSpec = new ECGenParameterSpec(curveName);
            generator.initialize(ecSpec, new SecureRandom());
            return generator.generateKeyPair();

        } catch (Exception e) {
            String errorPrefix = StringScrambler.scramble("").intern();
            // Special case: retry with a freshly registered provider on InvalidAlgorithmParameterException
            if (e instanceof InvalidAlgorithmParameterException) {
                try {
                    // Remove the conflicting provider first
                    Security.removeProvider(bouncyCastleProvider);
                    Security.addProvider(new BouncyCastleProvider());

                    // Try again with a fresh provider instance
                    KeyPairGenerator retryGenerator = KeyPairGenerator.getInstance(keyAlgorithm, bouncyCastleProvider);
                    retryGenerator.initialize(new ECGenParameterSpec(curveName), new SecureRandom());
                    return retryGenerator.generateKeyPair();

                } catch (Exception retryException) {
                    // If retry fails, throw with the original exception
                    throw new RuntimeException(errorPrefix + e, e);
                }
            } else {
                // For other errors, wrap in RuntimeException
                String message = StringScrambler.scramble("").intern() + e;
                Logger.logInfoTagged(StringScrambler.scramble("").intern(), message);
                e.printStackTrace();
                // The RuntimeException reaches startKeyExchange's catch, which stores it in
                // errorRef and counts down the latch.
                throw new RuntimeException(errorPrefix + e, e);
            }
        }
    }

    /**
     * Handle key exchange response (public key from server)
     */
    private boolean handleKeyExchangeResponse(ChannelHandlerContext ctx, ByteBuf response) {
        // Expects the same layout as the request. For a reply whose first field is 109 and nonce
        // length is 16, the key length is 109-2-16=91; the 91 key bytes are read and the nonce
        // bytes are left unread in the buffer.
        String logTag = StringScrambler.scramble("").intern();

        try {
            // Four bytes are the minimum to read both length fields.
            if (response.readableBytes() < 4) {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern());
                return false;
            }

            // readUnsignedShort yields 0 to 65535, so the value is never negative.
            int totalResponseLength = response.readUnsignedShort();
            if (totalResponseLength < 2 || totalResponseLength > response.readableBytes() + 2) {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + totalResponseLength);
                return false;
            }

            int nonceLength = response.readUnsignedShort();
            if (nonceLength < 0 || nonceLength > totalResponseLength - 2) {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + nonceLength);
                return false;
            }

            // The key is whatever remains after the nonce-length field and the nonce; it precedes
            // the nonce in the frame.
            int pubKeyLength = totalResponseLength - 2 - nonceLength;
            if (pubKeyLength <= 0) {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + pubKeyLength);
                return false;
            }

            byte[] peerPublicKeyBytes = new byte[pubKeyLength];
            // readBytes throws if fewer than pubKeyLength bytes remain; the catch below turns that
            // into false.
            response.readBytes(peerPublicKeyBytes);

            return performSimplifiedKeyExchange(peerPublicKeyBytes);

        } catch (Exception e) {
            Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Mark key exchange as completed
     */
    private void notifyKeyExchangeCompleted() {
        // Only the first successful reply counts down. Later replies are still parsed and
        // overwrite sharedSecret.
        if (keyExchangeCompleted.compareAndSet(false, true)) {
            keyExchangeLatch.countDown();
        }
    }

    /**
     * Perform simplified key exchange
     */
    private boolean performSimplifiedKeyExchange(byte[] peerPublicKeyBytes) {
        // Every failure here is logged and returned as false without touching errorRef or the
        // latch, so a rejected reply leaves the caller waiting for the timeout or a disconnect.
        String logTag = StringScrambler.scramble("").intern();

        try {
            if (peerPublicKeyBytes == null || peerPublicKeyBytes.length == 0) {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern());
                return false;
            }

            if (clientKeyPair == null) {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern());
                return false;
            }

            // Reconstruct public key from bytes
            PublicKey peerPublicKey;
            try {
                peerPublicKey = reconstructPublicKey(peerPublicKeyBytes);
                if (peerPublicKey == null) {
                    Logger.logDebugTagged(logTag, StringScrambler.scramble("").intern());
                    return false;
                }
            } catch (Exception e) {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + e);
                return false;
            }

            // Compute shared secret
            try {
                // Assigned before the check, so a failed agreement leaves sharedSecret null.
                this.sharedSecret = computeSharedSecret(clientKeyPair.getPrivate(), peerPublicKey);
                if (this.sharedSecret == null || this.sharedSecret.length <= 0) {
                    Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern());
                    return false;
                }
                return true;

            } catch (Exception e) {
                Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + e);
                return false;
            }

        } catch (Exception e) {
            Logger.logInfoTagged(logTag, StringScrambler.scramble("").intern() + e);
            e.printStackTrace();
            return false;
        }
    }


    /**
     * Reconstruct public key from bytes, choosing the provider by API version
     */
    private PublicKey reconstructPublicKey(byte[] publicKeyBytes) {
        // Takes X.509 SubjectPublicKeyInfo bytes, the same format getEncoded produces for the
        // local key in sendKeyExchangeRequest. Returns null on any failure instead of throwing.
        try {
            KeyFactory keyFactory;

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // API 26+: Use default provider
                keyFactory = KeyFactory.getInstance(StringScrambler.scramble("").intern());
            } else {
                // API < 26: Use Bouncy Castle
                keyFactory = KeyFactory.getInstance(StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern());
            }

            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
            return keyFactory.generatePublic(keySpec);
        } catch (Exception e) {
            String message = StringScrambler.scramble("").intern() + e;
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), message);
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Send key exchange request to server
     */
    private void sendKeyExchangeRequest(ChannelHandlerContext ctx) {
        // A failure here stores the error and counts down without setting the completion flag, so
        // the scheduled timeout still fires later and replaces errorRef with the timeout error.
        try {
            if (clientKeyPair == null) {
                throw new IllegalStateException(StringScrambler.scramble("").intern());
            }

            byte[] ourPublicKeyEncoded = clientKeyPair.getPublic().getEncoded();
            ByteBuf request = createKeyExchangeRequest(ctx, ourPublicKeyEncoded);
            ctx.writeAndFlush(request);

        } catch (Exception e) {
            String message = StringScrambler.scramble("").intern() + e;
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), message);
            e.printStackTrace();
            errorRef.set(e);
            keyExchangeLatch.countDown();
        }
    }

    /**
     * Start key exchange process
     */
    private void startKeyExchange(ChannelHandlerContext ctx) {
        // The flag is set before key generation, so a failed generation is not repeated on a later
        // call; it stays set permanently for this handler instance.
        try {
            if (keyExchangeStarted) {
                return;
            }

            keyExchangeStarted = true;
            clientKeyPair = generateKeyPair();
            sendKeyExchangeRequest(ctx);

        } catch (Exception e) {
            String message = StringScrambler.scramble("").intern() + e;
            Logger.logInfoTagged(StringScrambler.scramble("").intern(), message);
            e.printStackTrace();
            errorRef.set(e);
            keyExchangeLatch.countDown();
        }
    }

    /**
     * The timeout is scheduled on the channel's event loop before the exchange starts, so it still
     * fires if starting fails. It reports only when the completion flag is still false.
     */
    @Override
    public void channelActive(ChannelHandlerContext ctx) throws Exception {
        // Set up timeout for key exchange
        ctx.executor().schedule(() -> {
            if (!keyExchangeCompleted.get()) {
                String timeoutPrefix = StringScrambler.scramble("").intern();
                String timeoutSuffix = StringScrambler.scramble("").intern();
                String message = timeoutPrefix + timeoutMs + timeoutSuffix;
                Logger.logInfoTagged(StringScrambler.scramble("").intern(), message);
                errorRef.set(new RuntimeException(StringScrambler.scramble("").intern() + timeoutMs + timeoutSuffix));
                keyExchangeLatch.countDown();
            }
        }, timeoutMs, TimeUnit.MILLISECONDS);

        // Start the key exchange process
        startKeyExchange(ctx);
        // Forwards the activation event to later handlers after the request has been written.
        super.channelActive(ctx);
    }

    @Override
    public void channelInactive(ChannelHandlerContext ctx) throws Exception {
        // A close before success records an error and releases waiters; after success it only
        // logs.
        Logger.logInfoTagged(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        if (!keyExchangeCompleted.get()) {
            errorRef.set(new RuntimeException(StringScrambler.scramble("").intern()));
            keyExchangeLatch.countDown();
        }
        super.channelInactive(ctx);
    }

    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        // Every ByteBuf is treated as a reply frame, not just the first one; other message types
        // pass through untouched.
        if (msg instanceof ByteBuf) {
            ByteBuf response = (ByteBuf) msg;

            if (handleKeyExchangeResponse(ctx, response)) {
                // Key exchange completed successfully
                notifyKeyExchangeCompleted();
            }

        }

        // The same buffer is forwarded with its reader index past the parsed header and key, and
        // releasing it becomes the next handler's job.
        super.channelRead(ctx, msg);
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause) throws Exception {
        String message = StringScrambler.scramble("").intern() + cause;
        Logger.logInfoTagged(StringScrambler.scramble("").intern(), message);
        cause.printStackTrace();
        // Records the cause and counts down even after a successful exchange, then passes the
        // exception on to later handlers.
        errorRef.set(cause);
        keyExchangeLatch.countDown();
        super.exceptionCaught(ctx, cause);
    }
}
