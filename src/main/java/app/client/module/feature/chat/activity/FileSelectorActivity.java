/*
 * Lets the user pick files to send in a chat and returns their paths to the caller as an activity
 * result. Once permissions are granted, files cached for the chat are loaded on a pool thread if a
 * chat id is present. showLoadedFiles then shows a placeholder video group plus the received group
 * at once, queries local videos on an IO thread, and swaps the result into position 0. Selection
 * changes from the adapter refresh the send button. Sending a selection, or picking one file from
 * the system picker through the change-dir popup, ends in finishWithResult.
 */
package app.client.module.feature.chat.activity;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.owen.im.internal.cache.FileEntity;
import com.owen.im.internal.cache.MessageCacheUtil;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.FilePathUtil;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.task.buss.StorageGetAllFileMsgCacheTask;
import com.alneno.jimsdk.manager.ThreadManager;
import com.alneno.jimsdk.permissions.PermissionsUtils;
import com.alneno.mediapick.PictureSelectorUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.FileSelectorAdapter;
import app.client.messenger.module.chat.databinding.ActivityFileSelectorBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.FileSelectorChangeDirPopup;

public class FileSelectorActivity extends BaseActivity<ActivityFileSelectorBinding> {

    /**
     * Created in initView before any loading starts; showLoadedFiles and updateSendButton use it
     * without a null check, while sendSelectedFiles checks for null.
     */
    public FileSelectorAdapter adapter;
    public String chatId;
    /**
     * Holds the running video query so onDestroy can cancel it; each call to showLoadedFiles
     * reassigns it.
     */
    public ThreadUtils.Task loadTask;
    /**
     * Registered in a field initializer so registration happens before the activity starts, as the
     * Activity Result API requires; results go to onPickResult.
     */
    public final ActivityResultLauncher pickLauncher = registerForActivityResult(
        new ActivityResultContracts.StartActivityForResult(),
        this::onPickResult
    );

    @Override
    public void initView() {
        // The chat id may be absent; an empty id skips the cached-file lookup and lists only local
        // videos.
        chatId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        initAdapter();

        TextView tvTitle = mBinding.getRoot().findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.chat_file_selector_title_in_chat, getString(R.string.app_name)));

        mBinding.headerBtSend.setText(StringUtils.getString(R.string.chat_send));

        // Loading starts only from the granted callback, so nothing is listed until permissions
        // are granted.
        PermissionsUtils.d(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List permissions) {
                if (TextUtils.isEmpty(chatId)) {
                    // Passing null makes showLoadedFiles leave out the received-files group.
                    showLoadedFiles(null);
                    return;
                }
                loadReceivedFiles();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the pending video query started in showLoadedFiles; clearing the field drops the
        // reference to the task.
        ThreadUtils.cancel(loadTask);
        loadTask = null;
    }

    @Override
    public void onEvent() {
        click(mBinding.getRoot().findViewById(R.id.header_bt_back), this::onBackClick);
        click(mBinding.headerBtSend, this::onSendClick);
        click(mBinding.getRoot().findViewById(R.id.bt_selector), this::onChangeDirClick);
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSendClick(View v) {
        sendSelectedFiles();
    }

    private void onChangeDirClick(View v) {
        showChangeDirPopup();
    }

    private void initAdapter() {
        // Every selection change in the adapter refreshes the send button's label and enabled
        // state.
        adapter = new FileSelectorAdapter(new FileSelectorAdapter.OnSelectedUpdateListener() {
            @Override
            public void onSelectedUpdate() {
                updateSendButton();
            }
        });
        mBinding.rv.setLayoutManager(new LinearLayoutManager(this));
        mBinding.rv.setAdapter(adapter);
        mBinding.rv.setNestedScrollingEnabled(false);
    }

    private void loadReceivedFiles() {
        // The dialog shown here is hidden at the start of showLoadedFiles, which the task calls
        // back with the cached file entities.
        showLoadingDialog("");
        ThreadManager.getPool().execute(new StorageGetAllFileMsgCacheTask(chatId, this::showLoadedFiles));
    }

    /**
     * Runs on the IO thread from showLoadedFiles, because it walks the whole external video table
     * and extracts a frame for each video. Rows whose path is not an existing file are skipped.
     * Any exception, including one raised partway through the loop, is logged and ends the scan,
     * returning the videos gathered so far. The cursor is closed whenever one was obtained.
     */
    public final List<FileSelectorAdapter.ChildVO> queryLocalVideos() {
        List<FileSelectorAdapter.ChildVO> children = new ArrayList<>();
        ContentResolver resolver = getContentResolver();
        Cursor cursor = null;
        try {
            cursor = resolver.query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                null,
                null,
                null,
                StringScrambler.scramble("").intern()
            );
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndexOrThrow(StringScrambler.scramble("").intern()));
                if (!FileUtils.isFile(path)) {
                    continue;
                }
                String name = cursor.getString(cursor.getColumnIndexOrThrow(StringScrambler.scramble("").intern()));
                long size = cursor.getLong(cursor.getColumnIndexOrThrow(StringScrambler.scramble("").intern()));

                FileSelectorAdapter.ChildVO child = new FileSelectorAdapter.ChildVO();
                // false marks a video entry; received chat files are built with true.
                child.setFile(false);
                child.setName(name);
                child.setPath(path);
                child.setSize(size);
                File file = FileUtils.getFileByPath(path);
                // The absolute path of the extracted frame becomes the thumbnail shown in the
                // list.
                File cover = PictureSelectorUtil.extractVideoFrameCompressed(getApplicationContext(), file, 10);
                child.setThumb(cover.getAbsolutePath());
                children.add(child);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return children;
    }

    /**
     * Placeholder video group with no children, whose title fills the video string with the
     * loading text instead of a count; it holds index 0 until onSuccess replaces it.
     */
    public final FileSelectorAdapter.ParentVO buildLoadingVideoParent() {
        FileSelectorAdapter.ParentVO parent = new FileSelectorAdapter.ParentVO();
        parent.setTitle(StringUtils.getString(R.string.chat_file_selector_type_video, StringUtils.getString(R.string.http_loading)));
        List<FileSelectorAdapter.ChildVO> children = new ArrayList<>();
        parent.setChildNode(children);
        return parent;
    }

    public final FileSelectorAdapter.ParentVO buildLocalVideoParent() {
        List<FileSelectorAdapter.ChildVO> localVideos = queryLocalVideos();
        FileSelectorAdapter.ParentVO parent = new FileSelectorAdapter.ParentVO();
        // The title carries the count; for example, three playable videos give the video title
        // formatted with 3.
        parent.setTitle(StringUtils.getString(R.string.chat_file_selector_type_video, localVideos.size()));
        parent.setChildNode(localVideos);
        return parent;
    }

    /**
     * Maps each cached file entity to a child flagged as a file; MessageCacheUtil strips the
     * leading segment from the display name, while path, size and extension are passed through.
     */
    public final FileSelectorAdapter.ParentVO buildReceivedParent(ArrayList<FileEntity> receivedFiles) {
        FileSelectorAdapter.ParentVO receivedParent = new FileSelectorAdapter.ParentVO();
        receivedParent.setTitle(StringUtils.getString(R.string.chat_file_selector_type_received));
        List<FileSelectorAdapter.ChildVO> receivedChildren = new ArrayList<>();
        for (FileEntity fileEntity : receivedFiles) {
            FileSelectorAdapter.ChildVO child = new FileSelectorAdapter.ChildVO();
            child.setFile(true);
            child.setName(MessageCacheUtil.stripLeadingSegment(fileEntity.getName()));
            child.setPath(fileEntity.getPath());
            child.setSize(fileEntity.getSize());
            child.setExtension(fileEntity.getExtension());
            receivedChildren.add(child);
        }
        receivedParent.setChildNode(receivedChildren);
        return receivedParent;
    }

    /**
     * Collects each selected child's path in adapter order; finishWithResult ignores an empty
     * list, so tapping send with nothing selected leaves the screen open.
     */
    public final void sendSelectedFiles() {
        if (adapter == null) {
            return;
        }
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (FileSelectorAdapter.ChildVO child : (List<FileSelectorAdapter.ChildVO>) adapter.getSelectList()) {
            selectedPaths.add(child.getPath());
        }
        finishWithResult(selectedPaths);
    }

    public final void showLoadedFiles(ArrayList<FileEntity> receivedFiles) {
        // Hides any dialog opened by loadReceivedFiles before showing a new one for the video
        // query; returning early while finishing avoids starting work for a closing screen.
        hideDialog();
        if (isFinishing()) {
            return;
        }
        showLoadingDialog("");
        loadTask = new ThreadUtils.SimpleTask<FileSelectorAdapter.ParentVO>() {
            @Override
            public FileSelectorAdapter.ParentVO doInBackground() {
                // 异步查询本地视频，不阻塞主线程。
                // 查询期间在界面显示“加载中”视频主节点。
                List<FileSelectorAdapter.ParentVO> loadingList = new ArrayList<>();
                // The loading group is added first so the video group sits at index 0, which
                // onSuccess relies on when it replaces that item.
                loadingList.add(buildLoadingVideoParent());
                if (receivedFiles != null) {
                    loadingList.add(buildReceivedParent(receivedFiles));
                }
                // Posted to the UI thread because adapter changes must happen there; this shows
                // received files before the slower video scan ends.
                ThreadUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setList(loadingList);
                        hideDialog();
                    }
                });
                // The returned group is delivered to onSuccess on the main thread.
                return buildLocalVideoParent();
            }

            @Override
            public void onSuccess(FileSelectorAdapter.ParentVO result) {
                // Replaces the placeholder in place and notifies only that item, so the received
                // group below it is not rebound.
                adapter.getData().set(0, result);
                adapter.notifyItemChanged(0);
                hideDialog();
            }

            @Override
            public void onCancel() {
                super.onCancel();
                // The dialog is also hidden on cancel and failure, so it does not stay up when the
                // query ends without a result.
                hideDialog();
            }

            @Override
            public void onFail(Throwable t) {
                super.onFail(t);
                hideDialog();
            }
        };
        ThreadUtils.executeByIo(loadTask);
    }

    public final void finishWithResult(ArrayList<String> selectedPaths) {
        // An empty list neither sets a result nor finishes the activity.
        if (selectedPaths.size() <= 0) {
            return;
        }
        Intent data = new Intent();
        // The caller reads the selected paths under this extra key; this is the only place
        // RESULT_OK is set.
        data.putStringArrayListExtra(StringScrambler.scramble("").intern(), selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    private void onPickResult(ActivityResult result) {
        // A cancelled pick returns silently; a missing URI or an empty resolved path shows the
        // invalid-file toast instead.
        if (result.getResultCode() != RESULT_OK) {
            return;
        }
        Intent data = result.getData();
        if (data == null) {
            return;
        }
        Uri fileUri = data.getData();
        if (fileUri == null) {
            ToastUtil.f(R.string.chat_file_selector_error_invalid);
            return;
        }
        String realPath = FilePathUtil.d(this, fileUri);
        if (TextUtils.isEmpty(realPath)) {
            ToastUtil.f(R.string.chat_file_selector_error_invalid);
            return;
        }
        String fileName = FileUtils.getFileName(realPath);
        // A false result here stops the send and shows the symbol error toast.
        if (!FilePathUtil.n(fileName)) {
            ToastUtil.g(getString(R.string.chat_file_selector_error_symbol, StringScrambler.scramble("").intern()));
            return;
        }
        // The limit is read from preferences as text in megabytes; if it cannot be parsed, 200 is
        // used.
        String maxSizeStr = SpManager.m().L();
        long maxSizeMb;
        try {
            maxSizeMb = Long.parseLong(maxSizeStr);
        } catch (Exception e) {
            e.printStackTrace();
            maxSizeMb = 200;
        }
        // With the 200 fallback the bound is 200 * 1024 * 1024 = 209715200 bytes, and any larger
        // file is refused with a toast.
        if (FileUtils.getLength(realPath) > maxSizeMb * 1024 * 1024) {
            ToastUtil.f(R.string.ps_select_above_max_size);
            return;
        }
        ArrayList<String> paths = new ArrayList<>();
        paths.add(realPath);
        // A file from the phone picker is returned as a one-element list, the same shape as an
        // adapter selection.
        finishWithResult(paths);
    }

    /**
     * The intent's action, type, category and extras come from StringScrambler values; it is
     * launched through pickLauncher after permissions are granted, so the result arrives in
     * onPickResult.
     */
    public final void openFilePicker() {
        PermissionsUtils.d(new PermissionsUtils.PermissionsCallback() {
            @Override
            public void onGranted(List permissions) {
                Intent chooseFileIntent = new Intent(StringScrambler.scramble("").intern())
                    .setType(StringScrambler.scramble("").intern())
                    .addCategory(StringScrambler.scramble("").intern())
                    .putExtra(StringScrambler.scramble("").intern(), true)
                    .putExtra(StringScrambler.scramble("").intern(), false);
                Intent.createChooser(chooseFileIntent, StringScrambler.scramble("").intern());
                pickLauncher.launch(chooseFileIntent);
            }
        });
    }

    /**
     * Anchors the popup to the header attach view, matching status bar and theme to dark mode;
     * choosing phone files opens the system picker through openFilePicker.
     */
    public final void showChangeDirPopup() {
        FileSelectorChangeDirPopup popup = new FileSelectorChangeDirPopup(this);
        popup.setOnDirSelectedListener(new FileSelectorChangeDirPopup.OnDirSelectedListener() {
            @Override
            public void onPhoneFilesSelected() {
                openFilePicker();
            }

            @Override
            public void onAppFilesSelected() {
            }
        });
        new XPopup.Builder(this)
                .isLightStatusBar(!UiModeUtil.isDarkMode(this))
                .moveUpToKeyboard(false)
                .isDarkTheme(UiModeUtil.isDarkMode(this))
                .atView(mBinding.areaHeader.attach)
                .asCustom(popup)
                .show();
    }

    /**
     * With two items selected, for example, the label becomes the send-count string formatted with
     * 2 and the button is enabled; at zero it reverts to the plain send text and is disabled.
     */
    private void updateSendButton() {
        int selectedCount = adapter.getSelectList().size();
        if (selectedCount > 0) {
            mBinding.headerBtSend.setText(StringUtils.getString(R.string.chat_file_selector_send_num, selectedCount));
        } else {
            mBinding.headerBtSend.setText(StringUtils.getString(R.string.chat_send));
        }
        mBinding.headerBtSend.setEnabled(selectedCount > 0);
    }
}
