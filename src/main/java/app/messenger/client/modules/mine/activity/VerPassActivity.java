/*
 * Asks for the account password and uses it to request closing the account. onNextClicked rejects
 * an empty entry and verifyPassword fetches a key with EncryptApi. closeAccount then passes key
 * plus password through LatM's ep and posts AccountCloseApi with the key, the ep result and the
 * stored user name. On success, control passes to LoginUtils; on a failure carrying code 44016,
 * the screen closes.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.doo.lat.LatM;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.EncryptApi;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.NoEmptyTextWatcher;
import com.alneno.base.view.SpaceInputFilter;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.utils.LoginUtils;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.AccountCloseApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityVerPassBinding;

public class VerPassActivity extends BaseActivity<ActivityVerPassBinding> {
    public static void launch(Context context) {
        context.startActivity(new Intent(context, VerPassActivity.class));
    }

    /**
     * Fetches a key and hands it, together with the password, to closeAccount. Only onSucceed is
     * overridden, so the password is checked only as part of the close request.
     */
    private void verifyPassword(String password) {
        HttpEngine.requestGet(this, new EncryptApi(), new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                String key = result.getData();
                closeAccount(password, key);
            }
        });
    }


    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.mine_ver_pass));
        mBinding.verPwdEdt.setHint(getString(R.string.mine_ver_pass_hint));
        // Input is capped at 16 characters and also passes through SpaceInputFilter.
        mBinding.verPwdEdt.getEditText().setFilters(new InputFilter[]{
                new InputFilter.LengthFilter(16), new SpaceInputFilter()
        });
    }

    @Override
    public void onEvent() {
        EditText editText = mBinding.verPwdEdt.getEditText();
        if (editText != null) {
            editText.addTextChangedListener(new NoEmptyTextWatcher(editText));
        }
        click(mBinding.btNext, this::onNextClicked);
    }

    private void onNextClicked(View v) {
        // An empty value shows a toast and sends no request.
        String password = mBinding.verPwdEdt.getPassword();
        if (TextUtils.isEmpty(password)) {
            ToastUtil.showUpperToast(R.string.mine_origin_pwd_label);
            return;
        }
        verifyPassword(password);
    }

    public final void closeAccount(String password, String key) {
        // The key comes first in the input. For key "k1" and password "pw", ep receives "k1pw".
        String encryptPassword = LatM.getInstance().ep(this, key + password);
        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        AccountCloseApi api = new AccountCloseApi()
                .setEncryptKey(key)
                .setUserPw(encryptPassword)
                .setLoginType(1)
                .setLoginInfo(userInfo == null ? "" : userInfo.getUserName());
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {

            @Override
            public void onSucceed(HttpData<Boolean> result) {
                LoginUtils.a().b().b(VerPassActivity.this);
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Only a ResultException carrying HttpData is inspected further. Any other
                // failure, or any other code, leaves the screen open after the default handling in
                // super.onFail.
                if (e instanceof ResultException) {
                    HttpData failedData = ((ResultException) e).getHttpData();
                    if (failedData == null) {
                        return;
                    }
                    if (failedData.getCode() == 44016) {
                        VerPassActivity.this.finish();
                    }
                }
            }
        });
    }
}
