/*
 * Lists forward pre-check responses together with readable text for their result codes. A caller
 * passes the responses as one JSON string through launch. initView parses that string with Gson
 * into a list of MessageForwardPreCheckApi.Response, fills the code-to-text table and hands both
 * to ForwardErrorAdapter.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.alneno.base.activity.BaseActivity;

import java.lang.reflect.Type;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ForwardErrorAdapter;
import app.client.social.messenger.chat.api.MessageForwardPreCheckApi;
import app.client.messenger.module.chat.databinding.ActivityForwardErrorBinding;

public class ForwardErrorActivity extends BaseActivity<ActivityForwardErrorBinding> {
    /**
     * Maps integer result codes to localized text. It is filled by initErrorMessages before it is
     * given to the adapter.
     */
    public SparseArray<String> errorMessages = new SparseArray<>();

    /**
     * Despite its name, this argument is the JSON text of the response list, not the code table.
     */
    public static void launch(Context context, String errorMessages) {
        Intent intent = new Intent(context, ForwardErrorActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), errorMessages);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.rvData);
        // The anonymous TypeToken subclass keeps the List element type, which Gson needs to build
        // Response objects instead of generic maps.
        Type type = new TypeToken<List<MessageForwardPreCheckApi.Response>>() {
        }.getType();
        List<MessageForwardPreCheckApi.Response> errorMessagesResponse = new Gson().fromJson(getIntent().getStringExtra(StringScrambler.scramble("").intern()), type);
        this.initErrorMessages();
        setTitle(StringUtils.getString(R.string.chat_pop_forward_error_details));

        mBinding.rvData.setLayoutManager(new LinearLayoutManager(this));
        ForwardErrorAdapter forwardErrorAdapter = new ForwardErrorAdapter(errorMessagesResponse, errorMessages);
        mBinding.rvData.setAdapter(forwardErrorAdapter);
    }

    @Override
    public void onEvent() {

    }

    /**
     * Codes without an entry are simply absent, and SparseArray.get returns null for them.
     * Negative keys such as -9999 are valid keys.
     */
    public final void initErrorMessages() {
        errorMessages.put(41003, StringUtils.getString(R.string.chat_forward_error_code_41003));
        errorMessages.put(41032, StringUtils.getString(R.string.chat_forward_error_code_41032));
        errorMessages.put(41045, StringUtils.getString(R.string.chat_forward_error_code_41045));
        errorMessages.put(41046, StringUtils.getString(R.string.chat_forward_error_code_41046));
        errorMessages.put(41051, StringUtils.getString(R.string.chat_forward_error_code_41051));
        errorMessages.put(41052, StringUtils.getString(R.string.chat_forward_error_code_41052));

        errorMessages.put(900018, StringUtils.getString(R.string.chat_forward_error_code_900018));
        errorMessages.put(900019, StringUtils.getString(R.string.chat_forward_error_code_900019));
        errorMessages.put(99999, StringUtils.getString(com.alneno.base.R.string.business_code_99999));

        errorMessages.put(-9999, StringUtils.getString(R.string.chat_forward_error_sending_frequency_too_fast));

        errorMessages.put(52001, StringUtils.getString(R.string.business_code_52001));
    }
}
