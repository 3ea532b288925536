/*
 * Lets the user edit one text value for a group and save it to the server. That value is either
 * the group's name or the user's own nickname in the group, chosen by the groupNameEdit flag that
 * start puts into the launching Intent. initView reads groupId, the initial text and the flag back
 * from the Intent and sets up the title bar. onEvent fills the input and the character counter and
 * installs the text watcher, and the title-bar save button leads through onSaveClick to
 * saveNickname. A successful save updates the local group cache, returns the saved text to the
 * caller with RESULT_OK and closes the screen.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.owen.im.OIM;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.GroupNameModifyApi;
import app.client.social.messenger.chat.api.GroupNickNameModifyApi;
import app.client.messenger.module.chat.databinding.ActivityGroupNickBinding;

public class GroupNickActivity extends BaseActivity<ActivityGroupNickBinding> {
    /**
     * Filled from the launching Intent in initView; it is sent with each modify request and is the
     * key for the local cache update after success.
     */
    public String groupId;
    /**
     * Initial text from the Intent; besides prefilling the input, in group-name mode the watcher
     * compares typed text against it to decide whether the save button shows.
     */
    public String nickname;
    /**
     * true edits the group's name and false the user's nickname in the group; it picks the API,
     * the cache method, the title and the watcher's behaviour.
     */
    public boolean groupNameEdit = false;

    private void onSaveClick(View view) {
        String nickname = mBinding.nicknameInput.getText().toString();
        // An empty input is not submitted as empty: it is replaced by the logged-in account's
        // nickname, so saving with an empty box sends that nickname instead.
        if (TextUtils.isEmpty(nickname)) {
            nickname = JIMSdk.getInstance().getAccount().getUserInfo().getNickname();

        }
        saveNickname(nickname);
    }

    /**
     * 启动Activity
     *
     * @param activity
     */
    public static void start(Activity activity, String groupId, String nickname, boolean groupNameEdit) {
        // Each value goes in as an extra under a key from StringScrambler; initView reads them
        // back with matching calls, so each key here must stay paired with its reader there. The
        // caller receives the result under request code 102.
        Intent intent = new Intent(activity, GroupNickActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), nickname);
        intent.putExtra(StringScrambler.scramble("").intern(), groupNameEdit);
        activity.startActivityForResult(intent, 102);
    }

    public final void saveNickname(final String nickname) {
        // Guards again against empty text and returns silently, with no request or dialog, because
        // this public method can be reached without onSaveClick's fallback.
        if (!TextUtils.isEmpty(nickname)) {
            // The loading dialog is hidden in both onSucceed and onFail, so every callback path
            // must keep its hideDialog call or the dialog stays up.
            showLoadingDialog("");
            if (groupNameEdit) {
                // Group-name branch: posts GroupNameModifyApi carrying the current account's uid,
                // the group and the new name.
                HttpEngine.postRequest(this, new GroupNameModifyApi()
                                .setUserUid(JIMSdk.getInstance().getAccount().getUserUid())
                                .setGroupId(groupId)
                                .setGroupName(nickname),
                        new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                            @Override
                            public void onSucceed(HttpData<Boolean> result) {

                                // The local group cache changes only after the server accepted the
                                // request; then the new name is returned to the caller in the
                                // result Intent.
                                OIM.getInstance().getGroupInfoManager().updateGroupName(groupId, nickname);
                                hideDialog();
                                ToastUtil.showUpperToast(getResources().getString(R.string.save_success));
                                Intent data = new Intent();
                                data.putExtra(StringScrambler.scramble("").intern(), nickname);
                                setResult(RESULT_OK, data);
                                finish();
                            }

                            @Override
                            public void onFail(Exception e) {
                                // super.onFail keeps SimpleHttpCallback's own failure handling;
                                // the screen stays open with the typed text so the user can try
                                // again.
                                super.onFail(e);
                                hideDialog();
                            }
                        });
            } else {
                // Nickname branch: the same flow as the group-name branch but with
                // GroupNickNameModifyApi and updateGroupNickname.
                HttpEngine.postRequest(this, new GroupNickNameModifyApi()
                                .setUserUid(JIMSdk.getInstance().getAccount().getUserUid())
                                .setGroupId(groupId)
                                .setGroupNickname(nickname),
                        new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                            @Override
                            public void onSucceed(HttpData<Boolean> result) {

                                OIM.getInstance().getGroupInfoManager().updateGroupNickname(groupId, nickname);
                                hideDialog();
                                ToastUtil.showUpperToast(getResources().getString(R.string.save_success));
                                Intent data = new Intent();
                                data.putExtra(StringScrambler.scramble("").intern(), nickname);
                                setResult(RESULT_OK, data);
                                finish();
                            }

                            @Override
                            public void onFail(Exception e) {
                                super.onFail(e);
                                hideDialog();
                            }
                        });
            }
        }

    }

    @Override
    public void initView() {
        // Each key must match the one start used for that extra; a missing flag defaults to false,
        // which means nickname mode.
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        nickname = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        groupNameEdit = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        // The right-hand title text view serves as the save button; onEvent binds its click to
        // onSaveClick.
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_ffffff));
        setRightTvText(getString(R.string.menu_save));
        setRightTvTextSize(14);
        mTvRightSubTitle.setEnabled(true);
        if (groupNameEdit) {
            setTitle(getString(R.string.group_change_name));
            mBinding.noticeTitle.setText(getString(R.string.group_name_tips));
            // In group-name mode the save button starts hidden; the text watcher reveals it once
            // the input is non-empty and differs from the initial text.
            mTvRightSubTitle.setVisibility(View.GONE);
        } else {
            setTitle(getString(R.string.group_nick_title));
        }
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, v -> onBackClick(v));
        click(mTvRightSubTitle, v -> onSaveClick(v));
        // Prefills the input with the initial text and the counter with its length; with no
        // initial text the counter is formatted from StringScrambler values only.
        if (!TextUtils.isEmpty(nickname) && nickname.length() > 0) {
            mBinding.nicknameInput.setText(nickname);
            mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count, "" + nickname.length(), StringScrambler.scramble("").intern()));
        } else {
            mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count, StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
        }
        mBinding.nicknameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String txt = s.toString();
                int length = txt.length();
                if (groupNameEdit) {
                    // Example: with initial name "Team", typing "Teams" shows the button, and
                    // deleting back to "Team" or to an empty box hides it again.
                    if (length > 0 && !TextUtils.equals(nickname, txt)) {
                        mTvRightSubTitle.setVisibility(View.VISIBLE);
                    } else {
                        mTvRightSubTitle.setVisibility(View.GONE);
                    }
                } else {
                    // Nickname mode inspects only the inserted range, from start to start+count.
                    // If that range contains the filtered substring, every occurrence is removed
                    // from the whole text, the text is set back and the cursor moves to the end.
                    // That setText re-enters this watcher with the cleaned text.
                    String str = s.subSequence(start, start + count).toString();
                    if (!TextUtils.isEmpty(str)) {
                        if (str.contains(StringScrambler.scramble("").intern())) {
                            str = s.toString().replaceAll(StringScrambler.scramble("").intern(), "");
                            mBinding.nicknameInput.setText(str);
                            mBinding.nicknameInput.setSelection(mBinding.nicknameInput.getText().length());
                        }
                    }
                }

                // The counter is formatted with the length measured when this callback began,
                // before any removal above.
                mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count,
                        "" + length, StringScrambler.scramble("").intern()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void onBackClick(View view) {
        // Finishes without setting a result, so the caller gets Android's default canceled result.
        finish();
    }
}
