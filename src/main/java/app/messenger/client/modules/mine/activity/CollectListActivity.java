/*
 * Shows the signed-in user's collected messages as a paged, pull-to-refresh list, and either opens
 * an item or forwards it to one chat when a target is passed in. loadPage posts a page request for
 * the current pageNum. Its success hands the raw items to loadItems, which converts each one
 * through convertDto on an IO thread, then replaces or appends adapter data and advances pageNum.
 * The paging fields, the adapter and the refresh layout are shared between these callbacks, and
 * onEvent relies on the adapter that initView creates. Deleting goes through a confirm popup and
 * then a delete request, and a long press shows a copy menu.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.FileUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.util.XPopupUtils;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;
import com.owen.im.OIM;
import com.owen.im.callback.interfaces.SendForwardResultListener;
import com.owen.im.internal.cache.file.FileUtil;
import com.owen.im.internal.connect.db.model.MsgBean;
import com.owen.im.internal.connect.http.mode.FindMessageBean;
import com.owen.im.internal.connect.http.task.SendForwardTask;
import com.owen.im.internal.model.message.TextMsgContent;
import com.owen.im.internal.tool.TimeUtils;
import com.owen.im.proto.message.IMChatMessage;
import com.owen.im.utils.HistoryMessageUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.http.api.CollectDeleteApi;
import com.alneno.base.http.api.CollectGetListApi;
import com.alneno.base.utils.DimenUtils;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.RecycleViewDivider;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.utils.OIMMsgBeanConverterUtils;
import com.alneno.mediapick.PicturePreviewUtil;
import com.alneno.mediapick.PreviewModel;

import java.util.ArrayList;
import java.util.List;

import app.client.module.feature.chat.activity.CommonFileDetailActivity;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageExtUtils;
import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter.CollectListAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.bean.CollectListModel;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityCollectListBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.pop.CollectCopyMenuPop;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.pop.CollectDeleteConfirmPopup;

import org.json.JSONException;

public class CollectListActivity extends BaseActivity<ActivityCollectListBinding> {
    /**
     * Next 1-based page to request; it only advances after a page loads and more items remain, and
     * refresh resets it to 1.
     */
    public int pageNum = 1;
    /**
     * Items asked for per page; loadItems also multiplies it by pageNum to tell when the last page
     * has been reached.
     */
    public int pageSize = 20;

    public String userUid;
    public CollectListAdapter adapter;
    public XPopup.Builder popupBuilder;
    /**
     * True when the activity was started with a target chat, so a tap forwards the item instead of
     * opening it.
     */
    public boolean forwardMode;
    /**
     * Target chat id; with isGroup below it is read from the intent extras in initView.
     */
    public String targetId = "";
    public boolean isGroup = false;

    /**
     * Starts the list without a forwarding target, so forwardMode stays false and taps open items.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, CollectListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Turns a stored path into the form the preview uses, through MessageExtUtils; openItem
     * applies it to image and video URLs.
     */
    private String resolveUrl(String url) {
        return MessageExtUtils.resolveFilePath(url);
    }

    /**
     * Maps one server item to a list row. The message type picks an item type code: text 0,
     * at-message 10, image 1, video 2, file 5, anything else -1. The item is then rebuilt as a
     * history row and converted to a MsgBean so the chat message helpers can read its body. A
     * JSONException from that parsing makes it return null, which loadItems drops. Rows of type -1
     * keep only the DTO and MsgBean, with no content, URLs or file fields set.
     */
    public final CollectListModel convertDto(CollectGetListApi.Response.ItemsDTO dto) {
        try {
            int itemType = -1;
            if (dto.getMtype() == IMChatMessage.MessageType.TextMessage.getNumber()) {
                itemType = 0;
            } else if (dto.getMtype() == IMChatMessage.MessageType.AtMessage.getNumber()) {
                itemType = 10;
            } else if (dto.getMtype() == IMChatMessage.MessageType.ImageMessage.getNumber()) {
                itemType = 1;
            } else if (dto.getMtype() == IMChatMessage.MessageType.VideoMessage.getNumber()) {
                itemType = 2;
            } else if (dto.getMtype() == IMChatMessage.MessageType.FileMessage.getNumber()) {
                itemType = 5;
            }

            CollectListModel result = new CollectListModel(dto, itemType);

            // Only sender, nickname, icon, body and the two type codes are copied; other row
            // fields keep their defaults.
            FindMessageBean.RowsBean rowsBean = new FindMessageBean.RowsBean();
            rowsBean.setFromUid(dto.getFromUid());
            rowsBean.setNick(dto.getDisplayName());
            rowsBean.setIcon(dto.getIcon());
            rowsBean.setBody(dto.getBody());
            rowsBean.setCtype(dto.getCtype());
            rowsBean.setMtype(dto.getMtype());
            MsgBean msgBean = HistoryMessageUtil.convertRowToMsgBean(rowsBean);
            result.setMsgBean(msgBean);

            // Text and at-messages both get their display text from getAtMessageText, which needs
            // the parsed TextMsgContent set on the MsgBean first.
            if (itemType == 0 || itemType == 10) {
                msgBean.setTextMsgContent(TextMsgContent.from(msgBean.getContent()));
                result.setContent(MessageExtUtils.getAtMessageText(OIMMsgBeanConverterUtils.toMessageModel(msgBean), false));
            } else if (itemType == 1) {
                result.setImageUrl(msgBean.getFilePath());
                result.setImageThumbUrl(msgBean.getThumbPath());
            } else if (itemType == 2) {
                result.setVideoUrl(msgBean.getFilePath());
                result.setVideoThumbUrl(msgBean.getThumbPath());
            } else if (itemType == 5) {
                // The pair holds the file path and its size. The shown name drops the extension,
                // which is stored on its own; for example, a path ending in report.pdf gives the
                // name report.
                Pair<String, Long> mergeInfo = MessageExtUtils.getMergeFileInfo(msgBean);
                String filePath = mergeInfo.first;
                result.setFilePath(filePath);
                result.setFileName(FileUtils.getFileNameNoExtension(filePath));

                result.setFileExtension(FileUtil.getFileExtension(filePath));
                result.setFileSize(mergeInfo.second);
            }
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    // Converts the page on an IO thread, then fills the list and updates the paging state
    public final void loadItems(int totalCount, List<CollectGetListApi.Response.ItemsDTO> items) {
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<List<CollectListModel>>() {
            @Override
            public List<CollectListModel> doInBackground() {
                List<CollectListModel> data = new ArrayList<>();
                for (CollectGetListApi.Response.ItemsDTO itemsDTO : items) {
                    CollectListModel item = convertDto(itemsDTO);
                    if (item != null) {
                        data.add(item);
                    }
                }

                return data;
            }

            @Override
            public void onSuccess(List<CollectListModel> result) {
                // Page 1 (first load or refresh) replaces the whole list, and later pages are
                // appended.
                if (pageNum == 1) {
                    adapter.setList(result);
                } else {
                    adapter.addData(result);
                }
                mBinding.srlRefresh.finishRefresh();
                // Example with pageSize 20 and totalCount 45: page 1 gives 20 < 45, so pageNum
                // becomes 2; page 2 gives 40 < 45, so pageNum becomes 3; page 3 gives 60 >= 45, so
                // load-more is turned off. Because pageNum only grows here, the next load-more
                // asks for the following page.
                if (pageNum * pageSize >= totalCount) {
                    mBinding.srlRefresh.finishLoadMoreWithNoMoreData();
                } else {
                    pageNum++;
                    mBinding.srlRefresh.finishLoadMore();
                }
            }

            @Override
            public void onFail(Throwable t) {
                // If conversion fails, the throwable's message is shown and both spinners stop.
                // pageNum is left unchanged, so the same page is asked for again.
                ToastUtil.showUpperToast(t.getMessage());
                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
            }
        });

    }

    /**
     * Requests the page at pageNum for the current user. The offset comes from it: for example,
     * pageNum 3 with pageSize 20 gives pageStart 40.
     */
    private void loadPage() {
        CollectGetListApi collectGetListApi = new CollectGetListApi()
                .setUserUid(userUid)
                .setPageNumber(pageNum)
                .setPageSize(pageSize)
                .setPageStart(pageSize * (pageNum - 1));
        HttpEngine.postRequest(this, collectGetListApi, new SimpleHttpCallback<HttpData<CollectGetListApi.Response>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<CollectGetListApi.Response> result) {

                // Missing data or items stops both spinners without touching the list or pageNum.
                if (result.getData() == null || result.getData().getItems() == null) {
                    mBinding.srlRefresh.finishRefresh();
                    mBinding.srlRefresh.finishLoadMore();
                    return;
                }

                loadItems(result.getData().getTotalCount(), result.getData().getItems());

            }

            @Override
            public void onFail(Exception e) {
                // On a request failure the error is shown and the spinners stop. pageNum stays, so
                // a retry asks for the same page.
                HttpExceptionHandler.showError(e);

                mBinding.srlRefresh.finishRefresh();
                mBinding.srlRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Sends the delete by collect id and removes the row only after the server reports success.
     */
    public final void deleteItem(CollectListModel model) {
        CollectDeleteApi collectDeleteApi = new CollectDeleteApi()
                .setUserUid(userUid)
                .setId(model.getItem().getCollectId());
        HttpEngine.postRequest(CollectListActivity.this, collectDeleteApi, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<String> result) {
                // The row is found again by indexOf rather than by a saved position, since the
                // list may change while the request runs. If the model is no longer present,
                // nothing is removed.
                int position = adapter.getData().indexOf(model);
                if (position >= 0) {
                    adapter.removeAt(position);
                }
            }
        });
    }

    /**
     * Opens the copy popup at the long-pressed view with the item's content text; convertDto sets
     * that text only for text and at-messages. The shared builder is re-anchored on each call, and
     * destroy-on-dismiss means a new popup is built every time.
     */
    public final void showCopyMenu(View v, CollectListModel model, int position) {
        String text = model.getContent();
        CollectCopyMenuPop collectCopyMenuPop = new CollectCopyMenuPop(this, text);
        popupBuilder.atView(v);
        popupBuilder.isTouchThrough(true)
                .isCenterHorizontal(true)
                .isDestroyOnDismiss(true)
                .asCustom(collectCopyMenuPop)
                .show();
    }

    public final void confirmDelete(CollectListModel model) {
        deleteItem(model);
    }

    public final void showDeleteConfirm(CollectListModel model) {

        // Asks for confirmation first; only the confirm button leads to the delete request.
        CollectDeleteConfirmPopup pop = new CollectDeleteConfirmPopup(this);
        pop.setOnConfirmClickListener(() -> {
            confirmDelete(model);
        });
        // A separate builder is used here, so the shared builder's anchor and styling from the
        // copy menu do not carry over.
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .asCustom(pop)
                .show();
    }

    /**
     * Forwards one collected message to the target chat and closes the screen on success. For
     * groups it first checks a per-target send interval kept in SpManager and stops with a "too
     * fast" toast if that interval has not passed. The send time is only recorded after a
     * successful forward.
     */
    public final void forwardItem(CollectListModel model) {
        if (isGroup) {
            if (!SpManager.getInstance().isSendTimeExpired(targetId)) {
                ToastUtil.showUpperToastRes(R.string.chat_send_msg_too_fast);
                return;
            }
        }
        // The loading dialog is hidden in the result callback for both outcomes.
        showLoadingDialog("");

        List<SendForwardTask.ForwardInfo> targetList = new ArrayList<>();
        targetList.add(new SendForwardTask.ForwardInfo(targetId, isGroup));

        List forwardMessageList = new ArrayList<>();
        forwardMessageList.add(model.getForwardMessage());

        OIM.getInstance()
                .getMessageManager()
                .forwardMessages(forwardMessageList, targetList, model.getItem().getCtype() == 1, "", new SendForwardResultListener() {
                    @Override
                    public void onResult(boolean success, int errorCode, String errorDesc) {
                        hideDialog();
                        if (success) {
                            if (isGroup) {
                                SpManager.getInstance().cacheSendTime(targetId, TimeUtils.nextUniqueTimestamp());
                            }
                            ToastUtil.showUpperToastRes(R.string.chat_message_toast_forward_success);
                            finish();
                        } else {
                            // With no error description, the generic failure toast is shown
                            // whatever the code is.
                            if (errorDesc == null) {
                                ToastUtil.showUpperToastRes(com.app.client.module.mine.R.string.chat_message_toast_forward_fail);
                                return;
                            }
                            // Four business codes get their own message with the description
                            // inserted, and every other code falls back to the generic failure
                            // text.
                            switch (errorCode) {
                                case 41002:
                                    ToastUtil.showUpperToast(getString(com.app.client.module.mine.R.string.business_code_41002_ext, errorDesc + ""));
                                    break;
                                case 41003:
                                    ToastUtil.showUpperToast(getString(com.app.client.module.mine.R.string.business_code_41003_ext, errorDesc + ""));
                                    break;
                                case 41045:
                                    ToastUtil.showUpperToast(getString(com.app.client.module.mine.R.string.business_code_41045_ext, errorDesc + ""));
                                    break;
                                case 41046:
                                    ToastUtil.showUpperToast(getString(com.app.client.module.mine.R.string.business_code_41046_ext, errorDesc + ""));
                                    break;
                                default:
                                    ToastUtil.showUpperToastRes(com.app.client.module.mine.R.string.chat_message_toast_forward_fail);
                                    break;
                            }
                        }
                    }
                });

    }

    /**
     * Opens an item by its type. Images and videos go to a single-item preview with resolved URLs,
     * with the video marked by the extra true argument, and files open the file detail screen.
     * Text, at-message and unknown types do nothing on tap.
     */
    public final void openItem(CollectListModel model) {
        switch (model.getItemType()) {
            case 1: {
                PreviewModel previewModel = new PreviewModel(
                        resolveUrl(model.getImageUrl()),
                        resolveUrl(model.getImageThumbUrl())
                );
                PicturePreviewUtil.previewSingle(this, previewModel);
            }
            break;
            case 2: {
                PreviewModel previewModel = new PreviewModel(
                        resolveUrl(model.getVideoUrl()),
                        resolveUrl(model.getVideoThumbUrl()),
                        true
                );
                PicturePreviewUtil.previewSingle(this, previewModel);
            }
            break;
            case 5: {
                // A file item with no body does nothing. Otherwise the body JSON is parsed again
                // with Gson to get the file name, path and size passed to the detail screen.
                if (model.getItem() == null || TextUtils.isEmpty(model.getItem().getBody())) {

                } else {
                    Gson gson = new Gson();
                    CollectGetListApi.Response.ItemsDTO.Body body = gson.fromJson(model.getItem().getBody(), CollectGetListApi.Response.ItemsDTO.Body.class);
                    CommonFileDetailActivity.startWithPrefix(CollectListActivity.this, body.getFileName(), body.getFilePath(), body.getFileSize(), true);
                }

            }
        }
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());

        // The target id and group flag come from intent extras. start() sets neither, so there
        // targetId is null and forwardMode ends up false.
        targetId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        isGroup = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        // A target passed in means items are picked for forwarding instead of being opened
        forwardMode = !TextUtils.isEmpty(targetId);

        boolean isDarkTheme = XPopupUtils.isLayoutRtl(this);

        setTitle(getString(R.string.collect_list_title));

        // The uid comes from the saved login model, and every list and delete request is sent with
        // it.
        userUid = SpManager.getInstance().getLoginModel().getUserUID();

        adapter = new CollectListAdapter(isDarkTheme);

        mBinding.rv.setAdapter(adapter);
        mBinding.rv.addItemDecoration(new RecycleViewDivider(getApplicationContext(), 1, R.drawable.divider_ac_collect_list, true, false, true));

        adapter.setEmptyView(R.layout.layout_empty_colloect_list);

        // Shared builder for the copy menu, with no shadow and rounded corners; showCopyMenu sets
        // its anchor before each show.
        popupBuilder = new XPopup.Builder(this)
                .hasShadowBg(false)
                .borderRadius(DimenUtils.dp2px(20f));

        // Loads the first page, since pageNum starts at 1.
        loadPage();
    }

    @Override
    public void onEvent() {
        // Load-more requests the page that loadItems left in pageNum. Refresh resets pageNum to 1
        // first, so loadItems replaces the list.
        mBinding.srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                loadPage();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                loadPage();
            }
        });
        adapter.setOnItemClickListener(new CollectListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(CollectListModel model) {
                // Null models are ignored. Otherwise forwardMode decides between forwarding and
                // opening the tapped item.
                if (model == null) {
                    return;
                }
                if (forwardMode) {
                    forwardItem(model);
                } else {
                    openItem(model);
                }
            }

            @Override
            public void onRemove(SwipeMenuLayout sender, CollectListModel model, int position) {
                // A swipe remove only opens the confirmation; nothing is deleted until the user
                // confirms.
                showDeleteConfirm(model);
            }
        });

        adapter.setItemLongClickListener((v, model, position) -> {
            showCopyMenu(v, model, position);
        });
    }
}
