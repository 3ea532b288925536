/*
 * Forwards SDK callbacks to application handler objects by reflection instead of by direct
 * interface calls. Each target is found by a name from StringScrambler plus an exact parameter
 * list, declared on one of the callback interfaces. Some lookups run once in the static
 * initializer and the rest run on first use; either way the resolved Method is cached in a static
 * field shared by every caller. The entry points take the handler as a plain Object and swallow
 * lookup failures and exceptions thrown by the handler, so a missing method or a failing handler
 * turns the call into a silent no-op.
 */
package im.zego.zegoexpress.utils;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import apkmanager.stringen.v1.StringScrambler;

import im.zego.zegoexpress.ZegoMediaPlayer;
import im.zego.zegoexpress.callback.IZegoCustomVideoCaptureHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoProcessHandler;
import im.zego.zegoexpress.callback.IZegoCustomVideoRenderHandler;
import im.zego.zegoexpress.callback.IZegoEventHandler;
import im.zego.zegoexpress.callback.IZegoMediaPlayerTakeSnapshotCallback;
import im.zego.zegoexpress.callback.IZegoMediaPlayerVideoHandler;
import im.zego.zegoexpress.constants.ZegoPublishChannel;
import im.zego.zegoexpress.constants.ZegoRemoteDeviceState;
import im.zego.zegoexpress.constants.ZegoVideoCodecID;
import im.zego.zegoexpress.constants.ZegoVideoFlipMode;
import im.zego.zegoexpress.entity.ZegoTrafficControlInfo;
import im.zego.zegoexpress.entity.ZegoVideoEncodedFrameParam;
import im.zego.zegoexpress.entity.ZegoVideoFrameParam;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

import org.json.JSONObject;

/**
 * Holds only static state and static methods, so every handler of a given kind shares the same
 * cached Method objects.
 */
public class ZegoCallbackHelpers {

    private static final String TAG = "";
    /**
     * A single instance is reused for every traffic-control callback. Its fields are overwritten
     * on each call, so a handler that keeps the reference sees the values of the latest call, not
     * the one it was handed.
     */
    static ZegoTrafficControlInfo trafficControlInfo = new ZegoTrafficControlInfo();
    /**
     * Resolved once in the static block. It stays null if the lookup failed, and no later lookup
     * is attempted.
     */
    static Method zegoMediaPlayerVideoHandlerOnVideoFrameMethod = null;
    static Method zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod = null;
    /**
     * The capture, process, event-handler and traffic-control fields from here on start as null
     * and are filled on the first call that needs them. They stay null after a failed lookup, so
     * the next call tries again.
     */
    static Method CustomVideoCaptureOnStartMethod = null;
    static Method CustomVideoCaptureOnStopMethod = null;
    static Method CustomVideoProcessOnStartMethod = null;
    static Method CustomVideoProcessOnStopMethod = null;
    static Method CustomVideoRenderOnCapturedVideoFrameRawDataMethod = null;
    static Method CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod = null;
    static Method CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod = null;
    static Method OnPlayerVideoSizeChangedMethod = null;
    static Method OnPublishVideoSizeChangedMethod = null;
    static Method OnPublishVideoEncoderChangedMethod = null;
    static Method OnPlayerRenderVideoFirstFrameMethod = null;
    static Method OnPlayerRenderCameraVideoFirstFrameMethod = null;
    static Method OnPlayerRecvVideoFirstFrameMethod = null;
    static Method OnPlayerSyncRecvVideoFirstFrameMethod = null;
    static Method OnPlayerLowFpsWarningMethod = null;
    static Method OnRemoteCameraStateUpdateMethod = null;
    /**
     * Used only by the traffic-control call, which passes the shared trafficControlInfo rather
     * than the four raw numbers.
     */
    static Method CustomVideoCapturOnEncodedDataTrafficControl = null;
    static Method OnPublisherCapturedVideoFirstFrameMethod = null;
    static Method OnPublisherSendVideoFirstFrameMethod = null;
    static Method OnPublisherRenderVideoFirstFrameMethod = null;
    static Method OnCapturedUnprocessedRawDataMethod = null;
    static Method OnCapturedUnprocessedTextureDataMethod = null;
    /**
     * Unlike the other fields, this Method returns a value, a SurfaceTexture, which the matching
     * helper hands back to its caller.
     */
    static Method GetCustomVideoProcessInputSurfaceTexture = null;
    /**
     * Resolved eagerly against IZegoMediaPlayerTakeSnapshotCallback, which takes an int and a
     * Bitmap.
     */
    static Method CallMediaPlayerSnapshotMethod = null;



    static {
        // Runs when the class is first initialized, before any helper can be called. Each init
        // method catches its own lookup failure, so one missing method leaves only its own field
        // null and does not stop the lookups after it.
        initVideoFrameMethod();
        initCaptureVideoFrameRawDataMethod();
        initCustomVideoRenderRemoteFrameDataMethod();
        initCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod();
        initOnCapturedUnprocessedRawDataMethod();
        initOnCapturedUnprocessedTextureDataMethod();
        initOnGetSurfaceTextureMethod();
        initMediaPlayerSnapshotMethod();
    }

    private static void initVideoFrameMethod() {
        // The same name serves both overloads, so it is computed once. getDeclaredMethod then
        // tells the two apart by their parameter lists alone.
        String methodName = StringScrambler.scramble("").intern();
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // This four-argument lookup comes first. If it throws NoSuchMethodException, control
            // jumps to the catch and the five-argument lookup below never runs, leaving both
            // fields null.
            zegoMediaPlayerVideoHandlerOnVideoFrameMethod = IZegoMediaPlayerVideoHandler.class.getDeclaredMethod(methodName,
                    ZegoMediaPlayer.class, ByteBuffer[].class, int[].class, ZegoVideoFrameParam.class);

            // The overload that also takes a JSONObject of extra frame information.
            zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod = IZegoMediaPlayerVideoHandler.class.getDeclaredMethod(methodName,
                    ZegoMediaPlayer.class, ByteBuffer[].class, int[].class, ZegoVideoFrameParam.class, JSONObject.class);
        } catch (NoSuchMethodException | ClassNotFoundException e) {
        }
    }

    /**
     * Delivers one media-player video frame to o through whichever overloads were resolved. When
     * both exist, the handler receives the same frame twice: first without extraInfo, then with
     * it. When neither exists, nothing happens.
     */
    public static void callMediaVideoFrameMethod(Object o, ZegoMediaPlayer mediaPlayer, ByteBuffer[] byteBuffers, int[] intBuffer, ZegoVideoFrameParam param, JSONObject extraInfo) {
        try {
            // The null checks keep a failed lookup from causing a NullPointerException. Each
            // overload is tried on its own, so either one can be missing.
            if (zegoMediaPlayerVideoHandlerOnVideoFrameMethod != null) {
                zegoMediaPlayerVideoHandlerOnVideoFrameMethod.invoke(o, mediaPlayer, byteBuffers, intBuffer, param);
            }

            // extraInfo is passed through as given, including null, and is used only by this
            // overload.
            if (zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod != null) {
                zegoMediaPlayerVideoHandlerOnVideoFrameWithExtraInfoMethod.invoke(o, mediaPlayer, byteBuffers, intBuffer, param, extraInfo);
            }
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Resolves the capture-start method on first use and then invokes it on object for the given
     * publish channel. If the lookup throws, the invoke is skipped and the field stays null for a
     * retry next time.
     */
    public static void callCustomVideoCaptureOnStartMethod(Object object, ZegoPublishChannel channel) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The lookup happens only while the field is null. Once it succeeds, later calls skip
            // straight to invoke.
            if (CustomVideoCaptureOnStartMethod == null) {
                CustomVideoCaptureOnStartMethod = IZegoCustomVideoCaptureHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoPublishChannel.class);
            }
            // An exception thrown by the handler arrives wrapped in InvocationTargetException and
            // is caught below, so it never reaches the SDK caller.
            CustomVideoCaptureOnStartMethod.invoke(object, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
        }
    }

    /**
     * Same lazy resolve-then-invoke pattern as the start call, against
     * IZegoCustomVideoCaptureHandler and a ZegoPublishChannel argument.
     */
    public static void callCustomVideoCaptureOnStopMethod(Object object, ZegoPublishChannel channel) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (CustomVideoCaptureOnStopMethod == null) {
                CustomVideoCaptureOnStopMethod = IZegoCustomVideoCaptureHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoPublishChannel.class);
            }
            CustomVideoCaptureOnStopMethod.invoke(object, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
        }
    }

    /**
     * Same lazy pattern, but the method is declared on IZegoCustomVideoProcessHandler.
     */
    public static void callCustomVideoProcessOnStartMethod(Object object, ZegoPublishChannel channel) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (CustomVideoProcessOnStartMethod == null) {
                CustomVideoProcessOnStartMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoPublishChannel.class);
            }
            CustomVideoProcessOnStartMethod.invoke(object, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
        }
    }

    /**
     * The stop counterpart of the process start call, with the same caching and the same swallowed
     * failures.
     */
    public static void callCustomVideoProcessOnStopMethod(Object object, ZegoPublishChannel channel) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (CustomVideoProcessOnStopMethod == null) {
                CustomVideoProcessOnStopMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoPublishChannel.class);
            }
            CustomVideoProcessOnStopMethod.invoke(object, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
        }
    }

    /**
     * Eager lookup of the render-handler method that receives locally captured raw frames: plane
     * buffers, plane lengths, frame parameters, flip mode and channel.
     */
    private static void initCaptureVideoFrameRawDataMethod() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            CustomVideoRenderOnCapturedVideoFrameRawDataMethod = IZegoCustomVideoRenderHandler.class.getDeclaredMethod(StringScrambler.scramble("").intern(),
                    ByteBuffer[].class, int[].class, ZegoVideoFrameParam.class, ZegoVideoFlipMode.class, ZegoPublishChannel.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
    }

    /**
     * Forwards a captured raw frame to the render handler. Because the lookup is done eagerly, a
     * null field here means it failed at class load, and the call returns without retrying.
     */
    public static void callCustomVideoRenderOnCapturedVideoFrameRawDataMethod(Object object, ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, ZegoVideoFlipMode flipMode, ZegoPublishChannel channel) {
        try {
            // This early return is the only guard, since the catch below does not cover a null
            // Method.
            if (CustomVideoRenderOnCapturedVideoFrameRawDataMethod == null) {
                return;
            }
            CustomVideoRenderOnCapturedVideoFrameRawDataMethod.invoke(object, data, dataLength, param, flipMode, channel);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Eager lookup of the render-handler method for decoded remote frames, which are identified by
     * a stream ID string instead of a publish channel.
     */
    private static void initCustomVideoRenderRemoteFrameDataMethod() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod = IZegoCustomVideoRenderHandler.class.getDeclaredMethod(StringScrambler.scramble("").intern(),
                    ByteBuffer[].class, int[].class, ZegoVideoFrameParam.class, String.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
    }

    /**
     * Forwards a decoded remote frame to object, or does nothing if the lookup failed at class
     * load.
     */
    public static void callCustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod(Object object, ByteBuffer[] data, int[] dataLength, ZegoVideoFrameParam param, String streamID) {
        try {
            if (CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod == null) {
                return;
            }
            CustomVideoRenderOnCustomVideoRenderRemoteFrameDataMethod.invoke(object, data, dataLength, param, streamID);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * The encoded-frame variant takes one ByteBuffer with an int length, not arrays of planes,
     * plus an encoded-frame parameter object, a long timestamp and a stream ID.
     */
    private static void initCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            // The primitive int.class and long.class must match the declared parameter types
            // exactly; Integer.class or Long.class would not be found.
            CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod = IZegoCustomVideoRenderHandler.class.getDeclaredMethod(StringScrambler.scramble("").intern(),
                    ByteBuffer.class, int.class, ZegoVideoEncodedFrameParam.class, long.class, String.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
    }

    /**
     * Hands one encoded remote frame to object. The int and long arguments are boxed for invoke
     * and unboxed again by reflection.
     */
    public static void callCustomVideoRenderOnRemoteVideoFrameEncodedDataMethod(Object object, ByteBuffer byteBuffer, int length, ZegoVideoEncodedFrameParam params, long referenceTimeMillisecond, String streamID) {
        try {
            if (CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod == null) {
                return;
            }
            CustomVideoRenderOnRemoteVideoFrameEncodedDataMethod.invoke(object, byteBuffer, length, params, referenceTimeMillisecond, streamID);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Lazily resolves an IZegoEventHandler method taking a stream ID, width and height, then
     * reports the played stream's new video size through it.
     */
    public static void callOnPlayerVideoSizeChangedMethod(Object object, String streamID, int width, int height) {
        try {
            if (OnPlayerVideoSizeChangedMethod == null) {
                // getDeclaredMethod on the interface finds only methods that IZegoEventHandler
                // itself declares, matched by name and exact parameter types.
                OnPlayerVideoSizeChangedMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), String.class, int.class, int.class);
            }
            OnPlayerVideoSizeChangedMethod.invoke(object, streamID, width, height);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Reports a new publish-side video size for a channel. The parameter order is width, height,
     * channel, which differs from the player variant's stream ID first.
     */
    public static void callOnPublisherVideoSizeChangedMethod(Object object, int width, int height, ZegoPublishChannel channel) {
        try {
            if (OnPublishVideoSizeChangedMethod == null) {
                OnPublishVideoSizeChangedMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), int.class, int.class, ZegoPublishChannel.class);
            }
            OnPublishVideoSizeChangedMethod.invoke(object, width, height, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Reports a publish encoder switch from fromCodecID to toCodecID on the given channel.
     */
    public static void callOnPublisherVideoEncoderChangedMethod(Object object, ZegoVideoCodecID fromCodecID, ZegoVideoCodecID toCodecID, ZegoPublishChannel channel) {
        try {
            if (OnPublishVideoEncoderChangedMethod == null) {
                OnPublishVideoEncoderChangedMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoVideoCodecID.class, ZegoVideoCodecID.class, ZegoPublishChannel.class);
            }
            OnPublishVideoEncoderChangedMethod.invoke(object, fromCodecID, toCodecID, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Several first-frame events share the signature of a single String stream ID. They are told
     * apart only by the scrambled name each one passes, and each keeps its own cache field.
     */
    public static void callOnPlayerRenderVideoFirstFrameMethod(Object object, String streamID) {
        try {
            if (OnPlayerRenderVideoFirstFrameMethod == null) {
                OnPlayerRenderVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), String.class);
            }
            OnPlayerRenderVideoFirstFrameMethod.invoke(object, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Same lazy pattern with a single stream ID, using its own cached Method.
     */
    public static void callOnPlayerRenderCameraVideoFirstFrameMethod(Object object, String streamID) {
        try {
            if (OnPlayerRenderCameraVideoFirstFrameMethod == null) {
                OnPlayerRenderCameraVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), String.class);
            }
            OnPlayerRenderCameraVideoFirstFrameMethod.invoke(object, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Same single-String lookup and invoke, cached separately from the other first-frame events.
     */
    public static void callOnPlayerRecvVideoFirstFrameMethod(Object object, String streamID) {
        try {
            if (OnPlayerRecvVideoFirstFrameMethod == null) {
                OnPlayerRecvVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), String.class);
            }
            OnPlayerRecvVideoFirstFrameMethod.invoke(object, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Dispatches the synchronized receive-first-frame event with a stream ID.
     */
    public static void callOnPlayerSyncRecvVideoFirstFrameMethod(Object object, String streamID) {
        try {
            if (OnPlayerSyncRecvVideoFirstFrameMethod == null) {
                // Unlike the other event lookups, this one searches the declared methods of the
                // handler object's own runtime class rather than IZegoEventHandler. The Method
                // found for the first object is then reused on every later call.
                OnPlayerSyncRecvVideoFirstFrameMethod = object.getClass().getDeclaredMethod(
                        StringScrambler.scramble("").intern(), String.class);
            }
            OnPlayerSyncRecvVideoFirstFrameMethod.invoke(object, streamID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Reports a low-frame-rate warning carrying a codec ID and a String identifier.
     */
    public static void callOnPlayerLowFpsWarningMethod(Object object, ZegoVideoCodecID codecID, String channelID) {
        try {
            if (OnPlayerLowFpsWarningMethod == null) {
                OnPlayerLowFpsWarningMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoVideoCodecID.class, String.class);
            }
            OnPlayerLowFpsWarningMethod.invoke(object, codecID, channelID);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Forwards a remote camera state change for a stream. The state is passed as the
     * ZegoRemoteDeviceState value the caller supplied.
     */
    public static void callOnRemoteCameraStateUpdateMethod(Object object, String streamID, ZegoRemoteDeviceState error) {
        try {
            if (OnRemoteCameraStateUpdateMethod == null) {
                OnRemoteCameraStateUpdateMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), String.class, ZegoRemoteDeviceState.class);
            }
            OnRemoteCameraStateUpdateMethod.invoke(object, streamID, error);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Turns four raw traffic-control numbers into the shared ZegoTrafficControlInfo and hands it,
     * with the channel, to the capture handler's lazily resolved method.
     */
    public static void callCustomVideoCaptureOnEncodedDataTrafficControlMethod(Object object, int maxWidth, int maxHeight, int maxFPS, int bitrate, ZegoPublishChannel channel) {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            if (CustomVideoCapturOnEncodedDataTrafficControl == null) {
                CustomVideoCapturOnEncodedDataTrafficControl = IZegoCustomVideoCaptureHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoTrafficControlInfo.class, ZegoPublishChannel.class);
            }
            // The fields are filled only after the lookup succeeds, so a failed lookup leaves the
            // shared object unchanged. For example, maxWidth 1280, maxHeight 720, maxFPS 15 and
            // bitrate 1200 set width 1280, height 720, fps 15 and bitrate 1200.
            trafficControlInfo.bitrate = bitrate;
            trafficControlInfo.fps = maxFPS;
            trafficControlInfo.height = maxHeight;
            trafficControlInfo.width = maxWidth;
            // The handler receives the shared instance itself, which the next call will overwrite.
            CustomVideoCapturOnEncodedDataTrafficControl.invoke(object, trafficControlInfo, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | ClassNotFoundException e) {
        }
    }

    /**
     * Reports that the first captured frame on a channel arrived, using a lazily resolved method
     * that takes only the channel.
     */
    public static void callOnPublisherCapturedVideoFirstFrameMethod(Object object, ZegoPublishChannel channel) {
        try {
            if (OnPublisherCapturedVideoFirstFrameMethod == null) {
                OnPublisherCapturedVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoPublishChannel.class);
            }
            OnPublisherCapturedVideoFirstFrameMethod.invoke(object, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Same channel-only signature, with its own cache field.
     */
    public static void callOnPublisherRenderVideoFirstFrameMethod(Object object, ZegoPublishChannel channel) {
        try {
            if (OnPublisherRenderVideoFirstFrameMethod == null) {
                OnPublisherRenderVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoPublishChannel.class);
            }
            OnPublisherRenderVideoFirstFrameMethod.invoke(object, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Same channel-only lookup and invoke for the send-first-frame event.
     */
    public static void callOnPublisherSendVideoFirstFrameMethod(Object object, ZegoPublishChannel channel) {
        try {
            if (OnPublisherSendVideoFirstFrameMethod == null) {
                OnPublisherSendVideoFirstFrameMethod = IZegoEventHandler.class.getDeclaredMethod(
                        StringScrambler.scramble("").intern(), ZegoPublishChannel.class);
            }
            OnPublisherSendVideoFirstFrameMethod.invoke(object, channel);
        } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Eager lookup on the process handler for unprocessed raw frames. Note that this one takes a
     * single ByteBuffer but an int[] of lengths.
     */
    private static void initOnCapturedUnprocessedRawDataMethod() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            OnCapturedUnprocessedRawDataMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod(StringScrambler.scramble("").intern(),
                    ByteBuffer.class, int[].class, ZegoVideoFrameParam.class, long.class, ZegoPublishChannel.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
    }

    /**
     * Passes an unprocessed raw frame, with its timestamp and channel, to the process handler, or
     * returns at once if the lookup failed at class load.
     */
    public static void onCapturedUnprocessedRawData(Object object, ByteBuffer data, int[] dataLength, ZegoVideoFrameParam param, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        try {
            if (OnCapturedUnprocessedRawDataMethod == null) {
                return;
            }
            OnCapturedUnprocessedRawDataMethod.invoke(object, data, dataLength, param, referenceTimeMillisecond, channel);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Eager lookup for the texture form of unprocessed frames: three ints (texture ID, width,
     * height), a long timestamp and a channel.
     */
    private static void initOnCapturedUnprocessedTextureDataMethod() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            OnCapturedUnprocessedTextureDataMethod = IZegoCustomVideoProcessHandler.class.getDeclaredMethod(StringScrambler.scramble("").intern(),
                    int.class, int.class, int.class, long.class, ZegoPublishChannel.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
    }

    /**
     * Forwards the texture ID and size rather than pixel data. The ints and long are boxed for
     * invoke and unboxed by reflection.
     */
    public static void onCapturedUnprocessedTextureData(Object object, int textureID, int width, int height, long referenceTimeMillisecond, ZegoPublishChannel channel) {
        try {
            if (OnCapturedUnprocessedTextureDataMethod == null) {
                return;
            }
            OnCapturedUnprocessedTextureDataMethod.invoke(object, textureID, width, height, referenceTimeMillisecond, channel);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }

    /**
     * Eager lookup of the process-handler method that supplies an input SurfaceTexture for a
     * width, height and channel.
     */
    private static void initOnGetSurfaceTextureMethod() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            GetCustomVideoProcessInputSurfaceTexture = IZegoCustomVideoProcessHandler.class.getDeclaredMethod(StringScrambler.scramble("").intern(),
                    int.class, int.class, ZegoPublishChannel.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
    }

    /**
     * Asks the process handler for its input SurfaceTexture. It returns null when the lookup
     * failed at load, when the handler returns null, or when anything at all is thrown.
     */
    public static SurfaceTexture getCustomVideoProcessInputSurfaceTexture(Object object, int width, int height, ZegoPublishChannel channel) {
        try {
            if (GetCustomVideoProcessInputSurfaceTexture == null) {
                return null;
            }
            // The cast runs inside the try, so a handler result that is not a SurfaceTexture is
            // caught by the Throwable handler and ends in a null return.
            return (SurfaceTexture) GetCustomVideoProcessInputSurfaceTexture.invoke(object, width, height, channel);
        } catch (Throwable e) {
        }

        // Reached only after an exception was swallowed, so a null result does not say which
        // failure happened.
        return null;
    }

    /**
     * Eager lookup of the snapshot callback method, which takes an int and a Bitmap.
     */
    private static void initMediaPlayerSnapshotMethod() {
        try {
            if (false) {
                throw (ClassNotFoundException) null;
            }
            CallMediaPlayerSnapshotMethod = IZegoMediaPlayerTakeSnapshotCallback.class.getDeclaredMethod(StringScrambler.scramble("").intern(),
                    int.class, Bitmap.class);
        } catch (ClassNotFoundException | NoSuchMethodException e) {
        }
    }

    /**
     * Delivers a media-player snapshot to object: the int index and Bitmap are passed through as
     * given. If the method was not resolved at class load, the call does nothing.
     */
    public static void callMediaPlayerSnapshotMethod(Object object, int index, Bitmap image) {
        try {
            if (CallMediaPlayerSnapshotMethod == null) {
                return;
            }
            CallMediaPlayerSnapshotMethod.invoke(object, index, image);
        } catch (IllegalAccessException | InvocationTargetException e) {
        }
    }
}
