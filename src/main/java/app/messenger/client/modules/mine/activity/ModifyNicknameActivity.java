/*
 * Edits the user's nickname and hands the saved value back to the caller. createIntent stores the
 * original nickname and uid as extras, and initView reads them back under the same keys, prefills
 * the field and caps input at 30 characters. A watcher strips a scrambled pattern from the text,
 * enables save only when the text is non-empty and differs from the original, and refreshes a
 * "current/30" counter. Only a true Boolean response puts the new nickname into a RESULT_OK result
 * and finishes; false or null shows a failure toast.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.UpdateNicknameApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityModifyNicknameBinding;

/**
 * description 修改昵称
 */
public class ModifyNicknameActivity extends BaseActivity<ActivityModifyNicknameBinding> {

    /**
     * Read from the intent in initView and compared by the watcher. When the caller passed null,
     * any non-empty text enables save.
     */
    public String originalNickname;
    public String userUid;

    /**
     * Sends the text as displayed, which the watcher has already cleaned of the filtered pattern.
     */
    private void onSaveClick(View v) {
        String nickname = mBinding.nicknameEdt.getText().toString();
        saveNickname(nickname);
    }

    /**
     * Clearing fires the watcher, which disables save and resets the counter to 0.
     */
    private void onClearClick(View v) {
        mBinding.nicknameEdt.setText("");
    }

    /**
     * For 12 characters, the template is filled with "12" and "30". The 30 matches the
     * LengthFilter set in initView.
     */
    private void updateLengthHint(int currentLength) {
        mBinding.nicknameLengthTv.setText(getString(R.string.mine_modify_input_length_template,
                String.valueOf(currentLength),
                String.valueOf(30)));
    }

    /**
     * The extra keys must match those read in initView. The caller launches the returned intent,
     * and the result intent set in saveNickname carries the new nickname.
     */
    public static Intent createIntent(Context context, String originalNickname, String userUid) {
        Intent intent = new Intent(context, ModifyNicknameActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), originalNickname);
        intent.putExtra(StringScrambler.scramble("").intern(), userUid);
        return intent;
    }

    public final void saveNickname(String newNickname) {
        HttpEngine.postRequest(this, new UpdateNicknameApi().setNickname(newNickname).setUserUid(userUid),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                // Save is not disabled during the request, so a failure only reports the error and
                // leaves the screen open for another try.
                HttpExceptionHandler.showError(e);
            }

            @Override
            public void onSucceed(HttpData data) {
                // A null Boolean is treated the same as false: the screen stays open and a generic
                // failure toast is shown.
                if (data.getData()!=null && ((Boolean)data.getData())) {
                    Intent resultIntent = new Intent();
                    resultIntent.putExtra(StringScrambler.scramble("").intern(), newNickname);
                    ModifyNicknameActivity.this.setResult(RESULT_OK, resultIntent);
                    ModifyNicknameActivity.this.finish();
                } else {
                    ToastUtil.showToast(ModifyNicknameActivity.this.getString(R.string.common_operate_fail));
                }
            }
        });
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_nickname_title));

        originalNickname = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        userUid = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        if(mTvRightSubTitle.isEnabled()) {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_ffffff));
        }else {
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_ffffff_666666));
        }
        setRightTvText(getString(R.string.mine_save));
        setRightTvTextSize(14);
        mTvRightSubTitle.setEnabled(false);

        mBinding.nicknameEdt.setText(originalNickname);
        // With a null original the field stays empty and the counter stays unset until the first
        // edit.
        if(originalNickname!=null){
            mBinding.nicknameEdt.setSelection(originalNickname.length());
            updateLengthHint(originalNickname.length());
        }
        // The filter is installed after the prefill, so it limits later edits and does not shorten
        // the prefilled nickname.
        mBinding.nicknameEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(30)});
    }

    @Override
    public void onEvent() {
        mBinding.nicknameEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only the inserted range from start to start + count is checked. For example,
                // pasting 5 characters at position 2 checks positions 2 through 6.
                String subStr = s.subSequence(start, count + start).toString();
                if (!TextUtils.isEmpty(subStr) && subStr.contains(StringScrambler.scramble("").intern())) {
                    String result = s.toString().replaceAll(StringScrambler.scramble("").intern(), "");
                    // Calling setText inside the watcher re-enters both callbacks with the cleaned
                    // text. The caret moves to the end because its previous position no longer
                    // applies.
                    mBinding.nicknameEdt.setText(result);
                    mBinding.nicknameEdt.setSelection(mBinding.nicknameEdt.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A second pass over the whole Editable catches matches not caught by the
                // inserted-range check. The replace call fires the watcher again, which stops once
                // nothing matches.
                if (s.toString().contains(StringScrambler.scramble("").intern())) {
                    String result = s.toString().replaceAll(StringScrambler.scramble("").intern(), "");
                    s = s.replace(0, s.length(), result);
                }

                boolean enableSave = false;
                // 检查是否有变化
                if (s.length() > 0 && !s.toString().equals(originalNickname)) {
                    enableSave = true;
                }
                mTvRightSubTitle.setEnabled(enableSave);
                // 更新输入长度指示
                updateLengthHint(s.length());
            }
        });
        click(mTvRightSubTitle, this::onSaveClick);
        click(mBinding.nicknameClearIv, this::onClearClick);
    }
}
