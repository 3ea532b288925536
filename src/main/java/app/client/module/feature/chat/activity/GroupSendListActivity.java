/*
 * Shows the user's group-send tasks as a paged list with the newest at the bottom, and lets the
 * user open, inspect, delete or create tasks. initView sets up the list, the item clicks and the
 * first load. loadData and deleteRecord post requests through HttpEngine and update the shared
 * adapter in their callbacks. pageNumber is the shared page cursor: a pull increments it, a failed
 * load decrements it, and a successful return from GroupSendActivity resets it to 1. Each time
 * page 1 arrives, resendLastMessage converts the last record into a message bean and inserts it
 * into the OIM conversation store.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.JsonObject;
import com.lxj.xpopup.util.XPopupUtils;
import com.owen.im.OIM;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.model.message.FileMsgContent;
import com.owen.im.internal.model.message.ImageMsgContent;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.model.message.VideoMsgContent;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.UserInfoApi;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.RecycleViewDivider;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.utils.NetFilePathConvertor;
import com.alneno.mediapick.PicturePreviewUtil;
import com.alneno.mediapick.PreviewModel;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupSendAdapter;
import app.client.social.messenger.chat.api.GroupSendDeleteApi;
import app.client.social.messenger.chat.api.GroupSendMessagesApi;
import app.client.messenger.module.chat.databinding.ActivityGroupSendListBinding;

/**
 * 群发列表页
 */
public class GroupSendListActivity extends BaseActivity<ActivityGroupSendListBinding> {
    /**
     * Created as a field initializer so it is registered before the activity starts, which
     * registerForActivityResult requires. Both the new-task button and a tap on a record body
     * launch through it, so both results reach onResult.
     */
    private final ActivityResultLauncher resultLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::onResult);
    /**
     * Fixed at 15 records per request.
     */
    private int pageSize = 15;
    /**
     * One-based page cursor. It is never decremented below 1, so a failed first load stays on page
     * 1. For example, a failed load of page 3 sets it back to 2, and the next pull retries page 3.
     */
    private int pageNumber = 1;
    private GroupSendAdapter adapter;
    /**
     * Empty string when no user info is stored. It is sent with both the list request and the
     * delete request.
     */
    private String userUid;

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.refreshLayout);
        setTitle(getString(R.string.menu_group_send));
        // The same flag controls whether the right title button is visible and is passed to the
        // adapter. The button is styled and labelled only when the flag is true.
        boolean autoTranslate = SpManager.getInstance().isAutoTranslate();
        showRightTv(autoTranslate);
        if (autoTranslate) {
            mTvRightSubTitle.setBackgroundResource(R.drawable.selector_title_right_btn);
            mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
            setRightTvText(getString(R.string.chat_new_group_send));
            setRightTvTextSize(14);
        }

        UserInfoApi.UserInfo userInfo = SpManager.getInstance().getUserInfo();
        this.userUid = (null == userInfo) ? "" : userInfo.getUserUid();

        boolean isDarkMode = XPopupUtils.isLayoutRtl(this);
        mBinding.rv.addItemDecoration(new RecycleViewDivider(
                getApplicationContext(),
                1,
                R.drawable.divider_chat,
                true
        ));

        adapter = new GroupSendAdapter(R.layout.item_group_send_list, userUid, isDarkMode, autoTranslate);
        mBinding.rv.setAdapter(adapter);
        // Inflated with no parent. Its message text is hidden, so the rest of the empty layout
        // shows alone.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_chat_hist_no_data, null);
        TextView emptyView_Message_tv = (TextView) emptyView.findViewById(R.id.no_data_tv);
        if (emptyView_Message_tv != null) {
            emptyView_Message_tv.setVisibility(View.GONE);
        }
        adapter.setEmptyView(emptyView);
        // A pull requests the next page number. loadData prepends that page with addData(0, ...),
        // so earlier pages stack above the records already shown.
        mBinding.refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNumber++;
                loadData();
            }
        });
        mBinding.rv.scrollToPosition(adapter.getItemCount() - 1);
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the id of the tapped child view. Any child id not matched below
                // opens the record in GroupSendActivity for a result.
                int viewId = view.getId();
                GroupSendMessagesApi.Result.RecordsBean recordsBean = GroupSendListActivity.this.adapter.getItem(position);
                if (viewId == R.id.recipients_all_tv) {
                    // Passes mode 0 here and mode 1 for the error list, each with the record's
                    // label id and task id as strings.
                    GroupSendMemberActivity.start(GroupSendListActivity.this, 0, String.valueOf(recordsBean.getLabelId()), String.valueOf(recordsBean.getId()));
                } else if (viewId == R.id.error_list_tv) {
                    GroupSendMemberActivity.start(GroupSendListActivity.this, 1, String.valueOf(recordsBean.getLabelId()), String.valueOf(recordsBean.getId()));
                } else if (viewId == R.id.content_iv || viewId == R.id.player_iv) {
                    List<PreviewModel> data = new ArrayList<>();
                    // Paths that already start with this prefix are used as they are. Any other
                    // path is turned into a full URL by NetFilePathConvertor.
                    String prefix = StringScrambler.scramble("").intern();
                    // Only mtype 1 is parsed as an image body. Every other type that reaches this
                    // branch is parsed as a video body.
                    if (recordsBean.getMtype() == 1) {
                        GroupSendMessagesApi.ImageBody imageBody = GsonUtils.getGson().fromJson(recordsBean.getBody(), GroupSendMessagesApi.ImageBody.class);
                        String imgPath = imageBody.getiImg();
                        // Falls back to the name when the thumbnail path is empty or equals the
                        // second constant. The name is always used as the original URL.
                        if (TextUtils.isEmpty(imgPath) || StringScrambler.scramble("").intern().equals(imgPath)) {
                            imgPath = imageBody.getName();
                        }
                        String originalUrl = imageBody.getName().startsWith(prefix) ? imageBody.getName() : NetFilePathConvertor.getInstance().resolveUrl(imageBody.getName());
                        String imgUrl = imgPath.startsWith(prefix) ? imgPath : NetFilePathConvertor.getInstance().resolveUrl(imgPath);
                        data.add(new PreviewModel(imgUrl, originalUrl));
                    } else {
                        GroupSendMessagesApi.VideoBody videoBody = GsonUtils.getGson().fromJson(recordsBean.getBody(), GroupSendMessagesApi.VideoBody.class);
                        String videoUrl = videoBody.getName().startsWith(prefix) ? videoBody.getName() : NetFilePathConvertor.getInstance().resolveUrl(videoBody.getName());
                        String coverUrl = videoBody.getcImg().startsWith(prefix) ? videoBody.getcImg() : NetFilePathConvertor.getInstance().resolveUrl(videoBody.getcImg());
                        // The cover is the displayed image and the video URL is the playable
                        // source, with the flag set to true.
                        PreviewModel previewModel = new PreviewModel(coverUrl, videoUrl, true);
                        data.add(previewModel);
                    }
                    // The list always holds exactly one item here, so the start index is 0.
                    PicturePreviewUtil.previewList(GroupSendListActivity.this,data,data.size() - 1);
                } else if (viewId == R.id.file_view) {
                    GroupSendMessagesApi.FileBody fileBody = GsonUtils.getGson().fromJson(recordsBean.getBody(), GroupSendMessagesApi.FileBody.class);
                    // The file name, path and size come from the record's JSON body and are passed
                    // straight to the detail screen.
                    CommonFileDetailActivity.start(GroupSendListActivity.this, fileBody.getName(), fileBody.getPath(), fileBody.getSize());
                } else if (viewId == R.id.bt_remove) {
                    deleteRecord(position);
                } else {
                    resultLauncher.launch(GroupSendActivity.getStartIntent(GroupSendListActivity.this, recordsBean));
                }
            }
        });
        loadData();
        // Any value posted on this channel re-reads the auto-translate flag, and
        // onRightVisibilityChanged applies it.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern())
                .observe(this, this::onRightVisibilityChanged);
    }

    /**
     * Requests the page given by the current pageNumber, at pageSize records, for userUid. The
     * callback decides whether to replace the list or prepend to it by reading pageNumber, not by
     * anything in the response.
     */
    private void loadData() {
        GroupSendMessagesApi groupSendMessagesApi = new GroupSendMessagesApi();
        groupSendMessagesApi.setPageNumber(this.pageNumber);
        groupSendMessagesApi.setPageSize(this.pageSize).setUserUid(this.userUid);
        HttpEngine.postRequest(this, groupSendMessagesApi, new SimpleHttpCallback<HttpData<GroupSendMessagesApi.Result>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<GroupSendMessagesApi.Result> data) {
                mBinding.refreshLayout.finishRefresh();
                // Page 1 replaces the whole list, using an empty list when the data or its records
                // are null. It then scrolls to the last item and runs resendLastMessage on the new
                // contents. Later pages are prepended.
                if (pageNumber == 1) {
                    adapter.setList(data.getData() != null && data.getData().getRecords() != null ? data.getData().getRecords() : new ArrayList<>());
                    mBinding.rv.scrollToPosition(adapter.getItemCount() - 1);
                    resendLastMessage();
                } else {
                    adapter.addData(0, data.getData().getRecords());
                }
            }

            @Override
            public void onFail(Exception e) {
                super.onFail(e);
                // Undoes the increment made by the pull, so the next pull requests the same page
                // again.
                if (pageNumber > 1) {
                    pageNumber--;
                }
                mBinding.refreshLayout.finishRefresh();

            }
        });
    }

    private void onRightVisibilityChanged(Object data) {
        boolean autoTranslate = SpManager.getInstance().isAutoTranslate();
        showRightTv(autoTranslate);
        // Passes the new flag to the adapter as well as to the button, keeping the two in step.
        adapter.setGroupHairAssistantAvilibale(autoTranslate);
    }

    private void onResult(ActivityResult activityResult) {
        // Any other result code leaves the list unchanged. Resetting to page 1 makes the reload
        // replace the whole list, which drops any pages prepended earlier.
        if (activityResult.getResultCode() == RESULT_OK) {
            pageNumber = 1;
            loadData();
        }
    }


    @Override
    public void onEvent() {
        click(mTvRightSubTitle, this::onRightClick);
    }

    private void onRightClick(View v) {
        // A null record makes GroupSendActivity start as a new task rather than as an edit.
        resultLauncher.launch(GroupSendActivity.getStartIntent(this, null));
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, GroupSendListActivity.class));
    }

    /**
     * Reads the task id from the adapter item at the given position when the request is built.
     * Only a non-null true response removes that position. A false or null response shows the
     * failure toast instead.
     */
    public final void deleteRecord(final int position) {
        GroupSendDeleteApi groupSendDeleteApi = new GroupSendDeleteApi();
        groupSendDeleteApi.setUserUid(userUid).setTaskId(String.valueOf(adapter.getItem(position).getId()));
        HttpEngine.postRequest(this, groupSendDeleteApi, new SimpleHttpCallback<HttpData<Boolean>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<Boolean> data) {
                if (data.getData() != null && data.getData()) {
                    adapter.removeAt(position);
                } else {
                    ToastUtil.showUpperToast(getString(R.string.common_operate_fail));
                }
            }
        });
    }


    /**
     * Takes the last record in the adapter, which is the one the list scrolls to after page 1
     * loads. It builds a message bean by type: 0 is text, 1 is image, 2 is video and 5 is file.
     * Any other type builds nothing, so nothing is inserted. Every bean uses the same session id
     * and the same second argument, 3. An empty or null list returns early without inserting
     * anything.
     */
    public final void resendLastMessage() {
        List<GroupSendMessagesApi.Result.RecordsBean> records = adapter.getData();
        if (null == records || records.isEmpty()) {
            return;
        }
        GroupSendMessagesApi.Result.RecordsBean message = records.get(records.size() - 1);
        int msgType = message.getMtype();
        JsonObject msgBody = GsonUtils.getGson().fromJson(message.getBody(), JsonObject.class);
        String sessionId = StringScrambler.scramble("").intern();
        String longFieldKey = null;
        String stringFieldKey = null;
        // The two shared field keys are looked up only for non-text types. The text branch reads
        // its content under its own key.
        if (msgType != 0) {
            longFieldKey = StringScrambler.scramble("").intern();
            stringFieldKey = StringScrambler.scramble("").intern();
        }
        MsgBean msgBean = null;
        switch (msgType) {
            case 0:
                // getAsString is called on whatever msgBody.get returns. A body without this key
                // therefore stops the method before anything is inserted.
                TextMsgContent textMsgContent = TextMsgContent.obtain(msgBody.get(StringScrambler.scramble("").intern()).getAsString());
                msgBean = MsgBean.obtainTextMsg(sessionId, 3, textMsgContent);
                break;
            case 1:
                ImageMsgContent imageMsgContent = ImageMsgContent.obtain(
                        msgBody.get(StringScrambler.scramble("").intern()).getAsInt()
                        , msgBody.get(StringScrambler.scramble("").intern()).getAsInt()
                        , msgBody.get(longFieldKey).getAsLong()
                        , msgBody.get(stringFieldKey).getAsString()
                        , msgBody.get(StringScrambler.scramble("").intern()).getAsString());
                msgBean = MsgBean.obtainImageMsg(sessionId, 3, imageMsgContent);
                break;
            case 2:
                // The video branch reuses the shared string key but reads its long value under its
                // own key. The file branch reuses both shared keys.
                VideoMsgContent videoMsgContent = VideoMsgContent.obtain(
                        msgBody.get(StringScrambler.scramble("").intern()).getAsInt()
                        , msgBody.get(StringScrambler.scramble("").intern()).getAsInt()
                        , msgBody.get(StringScrambler.scramble("").intern()).getAsLong()
                        , msgBody.get(stringFieldKey).getAsString()
                        , msgBody.get(StringScrambler.scramble("").intern()).getAsString());
                msgBean = MsgBean.obtainVideoMsg(sessionId, 3, videoMsgContent);
                break;
            case 5:
                FileMsgContent fileMsgContent =
                        FileMsgContent.obtain(
                                msgBody.get(longFieldKey).getAsLong(),
                                msgBody.get(stringFieldKey).getAsString(),
                                msgBody.get(StringScrambler.scramble("").intern()).getAsString());
                msgBean = MsgBean.obtainFileMsg(sessionId, 3, fileMsgContent);
                break;
            default:
                break;
        }

        if (msgBean != null) {
            // The bean gets send status 2 and upload status 1 before it is stored.
            msgBean.setSendStatus(2);
            msgBean.setUploadFileStatus(1);
            // sendTime is parsed with the pattern as a wall-clock time in the device's default
            // zone and then converted to epoch milliseconds. For example, the same wall-clock text
            // read on a UTC+2 device gives 7,200,000 ms less than it would read as UTC.
            msgBean.setLocalSendTime(LocalDateTime.parse(message.getSendTime(),
                            DateTimeFormatter.ofPattern(StringScrambler.scramble("").intern()))
                    .atZone(ZoneId.systemDefault())
                    .toInstant()
                    .toEpochMilli()
            );
            // The bean is inserted once for each page-1 load, including every reload after a
            // RESULT_OK return.
            OIM.getInstance().getConversationManager().insertMessage(msgBean);
        }
    }
}
