/*
 * Collects one image request as a fluent builder. A constructor picks the source, and chained
 * setters fill display options, each returning this. into() records the target and passes the
 * whole object to ImageLoader's load; the getters expose every setting to whatever performs the
 * load. Several aliases set the same field, so the last call wins.
 */
package com.alneno.jimsdk.imageloader;

import android.graphics.drawable.Drawable;
import android.view.View;

import java.io.File;

/**
 * 一次图片加载的参数，into() 时交给加载策略执行
 */
public class LoaderOptions {

    private String url;
    private File file;
    private int resourceId;
    private Object model;
    private View targetView;
    private int placeholderId;
    private Drawable placeholder;
    private int errorId;
    private Drawable error;
    private int width;
    private int height;
    private float cornerRadius;
    private boolean centerCrop;
    private boolean fitCenter;
    private boolean circle;
    /**
     * Disk caching stays on unless diskCacheEnabled(false) is called.
     */
    private boolean diskCacheEnabled = true;
    private boolean crossFade;
    /**
     * A strategy set per request; into() does not use it itself, and it is held for
     * getLoaderStrategy.
     */
    private ILoaderStrategy loaderStrategy;

    /**
     * Each constructor sets only its own source field and leaves the others null or 0. Overloads
     * are picked by static type, so new LoaderOptions(5) takes the resource-id form, while an
     * Integer variable goes to the Object form.
     */
    public LoaderOptions(String url) {
        this.url = url;
    }

    public LoaderOptions(File file) {
        this.file = file;
    }

    public LoaderOptions(int resourceId) {
        this.resourceId = resourceId;
    }

    public LoaderOptions(Object model) {
        this.model = model;
    }

    /**
     * 设置目标控件并开始加载
     */
    public void into(Object target) {
        // A target that is not a View is ignored here, but the load still starts, with targetView
        // left as before (null unless an earlier into set it).
        if (target instanceof View) {
            this.targetView = (View) target;
        }
        ImageLoader.getInstance().load(this);
    }

    public LoaderOptions placeholder(int placeholderId) {
        this.placeholderId = placeholderId;
        return this;
    }

    public LoaderOptions placeholder(Drawable placeholder) {
        this.placeholder = placeholder;
        return this;
    }

    public LoaderOptions error(int errorId) {
        this.errorId = errorId;
        return this;
    }

    public LoaderOptions error(Drawable error) {
        this.error = error;
        return this;
    }

    public LoaderOptions override(int width, int height) {
        this.width = width;
        this.height = height;
        return this;
    }

    /**
     * centerCrop and fitCenter are separate flags, so both can be true at once; which one applies
     * is left to the strategy.
     */
    public LoaderOptions centerCrop(boolean centerCrop) {
        this.centerCrop = centerCrop;
        return this;
    }

    public LoaderOptions setCenterCrop(boolean centerCrop) {
        return centerCrop(centerCrop);
    }

    public LoaderOptions fitCenter(boolean fitCenter) {
        this.fitCenter = fitCenter;
        return this;
    }

    /**
     * The single setter behind setCornerRadius, radius, roundRadius, roundedCorners and
     * roundCorner(float).
     */
    public LoaderOptions cornerRadius(float radius) {
        this.cornerRadius = radius;
        return this;
    }

    public LoaderOptions setCornerRadius(float radius) {
        return cornerRadius(radius);
    }

    public LoaderOptions radius(float radius) {
        return cornerRadius(radius);
    }

    public LoaderOptions roundRadius(float radius) {
        return cornerRadius(radius);
    }

    public LoaderOptions roundedCorners(float radius) {
        return cornerRadius(radius);
    }

    /**
     * 圆形裁剪
     */
    public LoaderOptions circleCrop() {
        this.circle = true;
        return this;
    }

    /**
     * rounded, roundCorner(boolean) and round set the circle flag, not the corner radius; unlike
     * circleCrop, they can also clear it.
     */
    public LoaderOptions rounded(boolean circle) {
        this.circle = circle;
        return this;
    }

    public LoaderOptions roundCorner(boolean circle) {
        this.circle = circle;
        return this;
    }

    /**
     * The overload is picked by argument type: roundCorner(8) widens to float and sets a radius of
     * 8, while roundCorner(true) turns on circle cropping.
     */
    public LoaderOptions roundCorner(float radius) {
        return cornerRadius(radius);
    }

    public LoaderOptions round(boolean circle) {
        this.circle = circle;
        return this;
    }

    /**
     * 渐显动画
     */
    public LoaderOptions crossFade(boolean crossFade) {
        this.crossFade = crossFade;
        return this;
    }

    public boolean isCrossFade() {
        return crossFade;
    }

    public LoaderOptions diskCacheEnabled(boolean enabled) {
        this.diskCacheEnabled = enabled;
        return this;
    }

    public LoaderOptions setLoaderStrategy(ILoaderStrategy loaderStrategy) {
        this.loaderStrategy = loaderStrategy;
        return this;
    }

    public ILoaderStrategy getLoaderStrategy() {
        return loaderStrategy;
    }

    public String getUrl() {
        return url;
    }

    public File getFile() {
        return file;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Object getModel() {
        return model;
    }

    public View getTargetView() {
        return targetView;
    }

    public int getPlaceholderId() {
        return placeholderId;
    }

    public Drawable getPlaceholder() {
        return placeholder;
    }

    public int getErrorId() {
        return errorId;
    }

    public Drawable getError() {
        return error;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public float getCornerRadius() {
        return cornerRadius;
    }

    public boolean isCenterCrop() {
        return centerCrop;
    }

    public boolean isFitCenter() {
        return fitCenter;
    }

    public boolean isCircle() {
        return circle;
    }

    public boolean isDiskCacheEnabled() {
        return diskCacheEnabled;
    }
}
