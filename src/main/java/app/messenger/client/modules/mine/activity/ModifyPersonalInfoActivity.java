/*
 * Lets the signed-in user view and edit their avatar, nickname and account name. Nickname and
 * account edits run in child activities whose results update the labels and the held userInfo.
 * Avatar changes come from the preview activity or a cropped picker, go to the shared
 * UploadManager, and the upload listener then posts the hosted URL to the server. Every accepted
 * change passes through saveUserInfo, which copies the profile into local preferences, the JIMSdk
 * profile, the OIM user config and the stored login model.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.drasano.LoganHelper;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.owen.im.OIM;
import com.owen.im.internal.connect.UserConfig;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.oss.SimpleUploadListener;
import com.alneno.base.oss.UploadListener;
import com.alneno.base.oss.UploadManager;
import com.alneno.base.oss.core.UploadResult;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.mediapick.PictureSelectorUtil;

import java.io.File;
import java.util.ArrayList;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.UpdateAvatarApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityModifyPersonalInfoBinding;

/**
 * The layout binding comes from BaseActivity as mBinding; BaseActivity also calls initView and
 * onEvent.
 */
public class ModifyPersonalInfoActivity extends BaseActivity<ActivityModifyPersonalInfoBinding> {

    /**
     * Taken from the launch intent. It is sent with the avatar update request and passed to both
     * edit screens.
     */
    public String userId;
    /**
     * Starts as the profile passed in the launch intent. It is replaced from preferences when the
     * LiveDataBus channel fires, and is changed in place by each accepted edit. Null is allowed:
     * labels then show empty text and edits only update the screen.
     */
    public UserInfoApi.UserInfo userInfo;

    /**
     * The two extras here are the ones initView reads back: the serializable profile and the user
     * id string.
     */
    public static void start(Context context, UserInfoApi.UserInfo userInfo, String data) {
        Intent intent = new Intent(context, ModifyPersonalInfoActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), userInfo);
        intent.putExtra(StringScrambler.scramble("").intern(), data);
        context.startActivity(intent);
    }

    /**
     * Registered when the field is initialised, before the activity starts, as the Activity Result
     * API requires.
     */
    public ActivityResultLauncher<Intent> nicknameLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onNicknameResult
    );

    public ActivityResultLauncher<Intent> accountLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAccountResult
    );

    public ActivityResultLauncher<Intent> avatarLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            this::onAvatarPickResult
    );

    /**
     * Registered with the process-wide UploadManager in initView and removed in onDestroy. It
     * therefore receives callbacks for uploads this activity started. A successful upload does not
     * hide the loading dialog here; that waits for the server call in uploadAvatar.
     */
    public UploadListener uploadListener = new SimpleUploadListener() {
        @Override
        public void onSuccess(String url, UploadResult result) {
            if (result != null) {
                uploadAvatarOf(ModifyPersonalInfoActivity.this, result.getUrl());
            } else {
                hideDialog();
                ToastUtil.showUpperToast(getString(R.string.mine_avatar_update_fail));
            }
        }

        @Override
        public void onFailure(String path, Exception e) {
            hideDialog();
            ToastUtil.showUpperToast(getString(R.string.mine_avatar_update_fail));
        }
    };

    /**
     * Reads the intent extras and fills the labels and the avatar with 8dp rounded corners, using
     * the default avatar as placeholder and on error.
     */
    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_info_title));
        UploadManager.getInstance().addListener(uploadListener);
        userInfo = (UserInfoApi.UserInfo) getIntent().getSerializableExtra(StringScrambler.scramble("").intern());
        userId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        mBinding.personalNicknameTv.setText(userInfo == null ? "" : userInfo.getNickname());
        mBinding.personalAccountTv.setText(userInfo == null ? "" : userInfo.getUserName());
        ImageLoader.getInstance().fromUrl(userInfo == null ? "" : userInfo.getAvatar()).placeholder(R.drawable.default_avatar).error(R.drawable.default_avatar).roundCorner(true).cornerRadius(ConvertUtils.dp2px(8f)).into(mBinding.personalAvatar);
        // Observed with this activity as owner, so the callback stops when the activity is
        // destroyed. The event payload is ignored; loadUserInfo reloads the profile from
        // preferences.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).observe(this, this::loadUserInfo);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Without this removal, the singleton UploadManager would keep a reference to the
        // destroyed activity through the anonymous listener.
        UploadManager.getInstance().removeListener(uploadListener);
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, this::onBackClicked);
        click(mBinding.personalAvatar, this::onAvatarClicked);
        click(mBinding.avatarLayout, this::onAvatarLayoutClicked);
        click(mBinding.nicknameLayout, this::onNicknameClicked);
        click(mBinding.accountLayout, this::onAccountClicked);
    }

    /**
     * Refreshes only the account label; the nickname and avatar views keep their current content.
     */
    private void loadUserInfo(Object data) {
        userInfo = SpManager.getInstance().getUserInfo();
        mBinding.personalAccountTv.setText(userInfo == null ? "" : userInfo.getUserName());
    }

    private void onBackClicked(View v) {
        finish();
    }

    private void onAvatarClicked(View v) {
        // The preview screen needs the current avatar URL, so taps are ignored until a profile is
        // present.
        if (userInfo == null) return;
        avatarLauncher.launch(AvatarPreviewActivity.newIntent(this, userInfo.getAvatar()));
    }

    private void onAvatarLayoutClicked(View v) {
        PictureSelectorUtil.pickImageCroppedWithPermission(this, new OnResultCallbackListener<LocalMedia>() {
            @Override
            public void onResult(ArrayList<LocalMedia> result) {
                String tag = StringScrambler.scramble("").intern();
                // The callback rejects a pick in three cases, each with the same toast and a log
                // entry. The cases are an empty result, a first item that is null or whose MIME
                // type lacks the required substring, and a missing compressed path. Only the first
                // item is used.
                if (result == null || result.isEmpty()) {
                    ToastUtil.showUpperToast(getString(R.string.common_data_update_fail));
                    LoganHelper.getInstance().writeCustomLog(tag, StringScrambler.scramble("").intern());
                    return;
                }
                LocalMedia media = result.get(0);
                if (media == null || !media.getMimeType().contains(StringScrambler.scramble("").intern())) {
                    ToastUtil.showUpperToast(getString(R.string.common_data_update_fail));
                    if(media == null) LoganHelper.getInstance().writeCustomLog(tag, StringScrambler.scramble("").intern());
                    else LoganHelper.getInstance().writeCustomLog(tag, StringScrambler.scramble("").intern() + media.getMimeType());
                    return;
                }
                String compressPath = media.getCompressPath();
                if (TextUtils.isEmpty(compressPath)) {
                    ToastUtil.showUpperToast(getString(R.string.common_data_update_fail));
                    LoganHelper.getInstance().writeCustomLog(tag, StringScrambler.scramble("").intern() + compressPath);
                    return;
                }
                File file = new File(compressPath);
                // The dialog opened here is closed by the upload listener's failure paths or by
                // uploadAvatar's HTTP callback.
                showLoadingDialog("");
                uploadAvatarFileOf(ModifyPersonalInfoActivity.this, file);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void onNicknameClicked(View v) {
        nicknameLauncher.launch(ModifyNicknameActivity.createIntent(
                this,
                userInfo == null ? "" : userInfo.getNickname(),
                userId
        ));
    }

    private void onAccountClicked(View v) {
        accountLauncher.launch(ModifyAccountActivity.createIntent(this, userInfo == null ? "" : userInfo.getUserName(), userId));
    }

    /**
     * Shows the returned nickname even when userInfo is null. Only a non-null profile is updated
     * and saved.
     */
    public final void onNicknameResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            String stringExtra = data.getStringExtra(StringScrambler.scramble("").intern());
            mBinding.personalNicknameTv.setText(stringExtra);
            if (userInfo == null) return;
            userInfo.setNickname(stringExtra);
            saveUserInfo(userInfo);
        }
    }

    /**
     * Follows the same rules as onNicknameResult, applied to the account name.
     */
    public final void onAccountResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            String stringExtra = data.getStringExtra(StringScrambler.scramble("").intern());
            mBinding.personalAccountTv.setText(stringExtra);
            if (userInfo == null) return;
            userInfo.setUserName(stringExtra);
            saveUserInfo(userInfo);
        }
    }

    /**
     * Expects the preview activity to return a local file path. The method returns silently,
     * without opening the dialog, if that path is empty or the file no longer exists.
     */
    public final void onAvatarPickResult(ActivityResult result) {
        Intent data = result.getData();
        if (result.getResultCode() == RESULT_OK && data != null) {
            String filePath = data.getStringExtra(StringScrambler.scramble("").intern());
            if (TextUtils.isEmpty(filePath)) return;
            File file = new File(filePath);
            if (!file.exists()) return;
            showLoadingDialog("");
            uploadAvatarFile(file);
        }
    }

    /**
     * Every field is written, not just the changed one. For example, after a nickname edit the
     * stored avatar and user name are written again unchanged. The login model is only updated if
     * one is already stored.
     */
    public final void saveUserInfo(UserInfoApi.UserInfo info) {
        SpManager.getInstance().saveUserInfo(info);
        String userName = info.getUserName();
        JIMSdk.getInstance().getConfigManager().getProfile().setUserName(userName);
        String avatar = info.getAvatar();
        JIMSdk.getInstance().getConfigManager().getProfile().setAvatar(avatar);
        String nickname = info.getNickname();
        JIMSdk.getInstance().getConfigManager().getProfile().setNickname(nickname);
        UserConfig userConfig = new UserConfig.Builder()
                .setAvatar(avatar)
                .setNickname(nickname)
                .setUserName(userName)
                .build();
        OIM.getInstance().setUserConfig(userConfig);
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        if (loginModel != null) {
            loginModel.setAvatar(avatar);
            loginModel.setUserName(userName);
            loginModel.setNickname(nickname);
            SpManager.getInstance().saveLoginModel(loginModel);
        }
    }

    public final void uploadAvatarFile(File file) {
        // The file path is passed as the upload source and the file name as the remote name. The
        // result arrives in uploadListener.
        UploadManager.getInstance().upload(file.getPath(), 1, file.getName());
    }

    /**
     * Runs after a successful file upload with the hosted URL. On failure it shows the HTTP error.
     * On success it saves the URL into userInfo and the other stores, then reloads the avatar view
     * from it.
     */
    private void uploadAvatar(String avatarUrl) {
        HttpEngine.postRequest(this, new UpdateAvatarApi()
                .setAvatar(avatarUrl)
                .setUserUid(userId), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                hideDialog();
                HttpExceptionHandler.showError(e);
            }

            @Override
            public void onSucceed(HttpData<String> result) {
                hideDialog();
                // If userInfo is null the dialog is already hidden, but nothing is saved and the
                // image is not refreshed.
                if (getUserInfo(ModifyPersonalInfoActivity.this) == null) return;
                getUserInfo(ModifyPersonalInfoActivity.this).setAvatar(avatarUrl);
                saveUserInfoOf(ModifyPersonalInfoActivity.this, getUserInfo(ModifyPersonalInfoActivity.this));
                ImageLoader.getInstance().fromUrl(getUserInfo(ModifyPersonalInfoActivity.this).getAvatar()).placeholder(R.drawable.default_avatar).roundCorner(true).cornerRadius(ConvertUtils.dp2px(8f)).into(mBinding.personalAvatar);
            }
        });
    }

    /**
     * These static helpers forward to instance members so the anonymous listener and callback
     * classes can reach them through an explicit activity reference.
     */
    public static UserInfoApi.UserInfo getUserInfo(ModifyPersonalInfoActivity activity) {
        return activity.userInfo;
    }

    public static void saveUserInfoOf(ModifyPersonalInfoActivity activity, UserInfoApi.UserInfo info) {
        activity.saveUserInfo(info);
    }

    public static void uploadAvatarFileOf(ModifyPersonalInfoActivity activity, File file) {
        activity.uploadAvatarFile(file);
    }

    public static void uploadAvatarOf(ModifyPersonalInfoActivity activity, String url) {
        activity.uploadAvatar(url);
    }
}
