/*
 * Lets the user change a six-character device security code. Each of the three input fields gets a
 * watcher that shows or hides an error tip on every change. The title bar's right button is
 * enabled only when all three fields are filled and every tip is hidden. Pressing it disables the
 * button and fetches an encryption key by GET. The key is then combined with the original code and
 * with the repeated new code, each result is passed through LatM's ep, and both are posted along
 * with the user's uid. Each failure path turns the button back on so the user can retry, while
 * success shows a toast and closes the screen.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.StringUtils;
import com.doo.lat.LatM;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.utils.RegexUtil;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.NoEmptyTextWatcher;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.login.utils.MyTextWatcher;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.SecurityCodeUpdateApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityModifyDeviceSecurityCodeBinding;

/**
 * description 修改设备安全码
 */
public class ModifyDeviceSecurityActivity extends BaseActivity<ActivityModifyDeviceSecurityCodeBinding> {

    /**
     * Needs no extras, because the user uid is read from the JIMSdk config manager at submit time.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ModifyDeviceSecurityActivity.class);
        context.startActivity(intent);
    }

    private void onCompleteClick(View view){
        // The button is disabled first so that repeat taps cannot start a second key request while
        // one is pending; every failure branch below enables it again.
        mTvRightSubTitle.setEnabled(false);
        requestEncryptKey();
    }

    private void requestEncryptKey(){
        HttpEngine.requestGet(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                mTvRightSubTitle.setEnabled(true);
            }

            @Override
            public void onSucceed(HttpData data) {
                // Without a key nothing can be encoded, so the submit is abandoned and the button
                // restored; onFail is not called on this path, so the base callback's failure
                // handling does not run.
                if(data==null || data.getData()==null){
                    mTvRightSubTitle.setEnabled(true);
                    return;
                }
                submitSecurityCodeUpdate(((String)data.getData()));
            }
        });
    }

    /**
     * Runs only with the non-null key from requestEncryptKey. The key is prepended to each code
     * before ep, so key "k1" and code "123456" give "k1123456". The plain key is also set on the
     * request. The new code is read from the repeat field, which updateSubmitState only accepts
     * when it equals the new-code field.
     */
    public final void submitSecurityCodeUpdate(String encryptKey){
        SecurityCodeUpdateApi codeUpdateApi = new SecurityCodeUpdateApi();
        codeUpdateApi.setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid());
        String originalSecurityCode = mBinding.edtOriginalCode.getPassword();
        originalSecurityCode = LatM.getInstance().ep(this, encryptKey+originalSecurityCode);
        String newSecurityCode = mBinding.edtAgainNewCode.getPassword();
        newSecurityCode = LatM.getInstance().ep(this, encryptKey+newSecurityCode);
        codeUpdateApi.setEncryptKey(encryptKey)
                .setOriginalSecurityCode(originalSecurityCode)
                .setSecurityCode(newSecurityCode);
        HttpEngine.postRequest(this, codeUpdateApi, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()){
            @Override
            public void onSucceed(HttpData data) {
                ToastUtil.showUpperToast(R.string.mine_change_pwd_success);
                ModifyDeviceSecurityActivity.this.finish();
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // The base callback handles the error first; re-enabling lets the user submit
                // again without editing the fields.
                mTvRightSubTitle.setEnabled(true);
            }
        });
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.mine_modify_device_security_code_tips));

        showRightTv(true);
        mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
        setRightTvText(getString(R.string.mine_complete));
        setRightTvTextSize(14);
        // Starts disabled because all three fields are empty at this point, and only
        // updateSubmitState turns the button on.
        mTvRightSubTitle.setEnabled(false);

        mBinding.edtOriginalCode.setHint(StringUtils.getString(R.string.mine_input_original_device_security_code_tips));
        // A maximum of 6 pairs with the length < 6 checks in onEvent, so any non-empty code is
        // either too short or exactly six characters.
        mBinding.edtOriginalCode.setMaxLength(6);
        mBinding.edtOriginalCode.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.edtOriginalCode.getEditText()));

        mBinding.edtNewCode.setHint(StringUtils.getString(R.string.mine_input_new_device_security_code_tips));
        mBinding.edtNewCode.setMaxLength(6);
        mBinding.edtNewCode.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.edtNewCode.getEditText()));

        mBinding.edtAgainNewCode.setHint(StringUtils.getString(R.string.mine_again_input_new_device_security_code_tips));
        mBinding.edtAgainNewCode.setMaxLength(6);
        mBinding.edtAgainNewCode.getEditText().addTextChangedListener(new NoEmptyTextWatcher(mBinding.edtAgainNewCode.getEditText()));
    }

    @Override
    public void onEvent() {
        // For the original field, non-empty text shorter than 6 shows the tip. Otherwise the tip
        // follows RegexUtil.matchesSecondPattern, which is also consulted for empty text. Either
        // way, the button state is then recomputed using the current text of the other two fields.
        // For example, "123" shows the tip and keeps the button disabled.
        mBinding.edtOriginalCode.getEditText().addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String originalCode = "";
                if(!TextUtils.isEmpty(s)){
                    originalCode = s.toString();
                }
                if(!TextUtils.isEmpty(originalCode) && originalCode.length()<6){
                    mBinding.tvOriginalTips.setVisibility(View.VISIBLE);
                }else {
                    if(!RegexUtil.matchesSecondPattern(originalCode)){
                        mBinding.tvOriginalTips.setVisibility(View.VISIBLE);
                    }else {
                        mBinding.tvOriginalTips.setVisibility(View.GONE);
                    }
                }

                String newCode = mBinding.edtNewCode.getEditText().getText().toString();
                String againCode = mBinding.edtAgainNewCode.getEditText().getText().toString();
                updateSubmitState(originalCode, newCode, againCode);
            }
        });

        // The new-code field gets the same length and pattern check. It also re-evaluates the
        // repeat field's mismatch tip, because editing the new code can break or restore a match
        // with an already typed repeat. For example, if the repeat holds "123456" and the new code
        // becomes "123457", the mismatch tip appears.
        mBinding.edtNewCode.getEditText().addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newCode = "";
                if(!TextUtils.isEmpty(s)){
                    newCode = s.toString();
                }
                if(!TextUtils.isEmpty(newCode) && newCode.length()<6){
                    mBinding.tvNewTips.setVisibility(View.VISIBLE);
                }else {
                    if(!RegexUtil.matchesSecondPattern(newCode)){
                        mBinding.tvNewTips.setVisibility(View.VISIBLE);
                    }else {
                        mBinding.tvNewTips.setVisibility(View.GONE);
                    }
                }

                String originalCode = mBinding.edtOriginalCode.getEditText().getText().toString();
                String againCode = mBinding.edtAgainNewCode.getEditText().getText().toString();
                // An empty repeat field never shows the mismatch tip; its emptiness alone keeps
                // the button disabled in updateSubmitState.
                if(!TextUtils.isEmpty(againCode) && !newCode.equals(againCode)){
                    mBinding.tvAgainNewTips.setVisibility(View.VISIBLE);
                }else {
                    mBinding.tvAgainNewTips.setVisibility(View.GONE);
                }
                updateSubmitState(originalCode, newCode, againCode);
            }
        });

        // The repeat field has no length or pattern check of its own. It only has to equal the new
        // code, which already carries those checks.
        mBinding.edtAgainNewCode.getEditText().addTextChangedListener(new MyTextWatcher(){
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String againCode = "";
                if(!TextUtils.isEmpty(s)){
                    againCode = s.toString();
                }
                String newCode = mBinding.edtNewCode.getEditText().getText().toString();
                // Compares against the new code's current text, so typing "12345" while the new
                // code is "123456" shows the tip until the sixth character matches.
                if(!TextUtils.isEmpty(againCode) && !newCode.equals(againCode)){
                    mBinding.tvAgainNewTips.setVisibility(View.VISIBLE);
                }else {
                    mBinding.tvAgainNewTips.setVisibility(View.GONE);
                }

                String originalCode = mBinding.edtOriginalCode.getEditText().getText().toString();
                updateSubmitState(originalCode, newCode, againCode);
            }
        });

        click(mTvRightSubTitle, this::onCompleteClick);
    }

    /**
     * Enables the button only when all three texts are non-empty and all three tip views are GONE.
     * It therefore relies on each watcher updating its tips before calling it, which each watcher
     * does. A tip left INVISIBLE instead of GONE would also keep the button disabled.
     */
    public final void updateSubmitState(String originalCode, String newCode, String againCode){
        if(TextUtils.isEmpty(originalCode)
                || TextUtils.isEmpty(newCode)
                || TextUtils.isEmpty(againCode)
                ||mBinding.tvOriginalTips.getVisibility() != View.GONE
                ||mBinding.tvNewTips.getVisibility() != View.GONE
                ||mBinding.tvAgainNewTips.getVisibility() != View.GONE){
            mTvRightSubTitle.setEnabled(false);
        }else {
            mTvRightSubTitle.setEnabled(true);
        }
    }
}
