/*
 * Edits the account name. createIntent packs the current name and user id, and initView reads them
 * back into an input capped at 16 characters. A TextWatcher enables the save button only while the
 * text is non-empty and differs from the original. On save, the text must pass RegexUtil.findMatch
 * before updateUserName posts it with userId through HttpEngine. A true response sends the new
 * name back to the caller with RESULT_OK and finishes; any other result shows a toast.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.RegexUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.UpdateUserNameApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityModifyAccountBinding;

/**
 * @describe 修改帐号的界面
 */
public class ModifyAccountActivity extends BaseActivity<ActivityModifyAccountBinding> {

    /**
     * The original name, compared in afterTextChanged to tell whether anything changed. initView
     * replaces null with an empty string.
     */
    public String accountName;
    public String userId;

    /**
     * Both extra keys come from StringScrambler. initView reads them back with the same calls,
     * name first and then user id.
     */
    public static Intent createIntent(Context context, String accountName, String userId) {
        Intent intent = new Intent(context, ModifyAccountActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), accountName);
        intent.putExtra(StringScrambler.scramble("").intern(), userId);
        return intent;
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_account_title));
        accountName = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        userId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_save));
        setRightTvTextSize(14);
        // Starts disabled because the text matches accountName until the user edits it.
        mTvRightSubTitle.setEnabled(false);
        // The null guard has to come before the length calls below, which would throw on a missing
        // extra.
        if(accountName==null) accountName = "";
        mBinding.accountEdt.setText(accountName);
        mBinding.accountEdt.setSelection(accountName.length());
        // The 16 here must match the maximum passed in showLengthHint, or the counter and the real
        // limit disagree.
        mBinding.accountEdt.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
        // Sets the initial counter; a five-letter name shows 5 against 16.
        showLengthHint(accountName.length());
    }

    private void onSaveClick(View view) {
        String currentName = mBinding.accountEdt.getText().toString();
        // The name is sent only when the pattern check passes; otherwise a toast is shown and the
        // screen stays open.
        if(RegexUtil.findMatch(currentName)){
            updateUserName(currentName);
        }else{
            ToastUtil.showUpperToast(getString(R.string.mine_account_format_error));
        }
    }

    private void onClearClick(View view) {
        // Clearing fires afterTextChanged, which disables save and shows a count of 0.
        mBinding.accountEdt.setText("");
    }

    public final void showLengthHint(int count){
        String text = getString(R.string.mine_modify_input_length_template,String.valueOf(count),String.valueOf(16));
        mBinding.accountLengthTv.setText(text);
    }

    @Override
    public void onEvent() {
        mBinding.accountEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with accountName "bob", typing "bobby" enables save, and deleting back
                // to "bob" or to empty disables it again.
                boolean enable = s.length() > 0 && !s.toString().equals(accountName);
                mTvRightSubTitle.setEnabled(enable);
                showLengthHint(s.length());
            }
        });
        click(mTvRightSubTitle,this::onSaveClick);
        click(mBinding.accountClearIv,this::onClearClick);
    }

    public final void updateUserName(final String newName){
        // userId is sent exactly as read from the intent, which is null if the caller left it out.
        HttpEngine.postRequest(this, new UpdateUserNameApi().setUserName(newName).setUserUid(userId),
                new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        HttpExceptionHandler.showError(e);
                    }

                    @Override
                    public void onSucceed(HttpData<Boolean> httpData) {
                        // Null data counts as failure, the same as false.
                        if(httpData.getData() != null && httpData.getData()){
                            Intent intent = new Intent();
                            // The caller receives the new name under this StringScrambler key in
                            // its activity result.
                            intent.putExtra(StringScrambler.scramble("").intern(),newName);
                            ModifyAccountActivity.this.setResult(RESULT_OK,intent);
                            ModifyAccountActivity.this.finish();
                        }else{
                            ToastUtil.showUpperToast(ModifyAccountActivity.this.getString(R.string.common_operate_fail));
                        }
                    }
                });
    }
}
