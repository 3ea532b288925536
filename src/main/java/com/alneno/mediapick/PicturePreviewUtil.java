/*
 * Opens the picture selector's full-screen preview for a list of items. previewSingle wraps one
 * item and calls previewList. previewList converts each PreviewModel to a LocalMedia with
 * toLocalMedia and passes the list to startPreview. startPreview checks its arguments and launches
 * the preview built by createPreviewModel, which uses GlideEngine for images and a new
 * ExoPlayerEngine for video. Items that fail to convert are logged and skipped.
 */
package com.alneno.mediapick;

import android.app.Activity;
import android.content.Context;

import apkmanager.stringen.v1.StringScrambler;

import com.luck.picture.lib.basic.PictureSelectionPreviewModel;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnExternalPreviewEventListener;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片浏览工具类
 */
public class PicturePreviewUtil {

    /**
     * 预览一个对象.
     *
     * @param activity 调用预览的 activity
     * @param item 要预览的对象
     */
    public static void previewSingle(Activity activity, PreviewModel item) {
        List<PreviewModel> previewModels = new ArrayList<>();
        previewModels.add(item);
        // Position 0 fits the one-element list; if that item fails to convert, the list is empty
        // and nothing opens.
        previewList(activity, previewModels, 0);
    }

    /**
     * 预览已选对象.
     *
     * @param activity 调用预览的 activity
     * @param selectedItemList 要预览的对象的集合
     * @param startPosition 初始显示哪个项
     */
    public static void previewList(
        final Activity activity, List<PreviewModel> selectedItemList, int startPosition) {
        // startPosition indexes the converted list, so a skipped item shifts it: three items with
        // item 1 failing and position 2 give two entries, and nothing opens.
        ArrayList<LocalMedia> selectedMediaList =  toLocalMedia(activity.getApplicationContext(), selectedItemList);
        startPreview(activity, selectedMediaList, startPosition);
    }

    public static ArrayList<LocalMedia> toLocalMedia(Context context, List<PreviewModel> data) {
        // A null context or list gives null rather than an empty list; startPreview treats both as
        // nothing to show.
        if (context == null || data == null) return null;
        ArrayList<LocalMedia> selectedMediaList = new ArrayList<>();
        for (PreviewModel item : data) {
            LocalMedia localMedia;
            try {
                // http items are built from the path and the model's MIME type; other paths are
                // resolved on the device through the context.
                if (PictureMimeType.isHasHttp(item.getPath())) {
                    localMedia = LocalMedia.generateHttpAsLocalMedia(item.getPath(), item.getMimeType());
                } else  {
                    localMedia = LocalMedia.generateLocalMedia(context, item.getPath());
                }
                // The thumbnail path is copied for every item, not only for videos.
                localMedia.setVideoThumbnailPath(item.getThumbnailPath());
            } catch (Exception e) {
                // Any exception while building an item drops only that item, and the loop goes on.
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + item.getPath() + StringScrambler.scramble("").intern()
                        + e.getLocalizedMessage());
                continue;
            }
            selectedMediaList.add(localMedia);
        }
        return selectedMediaList;
    }

    public static PictureSelectionPreviewModel createPreviewModel(Activity activity) {
        // Each preview gets a new ExoPlayerEngine, autoplay without looping, pause and resume
        // enabled and the download button shown; the delete callback does nothing and long-press
        // download returns false.
        return PictureSelector.create(activity)
                .openPreview()
                .setImageEngine(GlideEngine.getInstance())
                .setVideoPlayerEngine(new ExoPlayerEngine())
                .isLoopAutoVideoPlay(false) // 视频循环播放
                .isAutoVideoPlay(true)  // 视频自动播放
                .isVideoPauseResumePlay(true)  // 视频恢复播放
                .isHidePreviewDownload(false) // 显示下载按钮
                .setExternalPreviewEventListener(new OnExternalPreviewEventListener() {
                    @Override
                    public void onPreviewDelete(int position) {
                        //删除图片回调
                    }

                    @Override
                    public boolean onLongPressDownload(Context context, LocalMedia media) {
                        //长按图片下载图片回调
                        return false;
                    }
                });
    }

    /**
     * 预览多个对象.
     *
     * @param activity 调用预览的 activity
     * @param selectedMediaList 要预览的对象的集合
     * @param startPosition 初始显示哪个项
     */
    public static void startPreview(Activity activity, ArrayList<LocalMedia> selectedMediaList, int startPosition) {
        if (activity == null) {
            return;
        }
        if (selectedMediaList == null || selectedMediaList.isEmpty()) {
            return;
        }
        // An out-of-range start position opens nothing and reports nothing.
        if (startPosition >= 0 && startPosition < selectedMediaList.size()) {
            // 图片加载
            createPreviewModel(activity)
                    .startActivityPreview(startPosition, false, selectedMediaList);
        }
    }
}
