/*
 * Configures and opens the PictureSelector gallery for picking images and mixed media, using Glide
 * to load images, Luban to compress and UCrop to crop. The permission-wrapped entry points go
 * through requestPermissionThen, which runs the matching pick method only after
 * MediaPickPermissionGate grants access and the activity is still alive. Every pick method starts
 * from buildSelectionModel, which sets the shared image engine, grid span and style, then adds its
 * own limits and result listener. The crop engines take their UCrop options from buildOptions,
 * which reuses createSelectorStyle for bar colours. Other helpers turn a LocalMedia into a File
 * and save one frame of a video as a JPEG in the cache directory.
 */
package com.alneno.mediapick;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.FileUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.luck.picture.lib.basic.PictureSelectionModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.engine.CropFileEngine;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.style.AlbumWindowStyle;
import com.luck.picture.lib.style.BottomNavBarStyle;
import com.luck.picture.lib.style.PictureSelectorStyle;
import com.luck.picture.lib.style.SelectMainStyle;
import com.luck.picture.lib.style.TitleBarStyle;
import com.luck.picture.lib.utils.DateUtils;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.luck.picture.lib.utils.StyleUtils;
import com.alneno.jimsdk.permissions.MediaPickPermissionGate;
import com.alneno.mediapick.utils.ImageLoaderUtils;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropImageEngine;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnNewCompressListener;
import top.zibin.luban.OnRenameListener;

/**
 * Holds only static helpers and nested engine classes and keeps no instance or static state, so
 * every call builds its models, styles and options from scratch.
 */
public class PictureSelectorUtil {

    /**
     * Compression engine handed to PictureSelector. It passes the source URIs to Luban and reports
     * each result through the key-value callback, keyed by the source.
     */
    public static class ImageFileCompressEngine implements CompressFileEngine {

        /**
         * The private constructor means only this class creates the engine, as pickImageCompressed
         * and pickImageCropped do.
         */
        private ImageFileCompressEngine() {
        }

        @Override
        public void onStartCompress(Context context, ArrayList<Uri> source,
                                    OnKeyValueResultCallbackListener call) {
            // ignoreBy(10) is the Luban threshold below which files are left as they are. launch()
            // runs asynchronously, and results arrive per file through the compress listener
            // rather than as a return value.
            Luban.with(context).load(source).ignoreBy(10)
                    .setRenameListener(new OnRenameListener() {
                        @Override
                        public String rename(String filePath) {
                            // The output name keeps the part of the original path from the last
                            // match of the scrambled marker onward, or a scrambled default when
                            // there is no match. That part is appended to a time-based name from
                            // DateUtils, so repeated compressions do not overwrite each other.
                            int indexOf = filePath.lastIndexOf(StringScrambler.scramble("").intern());
                            String postfix = indexOf != -1 ? filePath.substring(indexOf) : StringScrambler.scramble("").intern();
                            return DateUtils.getCreateFileName(StringScrambler.scramble("").intern()) + postfix;
                        }
                    })
                    .filter(new CompressionPredicate() {
                        @Override
                        public boolean apply(String path) {
                            // Because && binds tighter than ||, this reads as (local image URL) or
                            // (not a GIF). A remote GIF fails both branches and is skipped. A
                            // remote non-GIF still passes through the second branch.
                            return PictureMimeType.isUrlHasImage(path)
                                    && !PictureMimeType.isHasHttp(path)
                                    || !PictureMimeType.isUrlHasGif(path);
                        }
                    })
                    .setCompressListener(new OnNewCompressListener() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(String source, File compressFile) {
                            // The callback may be null, so both outcomes guard it. On success the
                            // absolute path of the compressed file is paired with its source key.
                            if (call != null) {
                                call.onCallback(source, compressFile.getAbsolutePath());
                            }
                        }

                        @Override
                        public void onError(String source, Throwable e) {
                            if (call != null) {
                                // On failure the source is still reported, with a null path. The
                                // selector can then tell that this file has no compressed output.
                                call.onCallback(source, null);
                            }
                        }
                    }).launch();
        }
    }

    /**
     * Crop engine that opens UCrop with the square options from getCropOptions and lets Glide load
     * images inside the crop screen.
     */
    public static class ImageFileCropEngine implements CropFileEngine {

        private ImageFileCropEngine() {
        }

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                                ArrayList<String> dataSource, int requestCode) {
            // Options are rebuilt on each crop, so getCropOutputDir runs again and recreates the
            // output folder if it was deleted.
            UCrop.Options options = getCropOptions(fragment.getContext());

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            // UCrop uses this engine both for thumbnails and for the full bitmap it crops. Both
            // paths go through Glide.
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    // Returns without loading when ImageLoaderUtils rejects the context, so Glide
                    // is not started against an unusable context.
                    if (!ImageLoaderUtils.isValidContext(context)) {
                        return;
                    }
                    try {
                        // Thumbnails are requested at a fixed 180x180 size. Any exception from
                        // Glide is printed and swallowed, so the crop screen keeps running without
                        // that thumbnail.
                        Glide.with(context)
                                .load(url)
                                .override(180, 180)
                                .into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight,
                                      OnCallbackListener<Bitmap> call) {
                    // The bitmap is bounded by the maxWidth and maxHeight that UCrop passes in.
                    // The result comes back asynchronously through the CustomTarget.
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .override(maxWidth, maxHeight)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource,
                                                            Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    // When Glide clears the target, the callback receives null, so
                                    // the UCrop side must accept a null bitmap.
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }
                            });
                }
            });
            // The requestCode travels with the start call, so the crop result is delivered back to
            // this fragment.
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Multi-image picker allowing up to 9 items, with GIFs, a camera tile and the original-size
     * toggle. selectedList pre-marks items that are already chosen. The filter limit is 500 * 1024
     * * 1024 = 524,288,000. Results are passed through PictureSelectorResults.withOriginalChecked
     * before they reach listener. No permission is checked here; pickSelectedImages is the checked
     * entry point.
     */
    public static void pickMultipleImages(Activity activity, List<LocalMedia> selectedList,
                                          OnResultCallbackListener listener) {
        buildSelectionModel(activity, SelectMimeType.ofImage())
                .isGif(true)
                .isPreviewImage(false)
                .isPreviewVideo(false)
                .isDisplayCamera(true)
                .isOriginalControl(true)
                .isOriginalSkipCompress(true)
                .setMaxSelectNum(9)
                .setMaxVideoSelectNum(9)
                .setSelectedData(selectedList)
                .setFilterMaxFileSize(500 * 1024 * 1024)
                .forResult(PictureSelectorResults.withOriginalChecked(listener));
    }

    /**
     * Same crop flow as ImageFileCropEngine, except that it can be constructed from outside this
     * class. After fetching the options it explicitly sets the circle dimmed layer off.
     */
    public static class ImageFileCropExEngine implements CropFileEngine {

        @Override
        public void onStartCrop(Fragment fragment, Uri srcUri, Uri destinationUri,
                                ArrayList<String> dataSource, int requestCode) {
            UCrop.Options options = getCropOptions(fragment.getContext());
            options.setCircleDimmedLayer(false);

            UCrop uCrop = UCrop.of(srcUri, destinationUri, dataSource);
            uCrop.withOptions(options);
            uCrop.setImageEngine(new UCropImageEngine() {
                @Override
                public void loadImage(Context context, String url, ImageView imageView) {
                    if (!ImageLoaderUtils.isValidContext(context)) {
                        return;
                    }
                    try {
                        Glide.with(context)
                                .load(url)
                                .override(180, 180)
                                .into(imageView);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void loadImage(Context context, Uri url, int maxWidth, int maxHeight,
                                      OnCallbackListener<Bitmap> call) {
                    Glide.with(context)
                            .asBitmap()
                            .load(url)
                            .override(maxWidth, maxHeight)
                            .into(new CustomTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource,
                                                            Transition<? super Bitmap> transition) {
                                    if (call != null) {
                                        call.onCall(resource);
                                    }
                                }

                                @Override
                                public void onLoadCleared(Drawable placeholder) {
                                    if (call != null) {
                                        call.onCall(null);
                                    }
                                }
                            });
                }
            });
            uCrop.start(fragment.requireActivity(), fragment, requestCode);
        }
    }

    /**
     * Returns silently, without asking for permission, when the activity is null, finishing or
     * destroyed. The permission set to request is chosen from mimeType by
     * MediaPickPermissionGate.forMimeType.
     */
    public static void requestPermissionThen(Activity activity, int mimeType, Runnable action) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }

        MediaPickPermissionGate.request(
                activity,
                MediaPickPermissionGate.forMimeType(mimeType),
                new MediaPickPermissionGate.Callback() {
                    @Override
                    public void onGranted(MediaPickPermissionGate.Access access) {
                        // The grant can arrive after the user has left the screen, so the
                        // lifecycle is checked again before action runs. Without this check the
                        // picker could be opened on a dead activity.
                        if (activity.isFinishing() || activity.isDestroyed()) {
                            return;
                        }
                        action.run();
                    }

                    // On denial nothing runs, so the action and the listener it carries are never
                    // called. Callers get no callback at all in this case.
                    @Override
                    public void onDenied() {
                        // 权限被拒绝时不执行任何操作
                    }
                }
        );
    }

    /**
     * Base model shared by all pickers: the GlideEngine singleton, 4 grid columns and a freshly
     * built style. Callers chain further options and must end with forResult, because that call is
     * what opens the gallery.
     */
    public static PictureSelectionModel buildSelectionModel(Activity activity, int mimeType) {
        return PictureSelector.create(activity)
                .openGallery(mimeType)
                .setImageEngine(GlideEngine.getInstance())
                .setImageSpanCount(4)
                .setSelectorUIStyle(createSelectorStyle());
    }

    // ==================== 图片选择 - 权限保护 ====================

    public static void pickAllMediaWithPermission(Activity activity, long maxVideoSize,
                                                  OnResultCallbackListener listener) {
        // Each permission wrapper captures its arguments in a lambda. That lambda runs the
        // unchecked pick method only after the grant passes the lifecycle recheck.
        requestPermissionThen(activity, SelectMimeType.ofAll(), () -> pickAllMedia(activity, maxVideoSize, listener));
    }

    /**
     * Uses the image permission set because pickImageCompressed opens an image-only gallery.
     */
    public static void pickImageCompressedWithPermission(Activity activity, OnResultCallbackListener listener) {
        requestPermissionThen(activity, SelectMimeType.ofImage(), () -> pickImageCompressed(activity, listener));
    }

    public static void pickImageCroppedWithPermission(Activity activity, OnResultCallbackListener listener) {
        requestPermissionThen(activity, SelectMimeType.ofImage(), () -> pickImageCropped(activity, listener));
    }

    public static void pickImageWithGifWithPermission(Activity activity, OnResultCallbackListener listener) {
        requestPermissionThen(activity, SelectMimeType.ofImage(), () -> pickImageWithGif(activity, listener));
    }

    /**
     * Uses the permission set for all media, matching the images-and-videos gallery of
     * pickAllMediaSingle.
     */
    public static void pickAllMediaSingleWithPermission(Activity activity, long maxVideoSize,
                                                        OnResultCallbackListener listener) {
        requestPermissionThen(activity, SelectMimeType.ofAll(), () -> pickAllMediaSingle(activity, maxVideoSize, listener));
    }

    public static void pickSelectedImages(Activity activity, List<LocalMedia> selectedList,
                                          OnResultCallbackListener listener) {
        // Permission-checked entry to pickMultipleImages, using the image permission set.
        requestPermissionThen(activity, SelectMimeType.ofImage(), () -> pickMultipleImages(activity, selectedList, listener));
    }

    /**
     * Single-image pick that returns on the first tap. The image is compressed by
     * ImageFileCompressEngine before listener receives it.
     */
    public static void pickImageCompressed(Activity activity, OnResultCallbackListener listener) {
        buildSelectionModel(activity, SelectMimeType.ofImage())
                .isPreviewImage(false)
                .isDisplayCamera(true)
                .setCompressEngine(new ImageFileCompressEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .forResult(listener);
    }

    /**
     * Single-image pick that is first cropped to a 1:1 square by ImageFileCropEngine and then
     * compressed by ImageFileCompressEngine.
     */
    public static void pickImageCropped(Activity activity, OnResultCallbackListener listener) {
        buildSelectionModel(activity, SelectMimeType.ofImage())
                .isPreviewImage(false)
                .isDisplayCamera(true)
                .setCropEngine(new ImageFileCropEngine())
                .setCompressEngine(new ImageFileCompressEngine())
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .forResult(listener);
    }

    /**
     * Single-image pick with GIFs shown. No crop or compress engine is set, so listener receives
     * the picked file as it is.
     */
    public static void pickImageWithGif(Activity activity, OnResultCallbackListener listener) {
        buildSelectionModel(activity, SelectMimeType.ofImage())
                .isGif(true)
                .isPreviewImage(false)
                .isDisplayCamera(true)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .isDirectReturnSingle(true)
                .forResult(listener);
    }

    /**
     * Single pick from images and videos together. setSelectMaxFileSize applies the caller's
     * maxVideoSize limit at selection time, while setFilterMaxFileSize hides entries above the
     * fixed 524,288,000 limit.
     */
    public static void pickAllMediaSingle(Activity activity, long maxVideoSize,
                                          OnResultCallbackListener listener) {
        buildSelectionModel(activity, SelectMimeType.ofAll())
                .isGif(true)
                .isPreviewImage(false)
                .isPreviewVideo(false)
                .isDisplayCamera(true)
                .isWithSelectVideoImage(true)
                .isOriginalControl(true)
                .setSelectMaxFileSize(maxVideoSize)
                .isOriginalSkipCompress(true)
                .setSelectionMode(SelectModeConfig.SINGLE)
                .setFilterMaxFileSize(500 * 1024 * 1024)
                .forResult(PictureSelectorResults.withOriginalChecked(listener));
    }

    /**
     * Multi-select version of pickAllMediaSingle, allowing up to 9 items. isWithSelectVideoImage
     * lets images and videos be mixed in one selection.
     */
    public static void pickAllMedia(Activity activity, long maxVideoSize,
                                    OnResultCallbackListener listener) {
        buildSelectionModel(activity, SelectMimeType.ofAll())
                .isGif(true)
                .isPreviewImage(false)
                .isPreviewVideo(false)
                .isDisplayCamera(true)
                .isWithSelectVideoImage(true)
                .setSelectMaxFileSize(maxVideoSize)
                .isOriginalControl(true)
                .isOriginalSkipCompress(true)
                .setMaxSelectNum(9)
                .setMaxVideoSelectNum(9)
                .setFilterMaxFileSize(500 * 1024 * 1024)
                .forResult(PictureSelectorResults.withOriginalChecked(listener));
    }

    /**
     * Thin alias that returns a new options object from buildOptions on every call.
     */
    public static UCrop.Options getCropOptions(Context context) {
        return buildOptions(context);
    }

    /**
     * 聊天选择图片/视频（多选，先检查权限）
     */
    public static void selectMedia(Activity activity, long maxVideoSize, OnResultCallbackListener listener) {
        pickAllMediaWithPermission(activity, maxVideoSize, listener);
    }

    /**
     * Alias of getMediaFile with the same null handling.
     */
    public static File getFile(Context context, LocalMedia media) {
        return getMediaFile(context, media);
    }

    /**
     * Alias of extractVideoFrame; the frame is saved at the fixed JPEG quality of 60.
     */
    public static File createVideoThumb(Context context, File videoFile) {
        return extractVideoFrame(context, videoFile);
    }

    /**
     * Returns null for a null context or media. The path comes from getAvailablePath. A content
     * URI is resolved to a filesystem path through PictureFileUtils.getPath, and any other path is
     * wrapped directly. The returned File is not checked for existence.
     */
    public static File getMediaFile(Context context, LocalMedia media) {
        if (context == null || media == null) {
            return null;
        }
        String path = media.getAvailablePath();
        if (PictureMimeType.isContent(path)) {
            return new File(PictureFileUtils.getPath(context, Uri.parse(path)));
        }
        return new File(path);
    }

    /**
     * Saves one frame of the video as a JPEG at quality 60 in the app cache directory and returns
     * that file. Later calls for the same video return the file already saved there. Returns null
     * for null input, a missing video, or any exception raised before a file is returned.
     */
    public static File extractVideoFrame(Context context, File videoFile) {
        if (context == null || videoFile == null || !videoFile.exists()) {
            return null;
        }
        File saveFile = null;
        MediaMetadataRetriever media = null;
        try {
            File mediaDir = context.getCacheDir();
            // The cache name is built from the video's name without its extension, between two
            // scrambled parts. Two videos with the same base name in different folders therefore
            // map to the same cache file.
            saveFile = new File(mediaDir, StringScrambler.scramble("").intern() + FileUtils.getFileNameNoExtension(videoFile) + StringScrambler.scramble("").intern());
            // An already extracted frame is reused
            if (saveFile.exists()) {
                media = new MediaMetadataRetriever();
                media.setDataSource(videoFile.getPath());
                media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                return saveFile;
            }
            media = new MediaMetadataRetriever();
            media.setDataSource(videoFile.getPath());
            // getFrameAtTime() with no time argument lets the platform choose a representative
            // frame. It can return null.
            Bitmap bitmap = media.getFrameAtTime();
            try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                // The FileOutputStream has already created saveFile before this check. If the
                // bitmap is null or compression fails, the file is still returned, possibly empty.
                if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos)) {
                    media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (bitmap != null) {
                    // The bitmap is recycled once the write attempt ends, whether or not it
                    // succeeded, because nothing uses it afterwards.
                    bitmap.recycle();
                }
            }
            return saveFile;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                // This release runs on every path, including the early return for a cached file.
                // An IOException from release is rethrown unchecked rather than swallowed.
                if (media != null) { media.release(); }
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }

    /**
     * Variant that takes a caller-chosen JPEG quality, within the 0 to 100 range Bitmap.compress
     * accepts. Its cache name uses the full file name including the extension, so its files never
     * collide with those of extractVideoFrame. Only FileNotFoundException and IOException are
     * caught and turned into null.
     */
    public static File extractVideoFrameCompressed(Context context, File videoFile, int quality) {
        if (context == null || videoFile == null || !videoFile.exists()) {
            return null;
        }
        try {
            File mediaDir = context.getCacheDir();
            // Because the quality is not part of the name, a frame cached at one quality is
            // returned unchanged for a later request at another quality.
            File saveFile = new File(mediaDir, StringScrambler.scramble("").intern() + videoFile.getName() + StringScrambler.scramble("").intern());
            if (saveFile.exists()) {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoFile.getPath());
                media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                media.release();
            } else {
                MediaMetadataRetriever media = new MediaMetadataRetriever();
                media.setDataSource(videoFile.getPath());
                Bitmap bitmap = media.getFrameAtTime();
                try (FileOutputStream fos = new FileOutputStream(saveFile)) {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                }
                media.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                media.release();
            }
            return saveFile;
        } catch (FileNotFoundException fileNotFoundException) {
            fileNotFoundException.printStackTrace();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the UCrop settings: a fixed 1:1 frame with no free-style crop, hidden bottom
     * controls, frame and grid, GIF and WEBP excluded from cropping, and zoom up to a multiplier
     * of 100. Output goes to the folder from getCropOutputDir. Bar colours are then chosen from
     * the selector style.
     */
    public static UCrop.Options buildOptions(Context context) {
        UCrop.Options options = new UCrop.Options();
        options.setHideBottomControls(true);
        options.setFreeStyleCropEnabled(false);
        options.setShowCropFrame(false);
        options.setShowCropGrid(false);
        options.setCircleDimmedLayer(false);
        options.withAspectRatio(1, 1);
        options.setCropOutputPathDir(getCropOutputDir(context));
        options.isCropDragSmoothToCenter(false);
        options.setSkipCropMimeType(PictureMimeType.ofGIF(), PictureMimeType.ofWEBP());
        options.isForbidCropGifWebp(true);
        options.isForbidSkipMultipleCrop(true);
        options.setMaxScaleMultiplier(100);

        PictureSelectorStyle selectorStyle = createSelectorStyle();
        // The style's colours are used only when the main style has a non-zero status bar colour.
        // Otherwise the final branch sets black bars with white toolbar widgets.
        if (selectorStyle != null && selectorStyle.getSelectMainStyle().getStatusBarColor() != 0) {
            SelectMainStyle mainStyle = selectorStyle.getSelectMainStyle();
            boolean isDarkStatusBar = mainStyle.isDarkStatusBarBlack();
            int statusBarColor = mainStyle.getStatusBarColor();
            options.isDarkStatusBarBlack(isDarkStatusBar);
            if (StyleUtils.checkStyleValidity(statusBarColor)) {
                options.setStatusBarColor(statusBarColor);
                options.setToolbarColor(statusBarColor);
            } else {
                int blackColor = R.color.ps_color_black;
                options.setStatusBarColor(ContextCompat.getColor(context, blackColor));
                options.setToolbarColor(ContextCompat.getColor(context, blackColor));
            }
            TitleBarStyle titleBarStyle = selectorStyle.getTitleBarStyle();
            // The title text colour becomes the toolbar widget colour. When that colour is
            // invalid, the ps_color_white resource is used instead.
            if (StyleUtils.checkStyleValidity(titleBarStyle.getTitleTextColor())) {
                options.setToolbarWidgetColor(titleBarStyle.getTitleTextColor());
            } else {
                options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white));
            }
        } else {
            int blackColor = R.color.ps_color_black;
            options.setStatusBarColor(ContextCompat.getColor(context, blackColor));
            options.setToolbarColor(ContextCompat.getColor(context, blackColor));
            options.setToolbarWidgetColor(ContextCompat.getColor(context, R.color.ps_color_white));
        }
        return options;
    }

    /**
     * Gives album list rows the drawable used for the selected-item background.
     */
    public static AlbumWindowStyle createAlbumWindowStyle() {
        AlbumWindowStyle albumWindowStyle = new AlbumWindowStyle();
        albumWindowStyle.setAlbumAdapterItemBackground(R.drawable.psu_album_adapter_item_select_bg);
        return albumWindowStyle;
    }

    /**
     * Turns off the completed-count tip in the bottom bar.
     */
    public static BottomNavBarStyle createBottomNavBarStyle() {
        BottomNavBarStyle navBarStyle = new BottomNavBarStyle();
        navBarStyle.setCompleteCountTips(false);
        return navBarStyle;
    }

    /**
     * Builds a new style on each call from the four builders below. Both buildSelectionModel and
     * buildOptions read it, so the gallery and the crop screen share one set of settings.
     */
    public static PictureSelectorStyle createSelectorStyle() {
        PictureSelectorStyle selectorStyle = new PictureSelectorStyle();
        selectorStyle.setAlbumWindowStyle(createAlbumWindowStyle());
        selectorStyle.setTitleBarStyle(createTitleBarStyle());
        selectorStyle.setSelectMainStyle(createSelectMainStyle());
        selectorStyle.setBottomBarStyle(createBottomNavBarStyle());
        return selectorStyle;
    }

    /**
     * Sets the normal and selected backgrounds of the selection-number badge. No status bar colour
     * is set here.
     */
    public static SelectMainStyle createSelectMainStyle() {
        SelectMainStyle selectMainStyle = new SelectMainStyle();
        selectMainStyle.setSelectNormalBackgroundResources(R.drawable.psu_bottom_select_num_default_bg);
        selectMainStyle.setSelectBackgroundResources(R.drawable.psu_bottom_select_num_bg);
        return selectMainStyle;
    }

    /**
     * Hides the cancel button in the gallery title bar.
     */
    public static TitleBarStyle createTitleBarStyle() {
        TitleBarStyle titleBarStyle = new TitleBarStyle();
        titleBarStyle.setHideCancelButton(true);
        return titleBarStyle;
    }

    /**
     * Makes a subfolder, named by the scrambled string, inside the app's external files directory,
     * creating it if it does not exist; the result of mkdirs is not checked. The path is returned
     * with a trailing separator so UCrop can append output file names directly.
     */
    public static String getCropOutputDir(Context context) {
        File externalFilesDir = context.getExternalFilesDir("");
        File customFile = new File(externalFilesDir.getAbsolutePath(), StringScrambler.scramble("").intern());
        if (!customFile.exists()) {
            customFile.mkdirs();
        }
        return customFile.getAbsolutePath() + File.separator;
    }
}
