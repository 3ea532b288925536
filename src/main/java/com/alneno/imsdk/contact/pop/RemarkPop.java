/*
 * A bottom popup for editing a friend's remark and description. onCreate binds the views, fills
 * both fields from the constructor values with the cursor at the end, and attaches watchers that
 * keep the character counters current and strip a filtered pattern from the remark. Finish calls
 * updateRemark, which posts UpdateRemarkApi with the logged-in user's UID. On success it writes
 * the local database, records the new values, dismisses the popup and notifies the listener; on
 * failure it only hides the loading dialog and shows a toast. Callers read isModify, getRemark and
 * getNickname after dismissal.
 */
package com.alneno.imsdk.contact.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.lxj.xpopup.core.BottomPopupView;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.api.UpdateRemarkApi;
import com.alneno.jimsdk.db.DbManager;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

public class RemarkPop extends BottomPopupView {
    private BaseActivity activity;
    private String remark, description;
    private String userId;
    private RemarkModifyListener modifyListener;

    private TextView remarkNumView;
    private TextView desNumView;
    private TextView finishView;
    private EditText remarkEdit;
    private EditText desEdit;

    /**
     * Leaves activity and userId null, while updateRemark dereferences activity; saving needs the
     * four-argument constructor.
     */
    public RemarkPop(@NonNull Context context) {
        super(context);
    }

    public RemarkPop(BaseActivity activity, String remark, String desc, String userId) {
        super(activity);
        this.activity = activity;
        this.remark = remark;
        this.description = desc;
        this.userId = userId;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_set_remark;
    }

    /**
     * Requires onCreate to have run, because it reads remarkEdit and desEdit.
     */
    public final void updateRemark() {
        activity.showLoadingDialog("");
        // These locals shadow the fields, so the request, the database write and the listener all
        // use the text as it was when Finish was tapped.
        String remark = remarkEdit.getText().toString();
        String desc = desEdit.getText().toString();

        HttpEngine.postRequestAppLifecycle(new UpdateRemarkApi()
                        .setRemark(remark)
                        .setDescRemark(desc)
                        .setFriendUserUid(userId)
                        .setUserUid(SpManager.getInstance().getLoginModel().getUserUID())
                , new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        // Checked in both callbacks because the request can finish after the
                        // hosting activity has begun finishing.
                        if (!activity.isFinishing()) activity.hideDialog();
                        ToastUtil.showUpperToast(R.string.contact_update_remark_fail);

                    }

                    @Override
                    public void onSucceed(HttpData data) {
                        ToastUtil.showUpperToast(R.string.contact_update_remark_success);

                        // The database is written before the listener fires, so a listener that
                        // reloads from the database sees the new remark.
                        DbManager.getInstance().getContactManager().updateFriendRemark(userId, remark, desc);
                        markModified(remark, desc);
                        dismiss();
                        if (!activity.isFinishing()) activity.hideDialog();
                        if (modifyListener != null) {
                            modifyListener.onRemarkModified(remark, desc);
                        }
                    }
                });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        remarkNumView = findViewById(R.id.remark_input_num_tv);
        desNumView = findViewById(R.id.des_input_num_tv);
        finishView = findViewById(R.id.contact_set_remarks_finish_tv);
        remarkEdit = findViewById(R.id.contact_set_remarks_edt);
        desEdit = findViewById(R.id.contact_set_remarks_des_edt);

        // Null or empty counts as 0, which avoids calling length on null and puts the cursor at
        // position 0.
        int remarkLength = TextUtils.isEmpty(remark) ? 0 : remark.length();
        remarkEdit.setText(remark);
        remarkEdit.setSelection(remarkLength);
        remarkNumView.setText(getContext().getString(R.string.contact_remark_num_template, String.valueOf(remarkLength)));

        desEdit.setText(description);

        int descLength = TextUtils.isEmpty(description) ? 0 : description.length();
        desEdit.setSelection(descLength);
        desNumView.setText(getContext().getString(R.string.contact_des_num_template, String.valueOf(descLength)));

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strip the filtered pattern from newly entered text
                String remarkStr = s.subSequence(start, start + count).toString();
                if (!TextUtils.isEmpty(remarkStr) && remarkStr.contains(StringScrambler.scramble("").intern())) {
                    remarkEdit.setText(s.toString().replaceAll(StringScrambler.scramble("").intern(), ""));
                    remarkEdit.setSelection(remarkEdit.getText().length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A second pass on the final Editable catches occurrences that span the inserted
                // range. The counter then reflects the cleaned length: typing "abc" shows 3.
                if (s.toString().contains(StringScrambler.scramble("").intern())) {
                    s = s.replace(0, s.length(), s.toString().replaceAll(StringScrambler.scramble("").intern(), ""));
                }
                remarkNumView.setText(getContext().getString(R.string.contact_remark_num_template, String.valueOf(s.length())));
            }
        });
        desEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The description is not filtered; only its counter is updated.
                desNumView.setText(getContext().getString(R.string.contact_des_num_template, String.valueOf(s.length())));
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        finishView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                updateRemark();
            }
        });
    }


    /**
     * Stays false until a save succeeds, so cancelling or a failed request leaves it false.
     */
    private boolean modified;

    /** Keeps the remark and description that the server accepted. */
    public final void markModified(String remark, String desc) {
        // Overwriting the constructor values lets getRemark and getNickname return what was saved,
        // not what was passed in.
        this.remark = remark;
        this.description = desc;
        this.modified = true;
    }

    /** Whether the remark was changed while the popup was open. */
    public boolean isModify() {
        return modified;
    }

    public String getRemark() {
        return remark;
    }

    /** The second field: the description (FriendManageActivity passes the nickname there). */
    public String getNickname() {
        return description;
    }

    /**
     * Holds one listener, and a later call replaces it; null is allowed because onSucceed checks
     * for it.
     */
    public void setRemarkModifyListener(RemarkModifyListener listener) {
        this.modifyListener = listener;
    }

    /**
     * Called at most once per successful save, after the popup has been dismissed.
     */
    public interface RemarkModifyListener {
        void onRemarkModified(String remark, String description);
    }
}
