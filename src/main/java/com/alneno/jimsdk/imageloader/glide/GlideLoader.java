/*
 * Implements ILoaderStrategy with Glide. load picks a RequestManager: the view's own when the
 * target view has a Context, otherwise a lazily created one bound to the Application. It then
 * takes exactly one source in a fixed order of URL, file, resource id, generic model and finally
 * an empty string. Size, scaling, placeholders, error images, corners, caching and circle crop are
 * layered onto the builder before it is started into the ImageView. Pause, resume and stop act on
 * Glide.with(context), and release drops the cached application-wide manager.
 */
package com.alneno.jimsdk.imageloader.glide;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import apkmanager.stringen.v1.StringScrambler;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory;
import com.alneno.jimsdk.imageloader.ILoaderStrategy;
import com.alneno.jimsdk.imageloader.LoaderOptions;
import com.alneno.jimsdk.imageloader.LoaderUtils;

/**
 * Glide 加载策略类
 */
public class GlideLoader implements ILoaderStrategy {

    //是否开启调试日志模式
    public boolean debugLogging;
    // A Transition that performs a cross fade between two Drawables
    public DrawableCrossFadeFactory crossFadeFactory;

    /**
     * Static, so it is shared by every GlideLoader; volatile so that the double-checked locking in
     * getRequestManager is sound.
     */
    public static volatile RequestManager requestManager;

    public GlideLoader() {
        crossFadeFactory = new DrawableCrossFadeFactory.Builder(200).setCrossFadeEnabled(true).build();
    }

    public static RequestManager getRequestManager() {
        if (requestManager == null) {
            synchronized (GlideLoader.class) {
                if (requestManager == null) {
                    // Bound to the Application returned by LoaderUtils, so requests made through
                    // it follow the app's lifetime rather than any Activity's.
                    requestManager = Glide.with(LoaderUtils.getApplication());
                }
            }
        }
        return requestManager;
    }

    /**
     * 恢复所有 Request 请求
     */
    @Override
    public void resumeRequests(Context context) {
        logDebug(StringScrambler.scramble("").intern());
        // A null context is a no-op; otherwise this acts on the RequestManager that Glide ties to
        // that context, not necessarily the cached application-wide one.
        if (context == null) {
            return;
        }
        Glide.with(context).resumeRequests();
    }

    /**
     * 暂停所有 Request 请求
     */
    @Override
    public void pauseRequests(Context context) {
        logDebug(StringScrambler.scramble("").intern());
        if (context == null) {
            return;
        }
        Glide.with(context).pauseRequests();
    }

    /**
     * Glide 开始加载图片
     */
    @Override
    public void load(final LoaderOptions options) {
        RequestManager requestManager;
        // A view with a Context gets a lifecycle-bound manager; loads without a usable view fall
        // back to the application-wide one.
        if (options.getTargetView() != null && options.getTargetView().getContext()!=null) {
            requestManager = getRequestManagerForView(options.getTargetView());
        } else {
            requestManager = getRequestManager();
        }

        RequestBuilder<Drawable> requestBuilder;
        // The first non-empty source wins, so options holding both a URL and a resource id load
        // only the URL; with no source at all, an empty string is loaded rather than failing
        // early.
        if (!TextUtils.isEmpty(options.getUrl())) {
            logDebug(StringScrambler.scramble("").intern() + options.getUrl());
            requestBuilder =requestManager.asDrawable().load(options.getUrl());
        } else if (options.getFile() !=null) {
            requestBuilder =requestManager.asDrawable().load(options.getFile());
            logDebug(StringScrambler.scramble("").intern() + options.getFile());
        } else if (options.getResourceId() !=0) {
            requestBuilder =requestManager.asDrawable().load(options.getResourceId());
            logDebug(StringScrambler.scramble("").intern() + options.getResourceId());
        }else if (options.getModel()!=null){
            requestBuilder =requestManager.asDrawable().load(options.getModel());
            logDebug(StringScrambler.scramble("").intern() + options.getModel());
        } else {
            requestBuilder =requestManager.asDrawable().load("");
        }
        if (requestBuilder==null) {
            throw new NullPointerException(StringScrambler.scramble("").intern());
        }
        // Resizing needs both dimensions; for example width 100 with height 0 skips the override
        // and keeps Glide's default sizing.
        if(options.getHeight()>0 && options.getWidth()>0){
            logDebug(String.format(StringScrambler.scramble("").intern(),
                    options.getWidth(),options.getHeight()));
            requestBuilder.override(options.getWidth(),options.getHeight());
        }

        // fitCenter wins when both scaling flags are set.
        if (options.isFitCenter()){
            logDebug(StringScrambler.scramble("").intern());
            requestBuilder.fitCenter();
        } else if(options.isCenterCrop()){
            logDebug(StringScrambler.scramble("").intern());
            requestBuilder.centerCrop();
        }
        //绑定占位图
        int placeholderId = options.getPlaceholderId();
        String placeholderLog = StringScrambler.scramble("").intern();
        // A resource id and a Drawable may both be given; the Drawable is applied second and
        // replaces the id on the builder, and the error images below follow the same pattern.
        if (placeholderId != 0) {
            logDebug(placeholderLog + options.getPlaceholderId());
            requestBuilder.placeholder(options.getPlaceholderId());
        }
        if (options.getPlaceholder() !=null) {
            logDebug(placeholderLog + options.getPlaceholder());
            requestBuilder.placeholder(options.getPlaceholder());
        }
        //绑定失败后的加载图片
        int errorId = options.getErrorId();
        String errorLog = StringScrambler.scramble("").intern();
        if (errorId != 0) {
            logDebug(errorLog + options.getErrorId());
            requestBuilder.error(options.getErrorId());
        }
        if (options.getError() !=null) {
            logDebug(errorLog + options.getError());
            requestBuilder.error(options.getError());
        }
        // The radius is truncated to an int, for example 8.7 becomes 8; with centerCrop set, the
        // crop runs before the corners are rounded.
        if(options.getCornerRadius()!=0){
            logDebug(StringScrambler.scramble("").intern() + options.getCornerRadius());
            if(options.isCenterCrop()){
                requestBuilder.transform(new CenterCrop(),new RoundedCorners((int) options.getCornerRadius()));
            }else{
                requestBuilder.transform(new RoundedCorners((int) options.getCornerRadius()));//圆角
            }
        }
        // Disk caching is set to AUTOMATIC only when enabled; otherwise the builder keeps Glide's
        // default.
        if(options.isDiskCacheEnabled()){
            requestBuilder.apply(new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    );
        }
        //圆形头像
        if(options.isCircle()){
            // CircleCrop
            requestBuilder.apply(RequestOptions.bitmapTransform(new CircleCrop()));
        }
        // URLs ending with a given suffix are cached on disk only as decoded resources and skip
        // the memory cache.
        if (!TextUtils.isEmpty(options.getUrl()) && options.getUrl().endsWith(StringScrambler.scramble("").intern())) {
            requestBuilder.diskCacheStrategy(DiskCacheStrategy.RESOURCE).skipMemoryCache(true);
        }
        // Only ImageView targets are supported; any other target, including null, throws
        // IllegalArgumentException after the builder has been configured.
        if (options.getTargetView() instanceof ImageView) {//targetView
            logDebug(StringScrambler.scramble("").intern());
            try {
                requestBuilder.listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide continue its normal failure handling, such as
                        // showing the error image.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // The drawable is set by hand only while the host Activity is neither
                        // finishing nor destroyed; returning false on every path still lets Glide
                        // deliver the resource to its ImageView target.
                        View targetView = options.getTargetView();
                        if (targetView==null ||  targetView.getContext() == null) {
                            return false;
                        } else if(targetView.getContext() instanceof Activity)  {
                            Activity activity = (Activity) targetView.getContext();
                            if (activity.isFinishing()|| activity.isDestroyed()) {
                                    // Activity running state check
                                return false;
                            }
                        }
                        if (targetView instanceof ImageView) {
                            ((ImageView) targetView).setImageDrawable(resource);
                        }
                        return false;
                    }
                }).into((ImageView) options.getTargetView());
            } catch (Exception e) {
                // Exceptions from into, such as Glide rejecting a call made off the main thread,
                // are printed and swallowed, so the caller sees no error.
                e.printStackTrace();
                return;
            }
        } else {
            throw new IllegalArgumentException(StringScrambler.scramble("").intern());
        }
    }

    /**
     * 停止所有 Request 请求
     */
    @Override
    public void stopRequests(Context context) {
        if (context == null) {
            return;
        }
        // Calls the lifecycle onStop of that context's RequestManager directly, which pauses its
        // requests until resumeRequests or the next lifecycle start.
        Glide.with(context).onStop();
    }

    /**
     * 利用 target ImageView 的 Context 而不是应用程序的是因为Glide
     * 需要将RequestManager绑定到Activity或Fragment的生命周期上。
     * 以便可以合理的根据Activity或Fragment的生命周期来管理图片加载请求。
     * 如果您是在子线程中或者是在ApplicationContext中使用Glide
     * 那Glide就无法合理地管理图片加载请求，这时Glide会将所有图片的加载都以ApplicationContext的形式进行
     */
    public final RequestManager getRequestManagerForView(View target) {
        return Glide.with(target);
    }

    /**
     * 日志打印
     */
    public final void logDebug(String message) {
        // Logging is off unless debugLogging is set, since the boolean field defaults to false.
        if (!debugLogging) {
            return;
        }
        Log.d(StringScrambler.scramble("").intern(), message);
    }

    @Override
    public void release() {
        // Only the cached static manager is cleared; requests already made keep running, and the
        // next getRequestManager call builds a fresh one.
        requestManager = null;
    }
}
