/*
 * Turns video frames that arrive on an Android SurfaceTexture into a 2D texture whose id can be
 * handed to Unity. Frames land in an OES texture owned by a SurfaceTexture, which is either
 * created here or adopted from a texture pack. Each update call latches the newest frame and
 * lazily builds a 2D texture plus framebuffer at the view size. It then draws the OES texture into
 * that framebuffer using the current frame size, view size and view mode. Size changes only raise
 * a flag, so the render targets are rebuilt on the next update, which must run on the thread
 * holding the GL context.
 */
package im.zego.zegoexpress;

import android.annotation.TargetApi;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;
import android.view.TextureView;

import apkmanager.stringen.v1.StringScrambler;

import im.zego.zegoexpress.ve_gl.EglBase;
import im.zego.zegoexpress.ve_gl.GlRectDrawer;

import java.nio.ByteBuffer;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Also serves as a TextureView listener; there, a destroyed or resized view drops only the Unity
 * texture and framebuffer, never the SurfaceTexture.
 */
@TargetApi(Build.VERSION_CODES.KITKAT)
public class ZegoUnityAndroidRenderer implements TextureView.SurfaceTextureListener,
        SurfaceTexture.OnFrameAvailableListener{
    private static final String TAG = "";

    private EglBase eglBase;
    private GlRectDrawer drawer;

    /**
     * Frame size is the source video and view size is the target texture; these are volatile so
     * values written by updateVideoSize on another thread are seen by the render call.
     */
    private volatile int mFrameWidth = 640;
    private volatile int mFrameHeight = 360;
    private volatile int mViewWidth = 640;
    private volatile int mViewHeight = 360;


    private HandlerThread mThread = null;
    private Handler mHandler = null;

    private TextureView mTextureView = null;
    private SurfaceTexture mSurfaceTexture = null;
    /**
     * Column-major 4x4 matrix refilled from the SurfaceTexture on every update.
     */
    private float [] mTransMatrix = new float[16];

    /**
     * -1 means unset; getSurfaceTexture and setTexturePack do nothing until setESVer supplies a
     * value.
     */
    private int esVersion = -1;
    /**
     * Passed to configCanvas on each draw; uninit restores the default of 2.
     */
    private volatile int viewMode = 2;
    private int channel = -1;
    private ConcurrentLinkedQueue<SideInfo> mSideInfoQueue = null;
    private int mDataLen = 10;
    private final static int MAX_POOL_SIZE = 3;
    private Object q_lock_ = new Object();
    private Object q_lock_params = new Object();

    /**
     * Raised by onFrameAvailable and cleared at the start of each update.
     */
    volatile int is_frame_available_ = 0;
    private ZegoUnityTexture2D mUnityTexture = null;
    private ZegoUnityTextureOES mTextureOES = null;
    /**
     * Raised by updateVideoSize and consumed by the next update, which then rebuilds the render
     * targets.
     */
    volatile boolean recreate_texture_ = false;
    /**
     * Stays 0 until the first update builds the 2D texture, and changes whenever the texture is
     * rebuilt.
     */
    volatile int  unityTextureId = 0;
    volatile boolean is_init_ = false;
    private int seq_ = -1;


    public  static  class SideInfo {
        int srcWidth;
        int srcHeight;
        public long timeStampNs;
        public ByteBuffer buffer;
    }

    /**
     * Releases only the render targets, keeping the SurfaceTexture and OES texture, so the next
     * update rebuilds them at the current view size.
     */
    private void releaseSurfaceSafe(){
        if (mUnityTexture != null) {
            mUnityTexture.destory();
            mUnityTexture = null;
        }

        if (mFBO != null) {
            mFBO.destroy();
            mFBO = null;
        }
    }

    /**
     * The listener is detached before release so no further frame callbacks reach this object.
     */
    private void releaseTexture() {
        if (mSurfaceTexture != null) {
            Log.d(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), mSurfaceTexture.toString(), Thread.currentThread().getName()));
            mSurfaceTexture.setOnFrameAvailableListener(null);
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }

        if (mTextureOES != null) {
            mTextureOES.destory();
            mTextureOES = null;
        }

        if (mFBO != null) {
            mFBO.destroy();
            mFBO = null;
        }

        if (mUnityTexture != null) {
            mUnityTexture.destory();
            mUnityTexture = null;
        }
    }

    public int getSeq() {
        return seq_;
    }

    /**
     * Returns null before init or before an ES version is set; otherwise creates the
     * SurfaceTexture once and returns that same instance on later calls.
     */
    public SurfaceTexture getSurfaceTexture(){
        if(!is_init_){
            return null;
        }
        if(mSurfaceTexture != null){
            return mSurfaceTexture;
        }
        if(esVersion == -1)
            return null;

        // The OES texture starts with zero size; the SurfaceTexture is bound to its texture id.
        mTextureOES = new ZegoUnityTextureOES(null,  0 ,  0 , esVersion);
        mSurfaceTexture = new SurfaceTexture(mTextureOES.getTextureID());
        mSurfaceTexture.setOnFrameAvailableListener(this);

        Log.d(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), mSurfaceTexture.toString(), Thread.currentThread().getName()));
        return mSurfaceTexture;
    }



    public int getTextureID(){
        return unityTextureId;
    }

    /**
     * Only marks the renderer usable and records the channel; no GL objects are created here.
     */
    public void init(int channel){
        is_init_ = true;
        this.channel = channel;
    }


    @Override
    public void onFrameAvailable(SurfaceTexture surfaceTexture) {
        is_frame_available_ = 1;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
        Log.d(StringScrambler.scramble("").intern(),String.format(StringScrambler.scramble("").intern(), i, i1));
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        Log.d(StringScrambler.scramble("").intern(),String.format(StringScrambler.scramble("").intern()));
        releaseSurfaceSafe();
        // Returning false leaves releasing the SurfaceTexture to this class, through uninit.
        return false;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
        Log.d(StringScrambler.scramble("").intern(),String.format(StringScrambler.scramble("").intern(), i, i1));
        releaseSurfaceSafe();
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
        Log.d(StringScrambler.scramble("").intern(),String.format(StringScrambler.scramble("").intern()));
    }

    public void setESVer(int esVer){
        this.esVersion = esVer;
    }

    public void setSeq(int seq) {
        this.seq_ = seq;
    }

    /**
     * Adopts an OES texture and SurfaceTexture made elsewhere. The call is ignored before init,
     * when both are already present, or when no ES version is set.
     */
    public  void setTexturePack(ZegoUnityTexturePack pack) {
        String message = String.format(StringScrambler.scramble("").intern(), channel);
        String tag = StringScrambler.scramble("").intern();
        Log.d(tag, message);
        if(!is_init_){
            Log.d(tag, StringScrambler.scramble("").intern());
            return;
        }

        if (mSurfaceTexture != null && mTextureOES != null) {
            Log.d(tag, StringScrambler.scramble("").intern());
            return;
        }
        if(esVersion == -1) {
            Log.d(tag, StringScrambler.scramble("").intern());
            return;
        }

        this.mTextureOES = pack.oesTexture;
        this.mSurfaceTexture = pack.surfaceTexture;
        // The pack may carry no SurfaceTexture, in which case no frame listener is registered.
        if (this.mSurfaceTexture != null) {
            this.mSurfaceTexture.setOnFrameAvailableListener(this);
        }
        Log.d(tag,String.format(StringScrambler.scramble("").intern(), channel, String.valueOf(mSurfaceTexture), Thread.currentThread().getName()));
    }

    public void setViewMode(int viewMode){
        Log.d(StringScrambler.scramble("").intern(),String.format(StringScrambler.scramble("").intern(), viewMode));
        this.viewMode = viewMode;
    }

    /**
     * Always returns 0 after a full release and a reset of sizes and mode to their defaults.
     */
    public int uninit(){
        is_init_ = false;
        releaseTexture();

        mFrameWidth = 640;
        mFrameHeight = 360;
        mViewWidth = 640;
        mViewHeight = 360;
        viewMode = 2;
        return 0;
    }

    private ZegoUnityFBO mFBO;

    /**
     * Must run on the GL thread, since updateTexImage latches the newest frame into the OES
     * texture bound to the current context.
     */
    public void updateSurfaceTexture(){
        if(!is_init_){
            return;
        }

        if(mSurfaceTexture == null){
            return;
        }
        is_frame_available_ = 0;
        mSurfaceTexture.updateTexImage();

        // Example: after updateVideoSize(1280, 720, 1920, 1080), this branch drops the 640x360
        // texture and the next block builds a 1920x1080 one with a new id, which callers must
        // re-read through getTextureID.
        if(recreate_texture_){
            recreate_texture_ = false;
            Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            releaseSurfaceSafe();
        }

        if(mUnityTexture == null){
            mUnityTexture = new ZegoUnityTexture2D(null, mViewWidth, mViewHeight,  1);
            unityTextureId = mUnityTexture.getTextureID();
            Log.d(StringScrambler.scramble("").intern(),String.format(StringScrambler.scramble("").intern(), channel, unityTextureId, mViewWidth, mViewHeight));
            //create fbo
            mFBO = new ZegoUnityFBO(mUnityTexture, 1);
        }

        // Read after updateTexImage, because the matrix describes the frame just latched.
        mSurfaceTexture.getTransformMatrix(mTransMatrix);
        // Drawing between FBOBegin and FBOEnd targets the framebuffer built around the Unity
        // texture.
        mFBO.FBOBegin();

        // Gives the drawer both sizes and the mode so it can fit the frame into the view.
        mTextureOES.configCanvas(mFrameWidth, mFrameHeight, mViewWidth, mViewHeight, viewMode);

        // Viewport matches the target texture, which was created at the view size.
        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        ZegoUnityUtils.checkGlError(StringScrambler.scramble("").intern());
        mTextureOES.draw(mTransMatrix);

        mFBO.FBOEnd();
    }

    //update for es ver ge 3.0
    public void updateSurfaceTextureES3(){
        // Same sequence as updateSurfaceTexture, differing only in the ES3 error check and the
        // drawES3 call; changes to one should be mirrored in the other.
        if(!is_init_){
            return;
        }

        if(mSurfaceTexture == null){
            return;
        }
        is_frame_available_ = 0;
        mSurfaceTexture.updateTexImage();

        if(recreate_texture_){
            recreate_texture_ = false;
            Log.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            releaseSurfaceSafe();
        }

        if(mUnityTexture == null){
            mUnityTexture = new ZegoUnityTexture2D(null, mViewWidth, mViewHeight,  1);
            unityTextureId = mUnityTexture.getTextureID();
            Log.d(StringScrambler.scramble("").intern(),String.format(StringScrambler.scramble("").intern(), channel, unityTextureId, mViewWidth, mViewHeight));
            //create fbo
            mFBO = new ZegoUnityFBO(mUnityTexture, 1);
        }

        mSurfaceTexture.getTransformMatrix(mTransMatrix);
        mFBO.FBOBegin();

        mTextureOES.configCanvas(mFrameWidth, mFrameHeight, mViewWidth, mViewHeight, viewMode);

        GLES20.glViewport(0, 0, mViewWidth, mViewHeight);
        ZegoUnityUtils.checkGlErrorES3(StringScrambler.scramble("").intern());
        mTextureOES.drawES3(mTransMatrix);

        mFBO.FBOEnd();
    }


    public void updateVideoSize(int video_w, int video_h, int view_w, int view_h){
        // Any non-positive dimension rejects the whole update and keeps the previous sizes.
        if (video_w <= 0 || video_h <=0 || view_w <= 0 || view_h <= 0) {
            Log.d(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern()));
            return;
        }

        // Unchanged sizes return early, so repeated calls with the same values never force a
        // texture rebuild.
        if(mFrameWidth == video_w && mFrameHeight == video_h && mViewWidth == view_w && mViewHeight == view_h){
            return;
        }
        recreate_texture_ = true;
        mFrameWidth = video_w;
        mFrameHeight = video_h;
        mViewWidth = view_w;
        mViewHeight = view_h;
        Log.d(StringScrambler.scramble("").intern(), String.format(StringScrambler.scramble("").intern(), video_w, video_h, view_w, view_h));

    }

}
