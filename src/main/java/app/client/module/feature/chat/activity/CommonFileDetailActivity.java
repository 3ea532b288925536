/*
 * Shows a chat file's name, size and type icon, and lets the user download it through the Aria
 * library or open it once it is downloaded. initView reads the intent extras, registers for Aria
 * callbacks (these arrive through the listener proxy) and calls bindFileInfo. bindFileInfo checks
 * for a finished local copy or restores an earlier download record. The fields isDownloaded and
 * downloadId are the shared state that callbacks, taps and refreshButtons read to pick between
 * open, download, stop and continue. Callbacks are ignored unless the task's tag equals
 * digestHex(fileName).
 */
package app.client.module.feature.chat.activity;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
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
import com.luck.picture.lib.thread.PictureThreadUtils;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.owen.im.internal.cache.file.FileUtil;
import com.owen.im.internal.cache.storage.StorageUtil;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.FilePathUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.permissions.PermissionsUtils;
import com.alneno.jimsdk.utils.XORCipherUtil;

import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.messenger.module.chat.databinding.ActivityFileDetailBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.FileDetailActionPop;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageFileIcons;

public class CommonFileDetailActivity extends BaseActivity<ActivityFileDetailBinding> {
    public TextView headerTitle;
    public String fileName;
    public String filePath;
    public long fileSize;
    /**
     * -1 means no task is tracked. It is set from Aria's create() or from a restored record, and
     * it is reset to -1 on completion or failure.
     */
    public long downloadId = -1;
    /**
     * Decides whether the main button opens the file or starts the download.
     */
    public boolean isDownloaded;
    /**
     * When true, initView prepends a fixed string to fileName before anything uses it, so the
     * display, the save path and the digest tag all include it.
     */
    public boolean addPrefix = false;

    /**
     * Passes no prefix flag, so initView reads addPrefix as false.
     */
    public static void start(Context context, String fileName, String filePath, long fileSize) {
        Intent intent = new Intent(context, CommonFileDetailActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), fileName);
        intent.putExtra(StringScrambler.scramble("").intern(), filePath);
        intent.putExtra(StringScrambler.scramble("").intern(), fileSize);
        context.startActivity(intent);
    }

    public static void startWithPrefix(Context context, String fileName, String filePath,
                                       long fileSize, boolean addPrefix) {
        Intent intent = new Intent(context, CommonFileDetailActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), fileName);
        intent.putExtra(StringScrambler.scramble("").intern(), filePath);
        intent.putExtra(StringScrambler.scramble("").intern(), fileSize);
        intent.putExtra(StringScrambler.scramble("").intern(), addPrefix);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        // These keys must match those written by start and startWithPrefix; a missing size extra
        // falls back to 0.
        fileName = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        filePath = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        fileSize = getIntent().getLongExtra(StringScrambler.scramble("").intern(), 0);
        addPrefix = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        if (addPrefix) {
            fileName = StringScrambler.scramble("").intern() + fileName;
        }

        headerTitle = mBinding.getRoot().findViewById(R.id.header_title_tv);

        // Registers for Aria callbacks before bindFileInfo, so events from a restored task reach
        // the handlers.
        Aria.download(this).register();
        bindFileInfo();
    }

    @Override
    public void onEvent() {
        click(mBinding.getRoot().findViewById(R.id.header_left_back_iv), v -> getOnBackPressedDispatcher().onBackPressed());
        click(mBinding.getRoot().findViewById(R.id.header_right_icon_iv), v -> showActionPop());
        click(mBinding.btDownload, v -> downloadOrOpen());
    }

    public final void bindFileInfo() {
        // For report.pdf this gives report and pdf. The plain texts are set first, and post runs
        // the ellipsized versions later on the UI thread.
        String fileNameNoExt = FileUtils.getFileNameNoExtension(fileName);
        String fileExt = FileUtils.getFileExtension(fileName);

        headerTitle.setText(fileNameNoExt);
        headerTitle.post(() -> updateHeaderTitle(fileNameNoExt, fileExt));

        mBinding.tvFileName.setText(fileName);
        mBinding.tvFileName.post(() -> updateFileNameText(fileNameNoExt, fileExt));

        mBinding.tvFileSize.setText(StringUtils.getString(R.string.chat_file_detail_tv_file_size,
                ConvertUtils.byte2FitMemorySize(fileSize, 2)));
        mBinding.tvFileExtension.setText(MessageFileIcons.getFileTypeLabel(fileName));
        mBinding.ivThumbFile.setBackgroundResource(MessageFileIcons.getFileIconRes(fileName));

        // Built the same way as the save path in startOrResumeDownload, so this checks the file a
        // download writes to.
        String saveFile = StorageUtil.buildSavePath(MessageCacheUtil.stripSuffix(fileName), filePath);
        File file = new File(saveFile);
        // Matches the record's str column against the same digest tag that startOrResumeDownload
        // attaches with setExtendField.
        DownloadEntity e = DownloadEntity
                .findFirst(DownloadEntity.class, "str=?", digestHex(fileName));
        // Counts as downloaded only if the local file exists and matches the expected size
        isDownloaded = file.exists() && e != null && e.getFileSize() == fileSize;
        // A record that is not a finished download is handed to handleEntityState; with no record,
        // or when the download is complete, only the buttons are refreshed.
        if (!isDownloaded && e != null) {
            handleEntityState(e);
        } else {
            refreshButtons();
        }
    }

    // Hex digest of the given text, used as the download key tag
    public final String digestHex(String key) {
        String res = null;
        try {
            MessageDigest md = MessageDigest.getInstance(StringScrambler.scramble("").intern());
            // Uses the platform default charset. The hex result is the tag that the record lookup
            // and isCurrentTask compare against. If the algorithm is missing, the stack trace is
            // printed and null is returned.
            res = ConvertUtils.bytes2HexString(md.digest(key.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * Aria callbacks are shared, so this filters them to the current file. A null task gives
     * false.
     */
    public final boolean isCurrentTask(DownloadTask task) {
        return task != null && task.getDownloadEntity().getStr().equals(digestHex(fileName));
    }

    /**
     * Hands ellipsizeText the base name and the extension separately, with the extension after a
     * fixed string.
     */
    public final void updateHeaderTitle(String fileNameNoExt, String fileExt) {
        MessageExtUtils.ellipsizeText(headerTitle, fileNameNoExt, StringScrambler.scramble("").intern() + fileExt, 2);
    }

    public final void updateFileNameText(String fileNameNoExt, String fileExt) {
        MessageExtUtils.ellipsizeText(mBinding.tvFileName, fileNameNoExt, StringScrambler.scramble("").intern() + fileExt, 2);
    }

    public final boolean isTaskActive() {
        // With no tracked task, or when Aria has no entity for it, the result is false. Only
        // states 3, 4, 5 and 6 count as active.
        AbsEntity entity = downloadId != -1
                ? Aria.download(this).load(downloadId).getEntity() : null;
        return entity != null && (entity.getState() == 3
                || entity.getState() == 4
                || entity.getState() == 5
                || entity.getState() == 6);
    }

    public void onTaskPre(DownloadTask task) {
        // Resets the progress display to zero for the starting task.
        if (!isCurrentTask(task)) return;
        refreshButtons();
        updateProgress(0, 0, 0);
    }

    public void onTaskProgress(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        // The percent drives the bar, and the current and total bytes fill the size labels.
        int percent = task.getPercent();
        long size = task.getFileSize();
        updateProgress(percent, task.getCurrentProgress(), size);
    }

    public void onTaskCompleted(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        // The flags are updated before the UI. With downloadId at -1, isTaskActive is false, so
        // updateProgress leaves the button text alone and refreshButtons shows open.
        isDownloaded = true;
        downloadId = -1;
        String downloadFile = task.getDownloadEntity().getFilePath();
        // Records the downloaded path for openFile.
        decryptFilePath(downloadFile);
        long taskSize = task.getFileSize();
        updateProgress(100, taskSize, taskSize);
        refreshButtons();
    }

    public void onTaskFailed(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        // With downloadId cleared, the next tap creates a new task instead of resuming the old
        // one.
        downloadId = -1;
        ToastUtil.showUpperToast(StringUtils.getString(R.string
                .chat_file_detail_error_download_fail));
        refreshButtons();
    }

    /**
     * Resume and stop both land here, and only the buttons are redrawn.
     */
    public void onTaskStateChanged(DownloadTask task) {
        if (!isCurrentTask(task)) return;
        refreshButtons();
    }

    // Restores a previous download: stale entries are cancelled, ongoing ones are tracked again
    public final void handleEntityState(DownloadEntity entity) {
        // Example: a record in state 4 sets downloadId and shows its saved progress, so the button
        // then stops or resumes it. A record in state 0 is cancelled with cancel(true), and
        // downloadId stays -1, so the screen offers a fresh download.
        switch (entity.getState()) {
            case -1:
            case 0:
            case 3:
            case 7:
                Aria.download(this).load(entity.getId()).cancel(true);
                break;
            case 1:
                entity.getFilePath();
                Aria.download(this).load(entity.getId()).cancel(true);
                break;
            case 2:
            case 4:
            case 5:
            case 6:
                downloadId = entity.getId();
                int percent = entity.getPercent();
                long total = entity.getFileSize();
                updateProgress(percent, entity.getCurrentProgress(), total);
                break;
            default:
                break;
        }
        // Runs for every state, including unlisted ones.
        refreshButtons();
    }

    /**
     * Makes the same choice as the popup's open action.
     */
    public final void downloadOrOpen() {
        if (isDownloaded) {
            openFile();
        } else {
            startOrResumeDownload();
        }
    }

    public final void decryptFilePath(String filePath) {
        // Set at once. For media extensions, an IO task then replaces it with the path that
        // decryptFile returns.
        this.filePath = filePath;
        if (FilePathUtil.hasMediaExtension(filePath)) {
            PictureThreadUtils.executeByIo(new PictureThreadUtils.SimpleTask<String>() {
                @Override
                public String doInBackground() throws IOException {
                    // Reads the field that was assigned just before the task was queued.
                    return XORCipherUtil.decryptFile(CommonFileDetailActivity.this.filePath);
                }

                @Override
                public void onSuccess(String result) {
                    CommonFileDetailActivity.this.filePath = result;
                }
            });
        }
    }

    public final void openFile() {
        // Shares the file through a FileProvider URI with read and write grants. The authority is
        // the package name plus a fixed suffix, and it must match a provider the app declares.
        File file = FileUtil.getFile(filePath);
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        intent.setAction(StringScrambler.scramble("").intern());
        String authority = Utils.getApp().getPackageName() + StringScrambler.scramble("").intern();
        intent.setData(FileProvider.getUriForFile(getApplicationContext(), authority, file));
        // If no app handles the intent, a toast reports it.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastUtil.showUpperToast(StringUtils.getString(R.string
                    .chat_file_detail_error_no_support_app));
        }
    }

    public final void showActionPop() {
        // The open action follows the same rule as downloadOrOpen.
        FileDetailActionPop pop = new FileDetailActionPop(this, true)
                .setActionListener(new FileDetailActionPop.OnActionListener() {
                    @Override
                    public void onOpen() {
                        if (isDownloaded) {
                            openFile();
                        } else {
                            startOrResumeDownload();
                        }
                    }

                    @Override
                    public void onForward() {
                    }
                });
        // The light status bar and the dark theme both follow the system dark mode.
        new XPopup.Builder(this)
                .isLightStatusBar(!UiModeUtil.isDarkMode(this))
                .moveUpToKeyboard(false)
                .isDarkTheme(UiModeUtil.isDarkMode(this))
                .asCustom(pop)
                .show();
    }

    public final void startOrResumeDownload() {
        // Work runs only after the permissions are granted. With no tracked task, a new download
        // is created; otherwise the tap stops an active task or resumes an inactive one.
        PermissionsUtils.requestPermissions(
                new PermissionsUtils.PermissionsCallback() {
                    @Override
                    public void onGranted(List grantedList) {
                        if (downloadId == -1) {
                            // Keep 20 MB of headroom beyond the file size
                            final long requiredSpace = fileSize + (20 * 1024 * 1024);
                            // For a 5,242,880-byte file this asks for 26,214,400 bytes free.
                            if (StorageUtil.hasAvailableSpace(requiredSpace)) {
                                // The returned id becomes downloadId. The task is tagged with
                                // digestHex(fileName) and saves to the path that bindFileInfo
                                // checks.
                                downloadId = Aria.download(this)
                                        .load(MessageExtUtils.resolveFilePath(filePath))
                                                .setExtendField(digestHex(fileName))
                                        .setFilePath(StorageUtil.buildSavePath(
                                                MessageCacheUtil.stripSuffix(fileName),
                                                filePath))
                                        .create();
                            } else {
                                ToastUtil.showUpperToast(R.string.device_storage_too_low);
                            }
                        } else {
                            if (isTaskActive()) {
                                Aria.download(this).load(downloadId).stop();
                            } else {
                                Aria.download(this).load(downloadId).resume();
                            }
                        }
                    }

                }
        );
    }

    public final void refreshButtons() {
        // Three cases: downloaded shows open plus the not-supported note; untracked shows
        // download; tracked shows the progress area. In the tracked case, the continue text is set
        // only when the task is inactive, and an active task's text comes from updateProgress.
        if (isDownloaded) {
            mBinding.areaTvProgress.setVisibility(View.GONE);
            mBinding.tvNotSupport.setVisibility(View.VISIBLE);
            mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_open));
        } else {
            if (downloadId == -1) {
                mBinding.areaTvProgress.setVisibility(View.GONE);
                mBinding.tvNotSupport.setVisibility(View.GONE);
                mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_download));
            } else {
                if (isTaskActive()) {
                    mBinding.areaTvProgress.setVisibility(View.VISIBLE);
                    mBinding.tvNotSupport.setVisibility(View.GONE);
                } else {
                    mBinding.areaTvProgress.setVisibility(View.VISIBLE);
                    mBinding.tvNotSupport.setVisibility(View.GONE);
                    mBinding.tvDownloadProgress.setText(StringUtils.getString(R.string.chat_file_detail_bt_continue));
                }
            }
        }
        // Runs in every case.
        mBinding.btDownload.setEnabled(true);
    }

    public final void updateProgress(int percent, long currentSize, long totalSize) {
        mBinding.tvProgressSize.setText(ConvertUtils.byte2FitMemorySize(currentSize, 2));
        mBinding.tvProgressTotal.setText(ConvertUtils.byte2FitMemorySize(totalSize, 2));
        mBinding.pbDownloadProgress.setProgress(percent);
        // The button shows the percent only while the task is active; for example, 42 produces the
        // downloading text with "42". Otherwise the text is left to refreshButtons.
        if (isTaskActive()) {
            mBinding.tvDownloadProgress
                    .setText(StringUtils.getString(R.string.chat_file_detail_bt_downloading,
                            percent + ""));
        }
    }
}
