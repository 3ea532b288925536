/*
 * Shows one group notice fetched from the server and, for notice types 1 and 2, offers edit and
 * delete. start passes groupId, type and noticeId through the Intent, and initView reads them and
 * calls loadNotice. On success, loadNotice stores the notice as JSON in noticeContent and hands it
 * to showNotice. Edit opens GroupNoticeActivity with that JSON and delete goes through
 * ChatBusinessTaskUtils. A successful delete, or a RESULT_OK from a child screen, ends this screen
 * with RESULT_OK.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.lxj.xpopup.util.XPopupUtils;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.client.social.messenger.chat.api.GroupNoticeGetInfoApi;
import app.client.messenger.module.chat.databinding.ActivityGroupNoticeDetailsBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatBusinessTaskUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TranslateLanguageHelper;

public class GroupNoticeDetailsActivity extends BaseActivity<ActivityGroupNoticeDetailsBinding> {
    public String groupId;
    public String noticeId;
    /**
     * Type from the Intent, defaulting to 0; only 1 and 2 make the edit and delete buttons visible
     * in showNotice.
     */
    public int noticeType;
    /**
     * JSON form of the loaded notice; it stays null until loadNotice succeeds.
     */
    public String noticeContent;
    /**
     * Read once in initView and used only to pick the mirrored background of the pinned label.
     */
    public boolean rtlLayout;

    public static void start(Activity activity, String groupId, int type, String noticeId) {
        Intent intent = new Intent(activity, GroupNoticeDetailsActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), type);
        intent.putExtra(StringScrambler.scramble("").intern(), noticeId);
        // Request code 107 is one of the two codes this activity's own onActivityResult reacts to.
        activity.startActivityForResult(intent, 107);
    }

    private void onEditClick(View view) {
        // Tapping edit before the notice has loaded does nothing, because noticeContent is set
        // only in loadNotice's success callback.
        if (!TextUtils.isEmpty(noticeContent)) {
            GroupNoticeActivity.start(this, groupId, noticeType, noticeContent, noticeId);
        }
    }

    private void onDeleteClick(View view) {
        deleteNotice();
    }

    private void onBackClick(View view) {
        finish();
    }

    @Override
    public void initView() {
        rtlLayout = XPopupUtils.isLayoutRtl(this);
        setViewNavigationHeight(mBinding.clContent);
        showRightIm(false);
        setTitle(getString(R.string.group_notice));
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        noticeType = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        noticeId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        if (rtlLayout) {
            mBinding.tvGroupNoticeDetailsTop.setBackgroundResource(R.drawable.shape_group_notice_top_radius_14_rtl);
        } else {
            mBinding.tvGroupNoticeDetailsTop.setBackgroundResource(R.drawable.shape_group_notice_top_radius_14);
        }
        // Called after the extras are read, since the request needs groupId and noticeId.
        loadNotice();
    }

    public final void showNotice(GroupEntity.GroupNoticeDTO noticeBean) {
        // A null notice skips the header fields, but the content line and the buttons below are
        // still set.
        if (noticeBean != null) {
            // topStatus 1 shows the pinned label and hides the plain top view; any other value
            // does the reverse.
            if (noticeBean.getTopStatus() == 1) {
                mBinding.tvGroupNoticeDetailsTop.setVisibility(View.VISIBLE);
                mBinding.viewGroupNoticeDetailsTop.setVisibility(View.GONE);
            } else {
                mBinding.tvGroupNoticeDetailsTop.setVisibility(View.GONE);
                mBinding.viewGroupNoticeDetailsTop.setVisibility(View.VISIBLE);
            }
            mBinding.tvGroupNoticeDetailsName.setText(noticeBean.getNoticeCreateNickName());
            // createTime is treated as milliseconds and formatted with a pattern from
            // StringScrambler.
            mBinding.tvGroupNoticeDetailsTime.setText(TimeUtils.millis2String(noticeBean.getCreateTime(), StringScrambler.scramble("").intern()));
            ImageLoader.getInstance().fromUrl(noticeBean.getUserHeader())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .roundCorner(true)
                    .cornerRadius(ConvertUtils.dp2px(8))
                    .into(mBinding.ivGroupNoticeDetailsAvatar);
        }
        // The content text comes from TranslateLanguageHelper, not from a raw field of the notice.
        mBinding.tvGroupNoticeDetailsContent.setText(TranslateLanguageHelper.getLocalizedContent(noticeBean));


        if (noticeType == 2 || noticeType == 1) {
            mBinding.tvGroupNoticeDetailsEdit.setVisibility(View.VISIBLE);
            mBinding.tvGroupNoticeDetailsDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A RESULT_OK from a child started with request code 102 or 107 is passed up: this screen
        // also reports RESULT_OK and closes.
        if (Activity.RESULT_OK == resultCode && (requestCode == 102 || requestCode == 107)) {
            setResult(RESULT_OK);
            finish();

        }
    }

    @Override
    public void onEvent() {
        click(mIvLeftBack, v -> onBackClick(v));
        click(mBinding.tvGroupNoticeDetailsEdit, v -> onEditClick(v));
        click(mBinding.tvGroupNoticeDetailsDelete, v -> onDeleteClick(v));
    }

    public final void deleteNotice() {
        // Without a noticeId, no request is made and no dialog is shown.
        if (!TextUtils.isEmpty(noticeId)) {
            showLoadingDialog("");
            ChatBusinessTaskUtils.getInstance().deleteGroupNotice(groupId, noticeId, new GroupOperateListener() {

                @Override
                public void onFail(int code, String msg) {
                    hideDialog();
                    // BusinessCodeManager turns the failure code and message into display text;
                    // the screen stays open.
                    ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(code, msg));
                }

                @Override
                public void onSuccess() {
                    hideDialog();
                    ToastUtil.showUpperToast(getString(R.string.publish_delete_success));
                    // Posts true on a LiveDataBus channel so observers elsewhere can react to the
                    // deletion, then reports RESULT_OK to the caller.
                    LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(true);
                    setResult(RESULT_OK);
                    finish();
                }
            });


        }
    }

    public final void loadNotice() {
        showLoadingDialog("");
        HttpEngine.postRequest(this, new GroupNoticeGetInfoApi()
                        .setUserUid(JIMSdk.getInstance().getAccount().getUserUid())
                        .setGroupId(groupId)
                        .setNoticeId(noticeId),
                new SimpleHttpCallback<HttpData<GroupEntity.GroupNoticeDTO>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<GroupEntity.GroupNoticeDTO> result) {
                        hideDialog();
                        // The same DTO is kept as JSON for the edit screen and also rendered
                        // directly.
                        noticeContent = GsonUtils.getGson().toJson(result.getData());
                        showNotice(result.getData());
                    }

                    @Override
                    public void onFail(Exception e) {
                        hideDialog();
                        if (e instanceof ResultException) {
                            // Result code 41034 gets its own toast and closes the screen with
                            // RESULT_OK. Any other failure, including exceptions that are not
                            // ResultException, goes to HttpExceptionHandler and leaves the screen
                            // open.
                            if (((ResultException) e).getHttpData().getCode() == 41034) {
                                ToastUtil.showUpperToast(R.string.group_notice_deleted);
                                setResult(RESULT_OK);
                                finish();
                                return;
                            }
                        }
                        HttpExceptionHandler.showError(e);
                    }
                });

    }
}
