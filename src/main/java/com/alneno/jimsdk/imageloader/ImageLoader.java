/*
 * Front door for image loading: a lazily created singleton builds LoaderOptions from a resource
 * id, file or URL, and forwards loads and pause, resume and stop calls to a static
 * ILoaderStrategy, which the static initializer sets to a GlideLoader. A load uses the strategy
 * carried by its options if one is set, otherwise the shared static one. The URL builders pass
 * URLs that lack a given prefix through NetFilePathConvertor before wrapping them. release only
 * asks the shared strategy to release; it clears neither instance nor strategy.
 */
package com.alneno.jimsdk.imageloader;

import android.content.Context;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.jimsdk.imageloader.glide.GlideLoader;
import com.alneno.jimsdk.utils.NetFilePathConvertor;

import java.io.File;

/**
 * 图片加载管理类根据不同的 option 调用不同的加载策略执行加载
 */

public class ImageLoader {

    //单例模式
    public static volatile ImageLoader instance = null;

    /**
     * Public and non-final, so it can be reassigned or set to null from outside; checkStrategy
     * guards the paths that depend on it.
     */
    public static ILoaderStrategy strategy;

    static {
        strategy = new GlideLoader();
    }

    /**
     * 获取ImageLoader实例
     */
    public static ImageLoader getInstance() {
        // Double-checked locking: the volatile instance field makes the second check inside the
        // lock see a fully built object.
        if (instance == null) {
            synchronized (ImageLoader.class) {
                if (instance == null) {
                    instance = new ImageLoader();
                }
            }
        }
        return instance;
    }

    /**
     * Static and a no-op when strategy is null; the strategy itself stays in place, so later loads
     * keep using it.
     */
    public static void release () {
        if (strategy!=null) {
            strategy.release();
        }
    }

    public final void checkStrategy() {
        if (strategy == null) {
            throw new NullPointerException(StringScrambler.scramble("").intern());
        }
    }

    /**
     * 加载图片，最终还是会调用到实际的加载策略类
     */
    public void load(LoaderOptions options) {
        // A per-request strategy takes precedence, and checkStrategy runs only on the fallback
        // path, so such a load works even when the shared strategy is null.
        if (options.getLoaderStrategy() != null) {
            options.getLoaderStrategy().load(options);
        } else {
            checkStrategy();
            strategy.load(options);
        }
    }

    //暂停所有 Request 请求
    public void pauseRequests(Context context) {
        checkStrategy();
        strategy.pauseRequests(context);
    }

    //恢复所有 Request 请求
    public void resumeRequests(Context context) {
        checkStrategy();
        strategy.resumeRequests(context);
    }

    //停止所有 Request 请求
    public void stopRequests(Context context) {
        checkStrategy();
        strategy.stopRequests(context);
    }

    /**
     * fromResource and fromFile attach no strategy, so load falls back to the shared one;
     * load(path, true) attaches it explicitly instead.
     */
    public LoaderOptions fromResource(int resId) {
        return new LoaderOptions(resId);
    }

    public LoaderOptions fromFile(File file) {
        return new LoaderOptions(file);
    }

    public LoaderOptions fromUrl(String url) {
        // URLs that already start with the prefix are kept unchanged, all others are rewritten by
        // resolveUrl, and a null URL goes straight into LoaderOptions.
        if(url != null && !url.startsWith(StringScrambler.scramble("").intern())){
            url = NetFilePathConvertor.getInstance().resolveUrl(url);
        }
        return new LoaderOptions(url).setLoaderStrategy(strategy);
    }

    public LoaderOptions fromUrlFiltered(String url,boolean filterUrl) {
        // Same as fromUrl, except that filterUrl set to true skips the rewrite entirely.
        if(!filterUrl && url != null && !url.startsWith(StringScrambler.scramble("").intern())){
            url = NetFilePathConvertor.getInstance().resolveUrl(url);
        }
        return new LoaderOptions(url).setLoaderStrategy(strategy);
    }

    /**
     * @param local true 为本地文件路径，否则为网络地址
     */
    public LoaderOptions load(String path, boolean local) {
        // The File constructor throws NullPointerException for a null path, so a local load needs
        // a non-null path.
        if (local) {
            return fromFile(new File(path)).setLoaderStrategy(strategy);
        }
        return fromUrl(path);
    }
}
