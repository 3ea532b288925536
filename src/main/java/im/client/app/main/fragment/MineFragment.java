/*
 * Shows the signed-in user's nickname, account and avatar, and opens the Mine sub-screens. Every
 * value comes from SpManager, where the saved user info wins over the login model field by field.
 * The user uid is read again at each click rather than cached. The header is drawn in initData and
 * redrawn on every resume, so edits made on another screen show on return.
 */
package im.client.app.main.fragment;

import android.text.TextUtils;

import com.alneno.base.fragment.BaseFragment;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.imageloader.ImageLoader;

import app.messenger.client.modules.mine.activity.BlackListActivity;
import app.messenger.client.modules.mine.activity.CollectListActivity;
import app.messenger.client.modules.mine.activity.ModifyPersonalInfoActivity;
import app.messenger.client.modules.mine.activity.PrivacySettingActivity;
import app.messenger.client.modules.mine.activity.SecurityActivity;
import app.messenger.client.modules.mine.activity.SystemSettingActivity;
import app.messenger.client.modules.mine.activity.TranslateDefaultSettingActivity;
import cn.alneno.im.R;
import cn.alneno.im.databinding.FragmentMeBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.team.TeamHomeActivity;

/**
 * 我的 (third tab of the main screen): the user's name and avatar, and the entries of the Mine screens.
 */
public class MineFragment extends BaseFragment<FragmentMeBinding> {

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_me;
    }

    @Override
    public void initView() {
        FragmentMeBinding b = binding;
        // Each lambda reads SpManager at click time, so it passes the user info and uid as they
        // are then.
        setOnSingleClickListener(b.llUserInfo, v -> ModifyPersonalInfoActivity.start(getActivity(),
                SpManager.getInstance().getUserInfo(), userUid()));
        setOnSingleClickListener(b.tvCollect, v -> CollectListActivity.start(getActivity()));
        setOnSingleClickListener(b.tvTeam, v -> TeamHomeActivity.start(getActivity()));
        setOnSingleClickListener(b.tvTranslate, v -> TranslateDefaultSettingActivity.start(getActivity()));
        setOnSingleClickListener(b.tvPrivacy, v -> PrivacySettingActivity.start(getActivity()));
        setOnSingleClickListener(b.tvBlackList, v -> BlackListActivity.launch(getActivity(), userUid()));
        setOnSingleClickListener(b.tvSecurity, v -> SecurityActivity.start(getActivity(), userUid()));
        setOnSingleClickListener(b.tvSetting, v -> {
            LoginModel loginModel = SpManager.getInstance().getLoginModel();
            // Without a login model an empty token is passed instead of null.
            SystemSettingActivity.start(getActivity(), loginModel != null ? loginModel.getToken() : "", userUid());
        });
    }

    @Override
    public void initData() {
        showUser();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the redraw when no binding exists yet, so showUser never touches a null binding.
        if (binding != null) {
            showUser();
        }
    }

    /** 用户信息: the saved user info first, the login's values where it has none. */
    private void showUser() {
        FragmentMeBinding b = binding;
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        // Login values are the fallback, and each one is replaced only by a non-empty saved value.
        // Example: login nickname "A" with saved nickname "" shows "A", while a saved "B" shows
        // "B".
        String nickname = loginModel != null ? loginModel.getNickname() : "";
        String account = loginModel != null ? loginModel.getUserName() : "";
        String avatar = loginModel != null ? loginModel.getAvatar() : "";
        if (userInfo != null) {
            if (!TextUtils.isEmpty(userInfo.getNickname())) nickname = userInfo.getNickname();
            if (!TextUtils.isEmpty(userInfo.getUserName())) account = userInfo.getUserName();
            if (!TextUtils.isEmpty(userInfo.getAvatar())) avatar = userInfo.getAvatar();
        }
        b.tvNickname.setText(nickname);
        b.tvAccount.setText(account);
        // The default avatar is the placeholder while loading and the image shown when loading
        // fails.
        ImageLoader.getInstance().fromUrl(avatar).placeholder(R.drawable.default_avatar)
                .error(R.drawable.default_avatar).into(b.ivAvatar);
    }

    private String userUid() {
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        // The saved user info uid comes first if it is non-empty, then the login uid, else an
        // empty string, so callers never get null.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserUid())) {
            return userInfo.getUserUid();
        }
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        return loginModel != null && loginModel.getUserUID() != null ? loginModel.getUserUID() : "";
    }
}
