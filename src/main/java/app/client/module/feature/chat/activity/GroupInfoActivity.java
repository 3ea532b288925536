/*
 * Shows a group's name and avatar and lets the user change both. The first values come from extras
 * written by launch(); loadGroupInfo then fetches the group record and overwrites them. Tapping
 * the avatar picks a cropped image and uploads it through the shared UploadManager, and
 * uploadListener posts the resulting URL to the server, updates the local group record and
 * reloads. Tapping the name opens GroupNickActivity, and results with request code 102 update the
 * name in onActivityResult. Each successful change sets resultChanged, so finish() reports
 * RESULT_OK to the caller.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.oss.SimpleUploadListener;
import com.alneno.base.oss.UploadListener;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.simple.SimpleGroupGetInfoListener;
import com.alneno.jimsdk.utils.BusinessCodeManager;
import com.alneno.mediapick.PictureSelectorUtil;

import java.io.File;
import java.util.ArrayList;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.GroupAvatarModifyApi;
import app.client.messenger.module.chat.databinding.ActivityGroupInfoBinding;

/**
 * desc   : 群详情
 */
public class GroupInfoActivity extends BaseActivity<ActivityGroupInfoBinding> {
    private String groupId;
    private String groupName;
    private String groupAvatar;
    /**
     * Set by a successful avatar post or a RESULT_OK with request code 102; read only in finish().
     */
    private boolean resultChanged;
    /**
     * Holds the last non-null entity returned by loadGroupInfo.
     */
    private GroupEntity groupEntity;

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.groupInfoAvatarLayout, this::onAvatarClick);
        click(mBinding.groupInfoNameLayout, this::onNameClick);
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.group_info));

        // Read with the same keys launch() writes; any of these can be null when another launcher
        // omits them.
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupName = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupAvatar = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        if (!TextUtils.isEmpty(groupName)) {
            mBinding.groupName.setText(groupName);
        }

        if (!TextUtils.isEmpty(groupAvatar)) {
            ImageLoader.getInstance()
                    .fromUrl(groupAvatar)
                    .placeholder(R.drawable.default_group_avatar)
                    .error(R.drawable.default_group_avatar)
                    .setCenterCrop(true)
                    .roundedCorners(ConvertUtils.dp2px(5))
                    .into(mBinding.groupInfoAvatar);
        }

        loadGroupInfo();

        // UploadManager is a shared singleton, so the listener added here must be removed in
        // onDestroy to stop callbacks reaching a finished activity.
        UploadManager.getInstance().addListener(uploadListener);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onAvatarClick(View view) {
        PictureSelectorUtil.pickImageCroppedWithPermission(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                // Only the first picked item is used, and only when its MIME type contains the
                // expected marker. The compressed path is the one uploaded.
                if (result != null && result.size() > 0) {
                    LocalMedia localMedia = result.get(0);
                    if (localMedia.getMimeType().contains(StringScrambler.scramble("").intern())) {
                        File cropFile = new File(localMedia.getCompressPath());
                        uploadAvatarFile(cropFile);
                    }
                }
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void onNameClick(View view) {
        GroupNickActivity.start(this, groupId, groupName, true);
    }

    /**
     * Runs after UploadManager finishes a file; sceneCode is not checked here.
     */
    private UploadListener uploadListener = new SimpleUploadListener() {
        @Override
        public void onUploadSuccess(String sceneCode, UploadResult result) {
            final String imgUrl = result.getUrl();
            final GroupAvatarModifyApi httpApi = new GroupAvatarModifyApi()
                    .setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid())
                    .setGroupId(groupId)
                    .setAvatar(imgUrl);

            // On failure the base callback runs before the dialog is hidden. On success the local
            // group record is updated first, then the new image is shown, the change flag is set
            // and the info is reloaded.
            HttpEngine.postRequestAppLifecycle(httpApi, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                @Override
                public void onFail(Exception e) {
                    super.onFail(e);
                    hideDialog();
                }

                @Override
                public void onSucceed(HttpData<Boolean> data) {
                    OIM.getInstance().getGroupInfoManager().updateGroupAvatar(groupId, imgUrl);
                    hideDialog();
                    ImageLoader.getInstance().fromUrl(imgUrl)
                            .setCenterCrop(true)
                            .placeholder(R.drawable.default_group_avatar)
                            .error(R.drawable.default_group_avatar)
                            .into(mBinding.groupInfoAvatar);
                    resultChanged = true;
                    // Shows the loading dialog again and refreshes name and avatar from the group
                    // manager.
                    loadGroupInfo();
                }
            });
        }

        @Override
        public void onUploadFailed(String sceneCode, Exception housekeeper) {
            hideDialog();
            ToastUtil.showUpperToast(getString(R.string.business_code_99999));
        }
    };

    /**
     * Hides the dialog on every outcome. A null entity changes nothing, and an empty name or
     * avatar keeps the current value, so the intent extras stay on screen.
     */
    public final void loadGroupInfo() {
        showLoadingDialog("");
        OIM.getInstance().getGroupInfoManager().getGroupInfo(groupId, new SimpleGroupGetInfoListener() {
            @Override
            public void onSuccess(GroupEntity groupEntity) {
                hideDialog();
                if (null != groupEntity) {
                    GroupInfoActivity.this.groupEntity = groupEntity;
                    // 群名称
                    if (!TextUtils.isEmpty(groupEntity.getGroupName())) {
                        groupName = groupEntity.getGroupName();
                        mBinding.groupName.setText(groupEntity.getGroupName());
                    }
                    // 群头像
                    if (!TextUtils.isEmpty(groupEntity.getGroupAvatar())) {
                        groupAvatar = groupEntity.getGroupAvatar();
                        ImageLoader.getInstance()
                                .fromUrl(groupEntity.getGroupAvatar())
                                .setCenterCrop(true)
                                .placeholder(R.drawable.default_group_avatar)
                                .error(R.drawable.default_group_avatar)
                                .into(mBinding.groupInfoAvatar);
                    }
                }
            }

            @Override
            public void onSuccessFromSource(GroupEntity groupEntity, int fromType) {
                // Results tagged with a source go through the same onSuccess path, so both update
                // the views identically.
                onSuccess(groupEntity);
            }

            @Override
            public void onFail(int code, String msg) {
                hideDialog();
                // The error code and message are turned into user text by BusinessCodeManager
                // before the toast.
                String returnMsg = BusinessCodeManager.getInstance().getFormattedMessage(code, msg);
                ToastUtil.showUpperToast(returnMsg);
            }
        });
    }

    /**
     * The loading dialog stays up until uploadListener hides it, either after a failed upload or
     * after the server post completes. The value 2 is passed to the manager unchanged.
     */
    public final void uploadAvatarFile(File cropFile) {
        showLoadingDialog("");
        UploadManager.getInstance().upload(
                cropFile.getPath(),
                2,
                cropFile.getName()
        );
    }

    @Override
    public void finish() {
        // RESULT_OK is set only when something changed; otherwise the caller receives the default
        // result.
        if (resultChanged) {
            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The flag is set even when no data comes back, so the caller still sees RESULT_OK. A
        // missing or empty name keeps the current one.
        if (resultCode == RESULT_OK && requestCode == 102) {
            resultChanged = true;
            if (data != null) {
                String newNickName = data.getStringExtra(StringScrambler.scramble("").intern());
                if (!TextUtils.isEmpty(newNickName)) {
                    groupName = newNickName;
                    mBinding.groupName.setText(newNickName);
                }
            }
        }
    }

    /**
     * Starts the screen for a result with request code 102, so the caller learns through RESULT_OK
     * whether the name or avatar changed.
     */
    public static void launch(Activity activity, String groupId, String groupName, String groupAvatar) {
        Intent intent = new Intent(activity, GroupInfoActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), groupName);
        intent.putExtra(StringScrambler.scramble("").intern(), groupAvatar);
        activity.startActivityForResult(intent, 102);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the listener added in initView.
        UploadManager.getInstance().removeListener(uploadListener);
    }

}
