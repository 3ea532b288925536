/*
 * Shows one file message's name, size, type and icon, and lets the user download it through Aria,
 * open it in another app, or forward it. initView reads the conversation and message ids from the
 * intent and loads the message. bindFileInfo then uses the local file and any stored Aria entry to
 * pick the starting state: open, download, continue or progress. Aria task events for this message
 * update downloadId, localFileExists and the progress views, and refreshButtons redraws the button
 * from those two fields. A finished download records its path on the message, and media files are
 * decrypted first.
 */
package app.client.module.feature.chat.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import apkmanager.stringen.v1.StringScrambler;

import com.arialyy.aria.core.Aria;
import com.arialyy.aria.core.common.AbsEntity;
import com.arialyy.aria.core.download.DownloadEntity;
import com.arialyy.aria.core.task.DownloadTask;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.Utils;
import com.drasano.LoganHelper;
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.owen.im.OIM;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.cache.file.FileUtil;
import com.owen.im.internal.cache.storage.StorageUtil;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.FilePathUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.jetim.model.MessageModel;
import com.alneno.jimsdk.jetim.model.content.chat.MsgFileContent;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.jimsdk.permissions.PermissionsUtils;
import com.alneno.jimsdk.utils.XORCipherUtil;

import java.io.File;
import java.io.IOException;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.messenger.module.chat.databinding.ActivityFileDetailBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.FileDetailActionPop;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageFileIcons;

public class FileDetailActivity extends BaseActivity<ActivityFileDetailBinding> {

    public String conversationId;
    public String messageId;
    public MessageModel message;
    public Pair<String, Long> fileInfo;
    public TextView headerTitle;
    public boolean canForward;
    /**
     * -1 means no Aria task is tracked. Any other value is the task id used to stop, resume or
     * query that task.
     */
    public long downloadId = -1;

    /**
     * True once the message's local file is on disk. While it is true, the main button opens the
     * file instead of downloading it.
     */
    public boolean localFileExists;

    @Override
    public void initView() {
        conversationId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        messageId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        canForward = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        headerTitle = mBinding.getRoot().findViewById(R.id.header_title_tv);

        // Both ids are needed to look up the message, so without them the screen closes before any
        // view is bound.
        if (TextUtils.isEmpty(conversationId) || TextUtils.isEmpty(messageId)) {
            ToastUtil.showUpperToast(R.string.chat_file_detail_error_no_such_msg);
            finish();
            return;
        }

        message = OIMMsgBeanConverterUtils.toMessageModel(
                OIM.getInstance().getMessageManager().getMsgBean(conversationId, messageId));
        // A null model leaves nothing to show, so the screen closes instead of binding fields that
        // would be read as null.
        if (message == null) {
            ToastUtil.showUpperToast(R.string.chat_file_detail_error_no_such_msg);
            finish();
            return;
        }

        bindFileInfo();
        // Registration lets Aria deliver task events for this activity. It comes after
        // bindFileInfo, so downloadId and localFileExists already hold their starting values when
        // the first event arrives.
        Aria.download(this).register();
    }

    @Override
    public void onEvent() {
        click(mBinding.getRoot().findViewById(R.id.header_left_back_iv), this::onBackClick);
        click(mBinding.getRoot().findViewById(R.id.header_right_icon_iv), this::onRightIconClick);
        click(mBinding.btDownload, this::onDownloadClick);
    }

    private void bindFileInfo() {
        fileInfo = MessageExtUtils.getFileInfo(message);
        String fileName = FileUtils.getFileNameNoExtension(fileInfo.first);
        String extension = FileUtils.getFileExtension(fileInfo.first);
        headerTitle.setText(fileInfo.first);
        // The full name is set first. The posted call runs later on the UI thread and passes the
        // base name and the extension to the ellipsizing helper separately.
        headerTitle.post(() -> applyHeaderTitle(fileName, extension));
        mBinding.tvFileName.setText(fileInfo.first);
        mBinding.tvFileName.post(() -> applyFileNameTitle(fileName, extension));
        mBinding.tvFileSize.setText(StringUtils.getString(R.string.chat_file_detail_tv_file_size,
                    ConvertUtils.byte2FitMemorySize(fileInfo.second, 2)));
        mBinding.tvFileExtension.setText(MessageFileIcons.getFileTypeLabel(fileInfo.first));
        mBinding.ivThumbFile.setBackgroundResource(MessageFileIcons.getFileIconRes(fileInfo.first));

        String localPath = message.getMessageTypeBaseModel().getLocalFilePath();
        // An empty path, or a recorded path whose file is gone, counts as not downloaded.
        localFileExists = !TextUtils.isEmpty(localPath) && FileUtils.isFileExists(localPath);
        // The Aria entry is looked up by the message's client sequence in its str column.
        DownloadEntity entity = DownloadEntity.findFirst(DownloadEntity.class, "str=?", message.getClientSeq());

        // With the file already on disk, any leftover Aria entry is cancelled and the screen shows
        // the open state. Without the file, a known entry decides the state, and handleEntityState
        // ends with its own refreshButtons call, hence the early return.
        if (localFileExists) {
            if (entity != null) {
                Aria.download(this).load(entity.getId()).cancel();
            }
        } else if (entity != null) {
            handleEntityState(entity);
            return;
        }
        refreshButtons();
    }

    private void onBackClick(View view) {
        getOnBackPressedDispatcher().onBackPressed();
    }

    private void onRightIconClick(View view) {
        showActionPopup();
    }

    private void onDownloadClick(View view) {
        onDownloadButtonClicked();
    }

    private void applyHeaderTitle(String fileName, String extension) {
        MessageExtUtils.ellipsizeText(headerTitle, fileName, StringScrambler.scramble("").intern() + extension, 2);
    }

    private void applyFileNameTitle(String fileName, String extension) {
        MessageExtUtils.ellipsizeText(mBinding.tvFileName, fileName, StringScrambler.scramble("").intern() + extension, 2);
    }

    // Restores the screen from a download entry that is already known to Aria
    private void handleEntityState(DownloadEntity entity) {
        // States -1, 0, 3 and 7 are discarded with cancel(true). State 1 counts as finished only
        // if its file is still on disk. States 2, 4, 5 and 6 are brought back into view by keeping
        // the task id and showing its last progress. Any other state leaves the fields unchanged.
        switch (entity.getState()) {
            case -1:
            case 0:
            case 3:
            case 7:
                Aria.download(this).load(entity.getId()).cancel(true);
                break;
            case 1:
                String existingPath = entity.getFilePath();
                if (!TextUtils.isEmpty(existingPath) && FileUtils.isFileExists(existingPath)) {
                    // Marking the file present before updateLocalPath makes the closing
                    // refreshButtons show the open state.
                    localFileExists = true;
                    updateLocalPath(entity.getFilePath());
                } else {
                    Aria.download(this).load(entity.getId()).cancel(true);
                }
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                // Keeping the id lets the next button press stop or resume this task instead of
                // creating a new one.
                downloadId = entity.getId();
                updateProgress(entity.getPercent(), entity.getCurrentProgress(), entity.getFileSize());
                break;
            default:
                break;
        }
        refreshButtons();
    }

    private void onDownloadButtonClicked() {
        // This is the same decision the popup's open action makes: open a file that is present,
        // otherwise download, or toggle the tracked task.
        if (localFileExists) {
            openFileWithApp();
        } else {
            downloadWithPermission();
        }
    }

    private void updateLocalPath(String filePath) {
        // The message content must be a MsgFileContent, or this cast throws ClassCastException.
        MsgFileContent fileContent = (MsgFileContent) message.getMessageTypeBaseModel();
        fileContent.setLocalPath(filePath);

        // For media files, decryption runs on an IO thread, and the decrypted path then replaces
        // the downloaded one both in memory and in message storage. Other files are stored under
        // the downloaded path right away.
        if (FilePathUtil.hasMediaExtension(filePath)) {
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws IOException {
                    return XORCipherUtil.decryptFile(fileContent.getLocalFilePath());
                }

                @Override
                public void onFail(Throwable t) {
                    // On failure only a log entry is written. The in-memory path keeps pointing at
                    // the downloaded file, and nothing is persisted.
                    super.onFail(t);
                    LoganHelper.getInstance().writeCustomLog(StringScrambler.scramble("").intern(),
                            String.format(StringScrambler.scramble("").intern(), FileDetailActivity.class.getSimpleName(), t.toString()));
                }

                @Override
                public void onSuccess(String result) {
                    fileContent.setLocalPath(result);
                    OIM.getInstance().getMessageManager().updateFilePath(conversationId, message.getClientSeq(), result);
                }
            });
        } else {
            OIM.getInstance().getMessageManager().updateFilePath(conversationId, message.getClientSeq(), filePath);
        }
    }

    private void showActionPopup() {
        FileDetailActionPop popup = new FileDetailActionPop(this).setActionListener(new FileDetailActionPop.OnActionListener() {
            @Override
            public void onOpen() {
                if (localFileExists) {
                    openFileWithApp();
                } else {
                    downloadWithPermission();
                }
            }

            @Override
            public void onForward() {
                forwardFile();
            }
        });
        // The popup's theme and status-bar style follow the current dark-mode setting.
        new XPopup.Builder(this)
                .isLightStatusBar(!UiModeUtil.isDarkMode(this))
                .moveUpToKeyboard(false)
                .isDarkTheme(UiModeUtil.isDarkMode(this))
                .asCustom(popup)
                .show();
    }

    private void downloadWithPermission() {
        PermissionsUtils.requestPermissions(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List grantedList) {
                // With a tracked task the button toggles it: a task in a downloading state is
                // stopped, and any other tracked task is resumed.
                if (downloadId != -1) {
                    if (isDownloading()) {
                        Aria.download(this).load(downloadId).stop();
                    } else {
                        Aria.download(this).load(downloadId).resume();
                    }
                } else {
                    // File size plus a 20 MB margin must be free
                    long estimatedSize = fileInfo.second + 20 * 1024 * 1024;

                    // For example, a 5,000,000-byte file needs 5,000,000 + 20,971,520 = 25,971,520
                    // bytes free. The margin is computed in int and widened to long when it is
                    // added to the size.
                    if (StorageUtil.hasEnoughSpace(estimatedSize)) {
                        // The target path is built from the conversation, the sender, the name
                        // with its suffix stripped, and whether this user sent the message.
                        String fileName = MessageCacheUtil.stripSuffix(((MsgFileContent) message.getMessageTypeBaseModel()).getName());
                        // create() returns the new task id, which marks the task as tracked from
                        // here on. The client sequence goes in as the extend field, and
                        // bindFileInfo looks it up in the str column on a later visit.
                        downloadId = Aria.download(this)
                                .load(MessageExtUtils.resolveFilePath(message.getMessageTypeBaseModel().getOrgFilePath())).setExtendField(message.getClientSeq() + "")
                                .setFilePath(OIM.getInstance().getMessageManager().buildFilePath(
                                        conversationId, message.getSenderId(), fileName, message.isMeSend()))
                                .create();
                    } else {
                        ToastUtil.showUpperToast(R.string.device_storage_too_low);
                    }
                }
            }
        });
    }

    private void openFileWithApp() {
        // The file is shared through a FileProvider URI with read and write grants. The authority
        // is the package name plus a fixed suffix.
        File file = FileUtil.getFileFromPath(message.getMessageTypeBaseModel().getLocalFilePath());
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(StringScrambler.scramble("").intern());
        String authority = Utils.getApp().getPackageName() + StringScrambler.scramble("").intern();
        intent.setData(FileProvider.getUriForFile(getApplicationContext(), authority, file));

        // If no installed app handles the intent, a toast is shown instead of letting the
        // exception escape.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showUpperToast(StringUtils.getString(R.string.chat_file_detail_error_no_support_app));
        }
    }

    public final void forwardFile() {
        // The contact picker receives the same conversation id, message id and forward flag that
        // this screen received.
        Intent intent = new Intent(this, ContactsSelectActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), conversationId);
        intent.putExtra(StringScrambler.scramble("").intern(), messageId);
        intent.putExtra(StringScrambler.scramble("").intern(), canForward);
        startActivity(intent);
    }

    /**
     * Four display states are checked in this order. A present file shows open, and no tracked
     * task shows download. A downloading task shows the progress area and leaves the label to
     * updateProgress. Any other tracked task shows continue.
     */
    private void refreshButtons() {
        if (localFileExists) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            mBinding.tvNotSupport.setVisibility(View.VISIBLE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_open));
        } else if (downloadId == -1) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_download));
        } else if (isDownloading()) {
            mBinding.areaTvProgress.setVisibility(View.VISIBLE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
        } else {
            mBinding.areaTvProgress.setVisibility(View.VISIBLE);
            mBinding.tvNotSupport.setVisibility(View.GONE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_continue));
        }
        // The button is re-enabled in every state.
        mBinding.btDownload.setEnabled(true);
    }

    private boolean isDownloading() {
        // Aria is queried on each call, so the answer follows the task's current state. Only
        // states 3, 4, 5 and 6 count as downloading, and having no tracked task counts as not
        // downloading.
        AbsEntity entity = (downloadId != -1) ? Aria.download(this).load(downloadId).getEntity() : null;
        return entity != null && (entity.getState() == 3 || entity.getState() == 4
                || entity.getState() == 5 || entity.getState() == 6);
    }

    private void updateProgress(int progress, long currentSize, long totalSize) {
        // Sizes are shown with two decimals. The percent label is written only while downloading,
        // so a paused task keeps the continue label.
        mBinding.tvProgressSize.setText(ConvertUtils.byte2FitMemorySize(currentSize, 2));
        mBinding.tvProgressTotal.setText(ConvertUtils.byte2FitMemorySize(totalSize, 2));
        mBinding.pbDownloadProgress.setProgress(progress);
        if (isDownloading()) {
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_downloading, progress + ""));
        }
    }

    private boolean isSameTask(DownloadTask task) {
        // Events are matched to this message by comparing the entity's str with messageId, and any
        // other task's event is ignored.
        return task != null && task.getDownloadEntity().getStr().equals(messageId + "");
    }

    public void onTaskPre(DownloadTask task) {
        if (!isSameTask(task)) return;
        refreshButtons();
        // The progress views are reset to zero as the task starts.
        updateProgress(0, 0, 0);
    }

    public void onTaskStateChanged(DownloadTask task) {
        if (!isSameTask(task)) return;
        refreshButtons();
    }

    public void onTaskProgress(DownloadTask task) {
        if (!isSameTask(task)) return;
        updateProgress(task.getPercent(), task.getCurrentProgress(), task.getFileSize());
    }

    public void onTaskFailed(DownloadTask task) {
        if (!isSameTask(task)) return;
        // Clearing the id makes the next press create a fresh task, and the button shows download
        // again.
        downloadId = -1;
        ToastUtil.showUpperToast(StringUtils.getString(R.string.chat_file_detail_error_download_fail));
        refreshButtons();
    }

    public void onTaskDone(DownloadTask task) {
        if (!isSameTask(task)) return;
        // The order matters here. downloadId is cleared before updateProgress runs, so
        // isDownloading returns false and the percent label is not written. The refreshButtons
        // call that follows then sets the open label.
        localFileExists = true;
        downloadId = -1;
        updateLocalPath(task.getDownloadEntity().getFilePath());
        updateProgress(100, task.getFileSize(), task.getFileSize());
        refreshButtons();
    }
}
