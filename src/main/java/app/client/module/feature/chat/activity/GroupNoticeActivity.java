/*
 * Shows a group notice read-only or lets the user edit it, and publishes it either as the original
 * text or through a translation page. start() launches the screen for result, and initView reads
 * the extras, picks the text to show with extractTranslatedContent and lays out the screen by mode
 * and by the translate setting. Publishing goes from the action popup to submitNotice, which
 * creates or modifies the notice and then closes through finishWithResult. For translation, the
 * channel popup sets channelId and the language popup and network callbacks fill
 * selectedLanguages, which onSubmitTranslateClick checks before handing both to
 * GroupNoticeTranslateActivity. channelId, translateMap and selectedLanguages are shared state,
 * written by parsing, popups and asynchronous responses, and read at submit time.
 */
package app.client.module.feature.chat.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.UiModeUtil;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;
import com.lxj.xpopup.interfaces.SimpleCallback;
import com.owen.im.callback.interfaces.GroupOperateListener;
import com.owen.im.internal.connect.db.model.GroupEntity;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.DimenUtils;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.base.view.custom.CustomRightPrimaryPopup;
import com.alneno.jimsdk.api.TranslateGetChannelAndLanguageListApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;
import com.alneno.jimsdk.jetim.callback.interfaces.GroupNoticeCreateListener;
import com.alneno.jimsdk.utils.BusinessCodeManager;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.TranslateModifyRvNoticeAdapter;
import app.client.messenger.module.chat.databinding.ActivityGroupNoticeBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.GroupNoticeActionPop;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.NoticeTranslatePopup;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.ChatBusinessTaskUtils;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.TranslateLanguageHelper;

/**
 * 群公告
 */
public class  GroupNoticeActivity extends BaseActivity<ActivityGroupNoticeBinding> {

    /**
     * Group whose notice is shown or edited; it is passed unchanged to the create, modify and
     * translate calls.
     */
    private String groupId;
    private int mode; // 0: 展示， 1：修改
    /**
     * Text chosen by extractTranslatedContent, or "" when no notice JSON was passed. It prefills
     * the input, and whether it is empty decides between creating and modifying in submitNotice.
     */
    private String content;
    /**
     * Notice id from the intent, used when modifying the notice and when opening the translation
     * page.
     */
    private String noticeId;
    /**
     * Translation channel id, first read from the notice's translate JSON and later replaced by
     * the channel popup choice; both network loaders look this id up in the server list.
     */
    private String channelId;
    /**
     * Checked languages as ModifyVO items. loadLanguageOptions and formatSelectedLanguages replace
     * it, a channel change clears it, and translation submit requires at least one entry.
     */
    private List selectedLanguages = new ArrayList();
    /**
     * Both popups are created on first click and reused afterwards, so their state carries over
     * between openings.
     */
    private NoticeTranslatePopup channelPopup;
    private NoticeTranslatePopup languagePopup;
    /**
     * Joined language names produced when loadLanguageOptions finishes.
     */
    private String languageSummary;
    /**
     * translateContent parsed into a map keyed by language code plus a channel key. It stays null
     * when no notice data was given, becomes null when translateContent is missing, and stays an
     * empty map when the JSON fails to parse.
     */
    private LinkedTreeMap translateMap;
    private String translateTitle;
    private CustomRightPrimaryPopup rightPopup = null;

    /**
     * Opens this screen for result with request code 107. The content argument must be a
     * GroupNoticeDTO serialized as JSON, because initView parses it back.
     */
    public static void start(Activity from, String groupId, int mode, String content, String noticeId) {
        Intent intent = new Intent(from, GroupNoticeActivity.class);
        // Each extra key here must match the key initView uses to read the same value back.
        intent.putExtra(StringScrambler.scramble("").intern(), groupId);
        intent.putExtra(StringScrambler.scramble("").intern(), mode);
        intent.putExtra(StringScrambler.scramble("").intern(), content);
        intent.putExtra(StringScrambler.scramble("").intern(), noticeId);
        from.startActivityForResult(intent, 107);
    }

    /**
     * Returns the text to display. In edit mode, or when translateContent is empty, it returns the
     * plain content. In display mode it picks a language version from the map. As a side effect it
     * sets translateMap and channelId, which initView checks afterwards, so mode must already be
     * read when this runs.
     */
    private String extractTranslatedContent(GroupEntity.GroupNoticeDTO data) {
        String channelKey = StringScrambler.scramble("").intern();
        // A null DTO yields "" and leaves translateMap and channelId untouched.
        if (data == null) {
            return "";
        }
        // Starting from an empty map means a JSON syntax error leaves an empty map rather than the
        // old one.
        translateMap = new LinkedTreeMap();
        String originalContent = data.getContent();

        // 解析translateContent
        try {
            // A null or empty JSON string makes Gson return null, so the get below throws and is
            // only logged; channelId then keeps its previous value.
            String translateContentJson = data.getTranslateContent();
            // 使用Gson解析为LinkedTreeMap
            translateMap = new Gson().fromJson(translateContentJson, new TypeToken<LinkedTreeMap<String, Object>>() {}.getType());
            channelId = (String) translateMap.get(channelKey);
            translateTitle= (String) translateMap.get(channelKey);
        } catch (Exception e) {
            SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), e.getMessage());
        }
        // 如果mode为0，使用内容为translateContent的值
        if (mode == 0 && !TextUtils.isEmpty(data.getTranslateContent())) {
            // 多语言配置map存在时按语言取内容
            if (translateMap != null) {
                // 获取当前国家、当前语言
                String langCountry = Locale.getDefault().getCountry();
                // The default locale's country and language feed the helper's mapping, which gives
                // priority 1.
                String currentLang = Locale.getDefault().getLanguage();

                // 优先级1：国家和语言映射的语言
                String targetLang = TranslateLanguageHelper.getTargetLanguage(langCountry, currentLang);
                // For one specific current language, the target is derived instead from the first
                // two characters of the locale's language tag. A tag shorter than four characters
                // is used whole.
                if (StringScrambler.scramble("").intern().equals(currentLang)) {
                    Locale locale = Locale.getDefault();
                    String langTag = locale.toLanguageTag(); // 示例: "zh-CN"
                    String language = langTag;

                    if (langTag.length() >= 4) {
                        language = langTag.substring(0, 2); // 结果: "zh"
                    }
                    targetLang = TranslateLanguageHelper.getLanguageByTag(language);
                }
                // 按优先级尝试获取内容
                if (!TextUtils.isEmpty(targetLang)) {
                    // get returns null when the target language has no entry. For two specific
                    // target codes, a second fixed key is tried next (priority 2).
                    originalContent = (String) translateMap.get(targetLang);
                    if (targetLang.equals(StringScrambler.scramble("").intern())) {
                        if (TextUtils.isEmpty(originalContent)) {
                            // 优先级2
                            originalContent = (String) translateMap.get(StringScrambler.scramble("").intern());
                        }
                    } else if (targetLang.equals(StringScrambler.scramble("").intern())) {
                        if (TextUtils.isEmpty(originalContent)) {
                            // 优先级2
                            originalContent = (String) translateMap.get(StringScrambler.scramble("").intern());
                        }
                    }
                }

                // 优先级3：兜底语言
                if (TextUtils.isEmpty(originalContent)) {
                    // If the fallback key is also missing, the result can be null; later code
                    // treats it like empty through TextUtils.isEmpty.
                    originalContent = (String) translateMap.get(StringScrambler.scramble("").intern());
                }
            }
            // Reached only in display mode with non-empty translateContent, so the plain content
            // is never used on this path.
            return originalContent;
        }
        // 否则使用content的值
        return data.getContent();
    }

    @Override
    public void initView() {
        // Display mode (0) collapses the input to zero height, disables it and hides every
        // translate and publish control. Edit mode gives the input a height of 268 dp.
        setViewNavigationHeight(mBinding.getRoot());
        showRightTv(false);
        setTitle(getString(R.string.group_notice));
        // Extras are read with the same keys start() wrote; mode defaults to 0, the read-only
        // view, when absent.
        groupId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        mode = getIntent().getIntExtra(StringScrambler.scramble("").intern(), 0);
        String contentJson = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        if (contentJson != null) {
            // A malformed JSON string makes Gson throw here, outside any try block.
            content = extractTranslatedContent(GsonUtils.getGson().fromJson(contentJson, GroupEntity.GroupNoticeDTO.class));
        } else {
            content = "";
        }
        noticeId = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        if (mode == 0) {
            mBinding.noticeInput.getLayoutParams().height = 0;
            mBinding.noticeInput.setEnabled(false);
            mBinding.llTranslate.setVisibility(View.GONE);
            mBinding.tvSubmitTranslate.setVisibility(View.GONE);
            mBinding.tvPublishOriginal.setVisibility(View.GONE);
        } else {
            mBinding.noticeInput.getLayoutParams().height = DimenUtils.dp2px(268.0F);
            mBinding.noticeInput.setEnabled(true);
            // The translate panel and its submit button appear only when
            // SpManager.translateDisabled is true.
            if (SpManager.translateDisabled) {
                mBinding.llTranslate.setVisibility(View.VISIBLE);
                // Preloading needs a notice and a parsed map. The two requests run independently
                // and fill in the channel label and the preset language selection when they
                // answer.
                if (content != null && translateMap != null) {
                    // 初始加载频道和语言数据
                    loadChannelName();
                    // true means preselect the channel languages that already have a non-empty
                    // translation in translateMap.
                    loadLanguageOptions(true);
                }
                mBinding.tvSubmitTranslate.setVisibility(View.VISIBLE);
            } else {
                mBinding.llTranslate.setVisibility(View.GONE);
            }
            mBinding.tvPublishOriginal.setVisibility(View.VISIBLE);
        }

        // 订阅广播，动态设置llTranslate的可见性
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).observe(this, this::onTranslateSettingChanged);
    }

    /**
     * Bus observer that reapplies the edit-mode translate visibility whenever the setting is
     * broadcast. Display mode ignores it. Unlike initView, the hidden branch also hides
     * tvSubmitTranslate.
     */
    private void onTranslateSettingChanged(Object o) {

        if (mode != 0) {
            if (SpManager.translateDisabled) {
                mBinding.llTranslate.setVisibility(View.VISIBLE);
                // Each broadcast sends both requests again, and their answers replace any
                // languages the user had picked by hand.
                if (content != null && translateMap != null) {
                    // 初始加载频道和语言数据
                    loadChannelName();
                    loadLanguageOptions(true);
                }
                mBinding.tvSubmitTranslate.setVisibility(View.VISIBLE);
            } else {
                mBinding.llTranslate.setVisibility(View.GONE);
                mBinding.tvSubmitTranslate.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onEvent() {
        // Back finishes without setting a result, so the caller sees a cancel.
        click(mIvLeftBack, this::onBackClick);
        click(mBinding.tvPublishOriginal, this::onPublishOriginalClick);

        // 翻译频道、语言选择及翻译提交的点击事件
        click(mBinding.llTranslateChannel, this::onChannelClick);
        click(mBinding.llTranslateLanguage, this::onLanguageClick);
        click(mBinding.tvSubmitTranslate, this::onSubmitTranslateClick);

        // The counter's first argument is the character count and the second is a fixed string;
        // for example, content "Hello" gives "5" as the first argument.
        if (!TextUtils.isEmpty(content) && content.length() > 0) {
            mBinding.noticeInput.setText(content);
            mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count, content.length() + "", StringScrambler.scramble("").intern()));
        } else {
            mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count, StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern()));
        }
        // The touch handler shows the counter and lets the input scroll inside its scrolling
        // parent.
        mBinding.noticeInput.setOnTouchListener(this::onNoticeTouch);
        mBinding.noticeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the UTF-16 characters of the whole text after every change, so pasted
                // text updates the counter at once.
                int length = s.toString().length();
                mBinding.noticeCount.setText(getResources().getString(R.string.group_notice_count, length + "", StringScrambler.scramble("").intern()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An OK result for request code 102 or 107 is passed up as RESULT_OK and closes this
        // screen, so the caller learns of a publish done on a child page.
        if (resultCode == RESULT_OK) {
            if (requestCode == 102 || requestCode == 107) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    // 发布原文
    private void onPublishOriginalClick(View v) {
        // Input that is blank after trimming is rejected, but the untrimmed text is what gets
        // published.
        if (TextUtils.isEmpty(mBinding.noticeInput.getText().toString().trim())) {
            // 检查原文内容是否为空
            ToastUtil.showUpperToast(getString(R.string.chat_notice_translate_tips));
            return;
        }
        showActionPopup(mBinding.noticeInput.getText().toString());
    }

    // 替代点击事件 - 频道选择
    private void onChannelClick(View v) {
        // 首次点击时创建频道弹窗
        if (channelPopup == null) {
            // The channel popup gets the current channelId and no translate map. Picking a channel
            // resets the language label and selection, because the languages depend on the
            // channel.
            channelPopup = new NoticeTranslatePopup(this, true, channelId, null);
            channelPopup.setOnClickListener(new NoticeTranslatePopup.OnClickListener() {
                @Override
                public void onItemSelected(TranslateModifyRvNoticeAdapter.ModifyVO item) {
                    channelId = item.getId();
                    mBinding.tvChannel.setText(item.getContent() + "");
                    // 频道变化时清空语言选择
                    mBinding.tvLanguage.setText("");
                    selectedLanguages.clear();
                    // 通知语言弹窗更新频道ID
                    if (languagePopup != null) {
                        // If a language popup exists it is told the new channel. Otherwise
                        // loadLanguageOptions(false) preselects only one fixed language code for
                        // that channel.
                        languagePopup.setChannelId(channelId);
                    } else {
                        loadLanguageOptions(false);
                    }
                }

                @Override
                public void onItemsSelected(List items) {

                }
            });
        }
        // Every click builds a new XPopup anchored below the row but reuses the same popup
        // instance.
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                    }
                })
                .atView(mBinding.llTranslateChannel)
                .popupPosition(PopupPosition.Bottom) //显示位置
                .asCustom(channelPopup)
                .show();
    }

    // 替代点击事件 - 语言选择
    private void onLanguageClick(View v) {
        // 检查频道是否为空
        if (TextUtils.isEmpty(mBinding.tvChannel.getText())) {
            // The check reads the visible channel label, not channelId, so a channel id whose name
            // has not loaded yet still blocks language selection.
            ToastUtil.showUpperToast(getString(R.string.chat_notice_select_channel_first));
            return;
        }
        // 创建语言弹窗，传入channelId和已有的翻译内容
        if (languagePopup == null) {
            // The existing translations go to the popup when it is first created.
            languagePopup = new NoticeTranslatePopup(this, false, channelId, translateMap);
            languagePopup.setOnClickListener(new NoticeTranslatePopup.OnClickListener() {
                @Override
                public void onItemSelected(TranslateModifyRvNoticeAdapter.ModifyVO item) {

                }

                @Override
                public void onItemsSelected(List items) {
                    // formatSelectedLanguages both stores the checked list and updates the label.
                    formatSelectedLanguages(items);
                }
            });
        }
        new XPopup.Builder(this)
                .moveUpToKeyboard(false)
                .hasShadowBg(false)
                .setPopupCallback(new SimpleCallback() {
                    @Override
                    public void onDismiss(BasePopupView popupView) {
                        super.onDismiss(popupView);
                    }
                })
                .atView(mBinding.llTranslateLanguage)
                .popupPosition(PopupPosition.Bottom) //显示位置
                .asCustom(languagePopup)
                .show();
    }

    // 替代点击事件 - 翻译提交
    private void onSubmitTranslateClick(View v) {
        // 检查原文内容是否为空
        if (TextUtils.isEmpty(mBinding.noticeInput.getText().toString().trim())) {
            ToastUtil.showUpperToast(getString(R.string.chat_notice_translate_tips));
            return;
        }

        // 检查频道和语言是否已选择
        if (TextUtils.isEmpty(channelId) || selectedLanguages == null || selectedLanguages.size() == 0) {
            // Both a channel and at least one language are required before leaving for the
            // translation page.
            ToastUtil.showUpperToast(getString(R.string.chat_notice_translate_setting_title));
            return;
        }

        openTranslateActivity();
    }


    // 发布原文逻辑
    private void submitNotice(String noticeContent,boolean isSend,boolean isNotice) {
        // 确保内容不为空
        if (!TextUtils.isEmpty(noticeContent)) {

            // 根据是否已有公告决定是创建还是修改公告
            if (TextUtils.isEmpty(content)) {
                // 创建公告 - 仅原文内容
                ChatBusinessTaskUtils.getInstance().createGroupNotice(groupId, noticeContent, "", isSend, isNotice,  new GroupNoticeCreateListener() {
                    // The create path runs when content is empty or null, meaning no notice was
                    // loaded. The translated-content argument is "", and isSend and isNotice come
                    // from the action popup choice.
                    @Override
                    public void onSuccess(String noticeId) {
                        // On success it toasts, broadcasts a refresh and returns RESULT_OK to the
                        // caller.
                        finishWithResult(noticeContent,getString(R.string.publish_success));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        // A failure only shows the formatted server message; the screen stays open
                        // so the user can retry.
                        ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(errCode, errMsg));
                    }
                });
            } else {
                // 修改公告 - 仅更新原文内容
                ChatBusinessTaskUtils.getInstance().modifyGroupNotice(groupId, noticeId, noticeContent, "", isSend, isNotice,  new GroupOperateListener() {
                    // The modify path updates the notice identified by the noticeId from the
                    // intent, again with no translated content.
                    @Override
                    public void onSuccess() {
                        finishWithResult(noticeContent,getString(R.string.chat_link_toast_modify_success));
                    }

                    @Override
                    public void onFail(int errCode, String errMsg) {
                        ToastUtil.showUpperToast(BusinessCodeManager.getInstance().getFormattedMessage(errCode, errMsg));
                    }
                });
            }
        }
    }

    private void openTranslateActivity() {
        // 读取已选语言文本
        String languageNames = mBinding.tvLanguage.getText().toString();

        // The language label is checked as well, since selectedLanguages can be filled while the
        // label is still blank.
        if (TextUtils.isEmpty(languageNames)) {
            ToastUtil.showUpperToast(getString(R.string.chat_notice_translate_setting_title));
            return;
        }

        // 序列化选中的语言为JSON数组
        Gson gson = GsonUtils.getGson();
        // The checked ModifyVO list travels to the translation page as a JSON array.
        String selectedLanguagesJson = gson.toJson(selectedLanguages);

        // 确保当前输入框中的内容被传递到翻译页面
        String currentOriginalContent = mBinding.noticeInput.getText().toString().trim();

        // 启动翻译Activity
        GroupNoticeTranslateActivity.start(this, groupId, content, noticeId, channelId, currentOriginalContent, selectedLanguagesJson);
    }

    private void loadChannelName() {
        // 初始化API请求
        TranslateGetChannelAndLanguageListApi api = new TranslateGetChannelAndLanguageListApi();
        // Asks for the app's channel and language list, scoped by the SDK's configured app id.
        api.setAppId(JIMSdk.getInstance().getConfigManager().getAppId());

        // 发送请求
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> result) {
                if (null != result.getData()){
                    TranslateGetChannelAndLanguageListApi.Response target = new TranslateGetChannelAndLanguageListApi.Response();
                    target.setChannelId(channelId);
                    // indexOf compares each entry with a probe Response that holds only channelId,
                    // using Response's equals. If nothing matches, the channel label is left
                    // unchanged.
                    int pos = result.getData().indexOf(target);
                    if (pos >= 0){
                        TranslateGetChannelAndLanguageListApi.Response selectedChannel = result.getData().get(pos);
                        // 展示所选频道
                        mBinding.tvChannel.setText("" + selectedChannel.getChannelName());
                    }
                }
            }

            @Override
            public void onFail(Exception e) {
                // Request errors are shown to the user; the channel label stays as it was.
                HttpExceptionHandler.showError(e);
            }
        });
    }

    private void loadLanguageOptions(boolean videw) {
        // 初始化API请求
        TranslateGetChannelAndLanguageListApi api = new TranslateGetChannelAndLanguageListApi();
        // Sends the same request as loadChannelName and reads the language table of the matching
        // channel.
        api.setAppId(JIMSdk.getInstance().getConfigManager().getAppId());

        // 发送请求
        HttpEngine.postRequest(this, api, new SimpleHttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> result) {
                List<TranslateModifyRvNoticeAdapter.ModifyVO> checkedData = new ArrayList();
                if (null != result.getData()){
                    TranslateGetChannelAndLanguageListApi.Response target = new TranslateGetChannelAndLanguageListApi.Response();
                    target.setChannelId(channelId);
                    int pos = result.getData().indexOf(target);
                    if (pos >= 0){
                        // With the flag true, it checks the languages that already have translated
                        // text. With it false, it checks only one fixed language code. For
                        // example, a map with entries for two of the channel's three languages
                        // gives two checked items.
                        List<TranslateGetChannelAndLanguageListApi.Response.LangTableDTO> langTableDTO = result.getData().get(pos).getLangTable();
                        for (TranslateGetChannelAndLanguageListApi.Response.LangTableDTO langTable : langTableDTO){

                            if (videw){
                                if(null != translateMap && !TextUtils.isEmpty((CharSequence)translateMap.get(langTable.getLangCode()))){
                                    checkedData.add(new TranslateModifyRvNoticeAdapter.ModifyVO(langTable.getLangCode(),langTable.getLangName(),true));
                                }
                            }else {
                                String currentLang = langTable.getLangCode();
                                if(StringScrambler.scramble("").intern().equals(currentLang)){
                                    checkedData.add(new TranslateModifyRvNoticeAdapter.ModifyVO(langTable.getLangCode(),langTable.getLangName(),true));
                                }
                            }
                        }
                    }

                }
                // The result replaces the selection even when empty, so a missing channel or
                // missing data clears both the list and the label.
                selectedLanguages = checkedData;
                languageSummary = formatSelectedLanguages(selectedLanguages);
            }

            @Override
            public void onFail(Exception e) {
                // On failure the previous selection and label remain.
                HttpExceptionHandler.showError(e);
            }
        });
    }

    /**
     * Joins the names with a fixed separator placed only between items, so A, B, C become "A",
     * separator, "B", separator, "C". It also stores the list and sets the label, and an empty
     * list clears the label, which then blocks openTranslateActivity.
     */
    private String formatSelectedLanguages(List<TranslateModifyRvNoticeAdapter.ModifyVO> languages) {
        String languageNames = "";
        for (int i = 0; i < languages.size(); i++) {
            if (i == languages.size() - 1) {
                languageNames += languages.get(i).getContent();
            } else {
                languageNames += languages.get(i).getContent() + StringScrambler.scramble("").intern();
            }
        }
        selectedLanguages = languages;
        mBinding.tvLanguage.setText(languageNames);
        return languageNames;
    }

    /**
     * 触摸输入框时展示字数
     */
    private boolean onNoticeTouch(View v, MotionEvent event) {

        // The counter becomes visible on the first touch of the input.
        if (v.getId() == mBinding.noticeInput.getId()) {
            if(mBinding.noticeCount.getVisibility()!=View.VISIBLE) {
                mBinding.noticeCount.setVisibility(View.VISIBLE);
            }

            // Stops the parent from taking the gesture so the input can scroll its own text, then
            // hands control back on ACTION_UP.
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        // Returning false lets the input still handle the touch for focus and cursor placement.
        return false;
    }

    /**
     * 显示提示信息，将结果返回到上一页 Activity 并关闭当前页
     *
     * @param content    公告内容
     * @param toastMsg   显示的提示信息
     */
    private void finishWithResult(String content, String toastMsg) {
        // 显示提示信息
        ToastUtil.showUpperToast(toastMsg);
        // Posts true on a bus channel so observers can refresh, before the result is set and the
        // screen closes.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).setValue(true);
        // 设置返回结果
        setResult(RESULT_OK);

        // 完成后返回
        finish();
    }

    private void showActionPopup(String content) {
        // 内容为空时不弹出
        if (TextUtils.isEmpty(content)) {
            // With empty text, the warning toast appears only when a notice already existed;
            // otherwise it returns silently.
            if (!TextUtils.isEmpty(this.content)) {
                ToastUtil.showUpperToast(R.string.group_notice_empty_tips);
            }
            return;
        }

        // The three actions map to (isSend, isNotice) as follows: notice without sending is
        // (false, true), send with notice is (true, true), and send without notice is (true,
        // false).
        GroupNoticeActionPop actionPop = new GroupNoticeActionPop(this)
                .setOnActionListener(new GroupNoticeActionPop.OnActionListener() {
                    @Override
                    public void onNoticeWithoutSend() {
                        submitNotice(content,false,true);
                    }

                    @Override
                    public void onSendWithNotice() {
                        submitNotice(content,true,true);
                    }

                    @Override
                    public void onSendWithoutNotice() {
                        submitNotice(content,true,false);
                    }
                });
        // The popup's status bar and theme follow dark mode, and it is shifted up by the
        // navigation bar height.
        new XPopup.Builder(this)
                .isLightStatusBar(!UiModeUtil.isDarkMode(this))
                .moveUpToKeyboard(false)
                .offsetY(-getNavigationBarHeightApi15())
                .isDarkTheme(UiModeUtil.isDarkMode(this))
                .asCustom(actionPop).show();
    }
}
