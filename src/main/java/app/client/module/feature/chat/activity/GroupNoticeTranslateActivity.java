/*
 * Shows a group notice's original text beside a list of per-language translations, lets the user
 * fix or retry each one, then publishes the notice with every usable translation attached. Opening
 * the screen parses the item list from the launching intent, fills the adapter and fires one
 * translation request per item. Each request's success or failure callback marks its item finished
 * and bumps a shared counter, and only when the counter reaches the list size is the publish
 * button enabled. Publishing asks for top/remind options in a popup, builds a JSON map of
 * translations, and either modifies the existing notice or creates a new one depending on whether
 * a notice id was supplied.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.TranslateToApi;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.exception.ResultException;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupNoticeCreateListener;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.GroupNoticeTranslateAdapter;
import app.messenger.client.module.chat.adapter.TranslateModifyRvNoticeAdapter.ModifyVO;
import app.client.messenger.module.chat.databinding.ActivityGroupNoticeTranslateBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.GroupNoticeActionPop;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.GroupNoticeTranslateEditPop;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatBusinessTaskUtils;

/**
 * 群公告翻译结果编辑页。
 * 完成翻译列表填充、编辑与发布流程，全部翻译请求结束后才允许发布。
 */
public class GroupNoticeTranslateActivity extends BaseActivity<ActivityGroupNoticeTranslateBinding> {

    /**
     * Target group for the create or modify call made when publishing.
     */
    public String groupId;
    /**
     * Normalised to an empty string when absent, so an empty value means "create a new notice" and
     * a non-empty one means "modify an existing notice".
     */
    public String noticeId;
    public String noticeTitle;
    /**
     * Sent as the channel code of every translation request and stored in the published
     * translation map under a fixed key.
     */
    public String targetLang;
    /**
     * Source text that every item is translated from; it is also the notice body that gets
     * published.
     */
    public String originalText;
    /**
     * Shared by reference with the adapter through setList, so edits to an item here show up after
     * a notifyItemChanged without resetting the list.
     */
    public List<ModifyVO> modifyList = new ArrayList<>();
    public GroupNoticeTranslateAdapter adapter;

    /**
     * Counts items whose request has reported back, whether it succeeded or failed; publishing is
     * unlocked when it equals modifyList.size().
     */
    public AtomicInteger finishedCount=new AtomicInteger();

    /**
     * Packs the six values into intent extras under fixed keys that initView reads back, and
     * starts the screen for a result with request code 107, so the caller receives RESULT_OK after
     * a successful publish.
     */
    public static void start(Activity context, String groupId, String noticeId, String noticeTitle, String targetLang, String text, String modifyListJson) {
        Intent intent = new Intent(context, GroupNoticeTranslateActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), noticeId);
        intent.putExtra(StringScrambler.scramble("").intern(), noticeTitle);
        intent.putExtra(StringScrambler.scramble("").intern(), targetLang);
        intent.putExtra(StringScrambler.scramble("").intern(), text);
        intent.putExtra(StringScrambler.scramble("").intern(), modifyListJson);
        context.startActivityForResult(intent, 107);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.recList);
        showRightTv(false);
        setTitle(getString(R.string.group_notice_translate));

        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        noticeId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        noticeTitle = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        if (noticeId == null) {
            noticeId = "";
        }
        targetLang = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        originalText = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        String modifyListJson = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        // The JSON must describe a list of ModifyVO; each element becomes one row and one
        // translation request.
        modifyList = new Gson().fromJson(modifyListJson, new TypeToken<List<ModifyVO>>() {
        }.getType());
        //公告发布禁用
        mBinding.noticePublish.setBackgroundResource(R.drawable.bg_title_right_btn_disable);
        // Stays disabled until advanceTranslateProgress has counted one finished request per item.
        mBinding.noticePublish.setEnabled(false);

        mBinding.tvOriginal.setText(originalText);
        mBinding.recList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupNoticeTranslateAdapter();
        mBinding.recList.setAdapter(adapter);
        adapter.setList(modifyList);
        // Runs last, after the adapter holds the list, because each callback looks up its item's
        // row position through adapter.getData().
        translateAll();
    }

    @Override
    public void onEvent() {
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.ll_edit) {
         // Editing is only offered once the item's request has come back, so a response arriving
         // later cannot overwrite the user's text.
         if(modifyList.get(position).isFinished){
             new XPopup.Builder(GroupNoticeTranslateActivity.this)
                     .moveUpToKeyboard(false)
                     .dismissOnTouchOutside(false)
                     .asCustom(new GroupNoticeTranslateEditPop(GroupNoticeTranslateActivity.this, modifyList.get(position), text -> {
                         // Non-empty edited text clears the failure code, so publishNotice will
                         // include this item; empty text keeps any earlier failure code.
                         if(!TextUtils.isEmpty(text)){
                             modifyList.get(position).setFailedCode(0);
                         }
                         modifyList.get(position).setDetail(text);
                         adapter.notifyItemChanged(position);
                     })).show();
         }

            }else if(view.getId()==R.id.ll_content){
               //失败重新翻译
                if(modifyList.get(position).getFailedCode()>0&&modifyList.get(position).getFailedCode()!=40422){
                    requestTranslation(modifyList.get(position));
                }
            }
        });

        click(mBinding.noticePublish, this::onPublishClick);

        // Any value posted on this channel goes to onObservedEvent, which may close the screen.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern())
                .observe(this, this::onObservedEvent);
    }

    private void onPublishClick(View view) {
        showActionPop(originalText);
    }

    /**
     * Closes the screen whenever an event arrives while translation is not disabled in SpManager;
     * the event's value is ignored.
     */
    public final void onObservedEvent(Object o) {
        if (!SpManager.isTranslateDisabled) {
            finish();
        }
    }

    private void translateAll() {
        // Sends every request at once without waiting for replies; their callbacks can come back
        // in any order.
        modifyList.forEach(modifyVO -> translateItem(modifyVO));
    }

    public final void translateItem(ModifyVO modifyVO) {
        requestTranslation(modifyVO);
    }

    /**
     * Asks the server to translate the whole original text into the language named by the item's
     * id; the outcome is written back into the same ModifyVO and its row is redrawn.
     */
    public final void requestTranslation(ModifyVO modifyVO) {
        TranslateToApi api = new TranslateToApi()
                .setContent(originalText)
                .setChannelCode(targetLang)
                .setTo(modifyVO.getId())
                .setUserUid(JIMSdk.getInstance().getConfigManager().getUserUid());
        HttpEngine.postRequestAppLifecycle(api, new SimpleHttpCallback<HttpData<String>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData data) {
                // A reply without a body is handled as a failure, so the item still counts toward
                // progress.
                if (data.b() != null) {
                    modifyVO.setDetail((String) data.b());
                    modifyVO.setFinished(true);
                    modifyVO.setFailedCode(0);
                    adapter.notifyItemChanged(adapter.getData().indexOf(modifyVO));
                    advanceTranslateProgress();
                } else {
                    onFail(new IllegalArgumentException(StringScrambler.scramble("").intern()));
                }
            }

            @Override
            public void onFail(Exception e) {
                String errorMsg = getString(R.string.chat_notice_translate_failed);
                // The item is marked finished with a non-zero code and the error message as its
                // detail; publishNotice relies on the code, not on the detail being empty, to
                // leave it out.
                modifyVO.setFinished(true);
                modifyVO.setFailedCode(1);
                if (e instanceof ResultException) {
                    int code = ((ResultException) e).getHttpData().a();
                    if (code == 40422) {
                        errorMsg = getString(R.string.chat_notice_translate_failed_characters);
                    }
                    // A server error replaces the default code 1 with the server's own code, which
                    // the retry rule in onEvent checks against 40422.
                    modifyVO.setFailedCode(((ResultException) e).getHttpData().a());
                }
                modifyVO.setDetail(errorMsg);
                adapter.notifyItemChanged(adapter.getData().indexOf(modifyVO));
                advanceTranslateProgress();
            }
        });
    }

    public final void advanceTranslateProgress() {
        // Example: with three items, the button turns on after the third callback, whichever items
        // succeeded or failed.
        finishedCount.set(finishedCount.get() + 1);
        if (finishedCount.get() == modifyList.size()) {
            mBinding.noticePublish.setBackgroundResource(R.drawable.bg_title_right_btn_enable);
            mBinding.noticePublish.setEnabled(true);
        }
    }

    /**
     * Builds the translation map and publishes it; the notice is sent with any translated items
     * that failed left out, unless the failed item is the one with the fixed id checked below.
     */
    private void publishNotice(String text, boolean isTop, boolean isRemind) {
        Map<String, String> translateMap = new HashMap<>();
        translateMap.put(StringScrambler.scramble("").intern(), targetLang);
        ModifyVO failVo = null;
        for (int i = 0; i < adapter.getData().size(); i++) {
            String id = adapter.getData().get(i).getId();
            // Only the item whose id matches this fixed value is required: if it failed or is
            // empty, publishing stops with a toast that names its content.
            if (StringScrambler.scramble("").intern().equals(id)) {
                if (adapter.getData().get(i).getFailedCode() > 0 || TextUtils.isEmpty(adapter.getData().get(i).getDetail())) {
                    failVo = adapter.getData().get(i);
                }
            }
            // Example: items A (code 0, "x") and B (code 1) give the map the fixed language entry
            // plus A→"x", and B is dropped.
            if (adapter.getData().get(i).getFailedCode() == 0) {
                translateMap.put(adapter.getData().get(i).getId(), adapter.getData().get(i).getDetail());
            }
        }
        if (failVo != null) {
            ToastUtil.showUpperToast(getString(R.string.group_notice_translateing_empty_tips, failVo.getContent()));
            return;
        }
        String translateJson = new Gson().toJson(translateMap);

        // An empty body does nothing at all, with no request and no message.
        if (!TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(noticeId)) {
                // Modifying an existing notice also sends the stored title; creating a new one
                // does not.
                ChatBusinessTaskUtils.getInstance().modifyGroupNotice(groupId, noticeTitle, text, translateJson, isTop, isRemind, new GroupOperateListener() {
                    @Override
                    public void onSuccess() {
                        onPublishSuccess(getString(R.string.publish_success));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(code, message));
                    }
                });
            } else {
                ChatBusinessTaskUtils.getInstance().createGroupNotice(groupId, text, translateJson, isTop, isRemind, new GroupNoticeCreateListener() {
                    @Override
                    public void onSuccess(String s) {
                        onPublishSuccess(getString(R.string.publish_success));
                    }

                    @Override
                    public void onFail(int code, String message) {
                        ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(code, message));
                    }
                });
            }
        }
    }

    /**
     * Posts true on a shared bus channel so other screens can react, and returns RESULT_OK to the
     * caller before closing.
     */
    public final void onPublishSuccess(String text) {
        ToastUtil.showUpperToast(text);
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(true);
        setResult(RESULT_OK);
        finish();
    }

    private void showActionPop(String text) {
        // An empty body shows a hint only when editing an existing notice; for a new notice it
        // returns silently.
        if (TextUtils.isEmpty(text)) {
            if (!TextUtils.isEmpty(noticeId)) {
                ToastUtil.showUpperToastRes(R.string.group_notice_empty_tips);
            }
            return;
        }
        GroupNoticeActionPop actionPop = new GroupNoticeActionPop(this).setOnActionListener(new GroupNoticeActionPop.OnActionListener() {
            @Override
            public void onRemindOnly() {
                // Each option maps to an (isTop, isRemind) pair: remind only is (false, true), top
                // and remind is (true, true), top only is (true, false).
                publishNotice(text, false, true);
            }

            @Override
            public void onTopAndRemind() {
                publishNotice(text, true, true);
            }

            @Override
            public void onTopOnly() {
                publishNotice(text, true, false);
            }
        });
        // The popup's theme and status-bar style follow the current dark mode, and it is raised by
        // the navigation bar height so it is not hidden behind it.
        new XPopup.Builder(this)
                .isLightStatusBar(!UiModeUtil.isDarkMode(this))
                .moveUpToKeyboard(false)
                .offsetY(-getNavigationBarHeightApi15())
                .isDarkTheme(UiModeUtil.isDarkMode(this))
                .asCustom(actionPop)
                .show();
    }

    /** The step of the translate-all loop (modifyVO -> translateItem(modifyVO)). */
    public static void retranslateItem(GroupNoticeTranslateActivity activity, ModifyVO modifyVO) {
        // Sends a fresh request for this one item; its callback increments finishedCount again
        // like any other reply.
        activity.translateItem(modifyVO);
    }
}
