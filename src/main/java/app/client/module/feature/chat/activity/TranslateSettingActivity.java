/*
 * Lets the user view and change translation settings for one chat, separately for received and for
 * sent messages: a channel, a target language and an on/off switch for each side. initView reads
 * the user uid and chat id, then loadAllConfigs fills the four ModifyVO selection fields and their
 * labels from TranslateManager, falling back to a cached default config where stored settings are
 * missing. Row clicks either open a TranslatSelectPopup (channel list or language list) or flip a
 * switch after checking that a channel and a language are chosen. Each saved change goes to
 * TranslateManager; receive-side changes also reload MessageTranslateManage, and both configs are
 * then posted to the server by uploadTranslateConfig.
 */
package app.client.module.feature.chat.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.Gson;
import com.lxj.xpopup.XPopup;
import com.owen.im.utils.MMKVUtil;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.api.UploadTranslateConfigApi;
import com.alneno.base.message.MessageTranslateManage;
import com.alneno.base.translate.TranslateEntity;
import com.alneno.base.translate.TranslateManager;
import com.alneno.base.utils.GsonUtils;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.jetim.JIMSdk;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.TranslateModifyRvAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.DefaultTranslateConfigBean;
import app.client.messenger.module.chat.databinding.ActivityTranslateSettingBinding;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.TranslatSelectPopup;

public class TranslateSettingActivity extends BaseActivity<ActivityTranslateSettingBinding> {

    /**
     * Taken from the stored login model, or an empty string when there is none; together with
     * chatId it keys every TranslateManager read and write in this class.
     */
    public String userUid;
    public String chatId;

    /**
     * These four fields hold what the screen currently shows as selected, which can run ahead of
     * what is stored (for example, a new channel with no language yet). An empty code counts as
     * "not chosen" in the click handlers.
     */
    public TranslateModifyRvAdapter.ModifyVO receiveChannelVO;
    public TranslateModifyRvAdapter.ModifyVO receiveLanguageVO;
    public TranslateModifyRvAdapter.ModifyVO sendChannelVO;
    public TranslateModifyRvAdapter.ModifyVO sendLanguageVO;


    /**
     * 发送消息的翻译配置实体
     */
    public TranslateEntity sendTranslateEntity;

    /**
     * 接收消息的翻译配置实体
     */
    public TranslateEntity receiveTranslateEntity;

    /**
     * Parsed from the MMKV cache in loadDefaultConfig; it stays null when that cache holds an
     * empty string.
     */
    public DefaultTranslateConfigBean defaultConfig;


    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.nsvContent);
        setTitle(getString(R.string.chat_translate_setting));

        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        userUid = loginModel != null ? loginModel.getUserUID() : "";
        // Read from the intent extra written by start; it is null if the activity is launched some
        // other way.
        chatId = getIntent().getStringExtra(StringScrambler.scramble("").intern());

        // Both switches are disabled, so their checked state is changed only from code: the row
        // clicks validate the selection first and then set the switch through the refresh methods.
        mBinding.sbAutoTranslate.setEnabled(false);
        mBinding.sbAutoTranslateRealtime.setEnabled(false);

        loadAllConfigs();
    }

    /**
     * Order matters: loadDefaultConfig checks receiveTranslateEntity and sendTranslateEntity for
     * null or empty codes to decide whether to apply defaults, so both must be loaded before it
     * runs.
     */
    private void loadAllConfigs() {
        loadReceiveConfig();
        sendTranslateEntity = TranslateManager.getInstance().getSendConfig(userUid, chatId);
        refreshSendViews();
        loadDefaultConfig();
    }


    @Override
    public void onEvent() {
        click(mBinding.llTranslateSettingChannel, view -> onReceiveChannelClick(view));
        click(mBinding.llTranslateSettingLanguage, view -> onReceiveLanguageClick(view));
        // The switch rows read the switch's current checked state and act on its opposite, so a
        // click means "turn on" when the switch is off.
        click(mBinding.llSwitch, view -> onReceiveSwitchClick(view));
        click(mBinding.llTranslateSettingChannelSend, view -> onSendChannelClick(view));
        click(mBinding.llTranslateSettingLanguageSend, view -> onSendLanguageClick(view));
        click(mBinding.llSwitchRealtime, view -> onSendSwitchClick(view));

        // The page closes when an event arrives on this bus key, unless SpManager.keepPageOnEvent
        // is set (see onLiveDataEvent).
        LiveDataBus.getInstance().with(StringScrambler.scramble("").intern()).observe(this, data -> onLiveDataEvent(data));
    }


    /**
     * 启动翻译设置页面
     *
     * @param context 上下文
     * @param chatId  会话id
     */
    public static void start(Context context, String chatId) {
        Intent intent = new Intent(context, TranslateSettingActivity.class);
        // The chat id is passed as an intent extra that initView reads back.
        intent.putExtra(StringScrambler.scramble("").intern(), chatId);
        context.startActivity(intent);
    }

    /**
     * 把翻译配置上传服务端
     */
    private void uploadTranslateConfig() {

        // Both configs are read back from TranslateManager rather than taken from the fields, so
        // the request carries what was last saved, not unsaved selections on screen.
        TranslateEntity entity = TranslateManager.getInstance().getReceiveConfig(userUid, chatId);

        TranslateEntity sendEntity = TranslateManager.getInstance().getSendConfig(userUid, chatId);

        UploadTranslateConfigApi api = new UploadTranslateConfigApi();
        // The user uid in the request comes from the JIMSdk current user; the level is fixed at 1
        // and the dialog id is the chat id.
        api.setUserUid(JIMSdk.getInstance().getCurrentUser().getUid())
                .setLevel(1)
                .setDialogId(chatId);
        // A missing side is sent as empty strings with the switch set to 0. Only the send entity
        // supplies the record id.
        if (sendEntity != null) {
            api.setSendChannel(sendEntity.getTranslateChannelCode())
                    .setSendChannelName(sendEntity.getTranslateChannelName())
                    .setId(sendEntity.getTranslateId())
                    .setSendTargetLangName(sendEntity.getTranslateLanguageName())
                    .setSendTargetLang(sendEntity.getTranslateLanguageCode())
                    .setSendTranslateSwitch(sendEntity.isOpenTranslate() ? 1 : 0);
        } else {
            api.setSendChannel("")
                    .setSendChannelName("")
                    .setSendTargetLangName("")
                    .setSendTargetLang("")
                    .setSendTranslateSwitch(0);
        }
        if (entity != null) {
            api.setReceiveChannel(entity.getTranslateChannelCode())
                    .setReceiveChannelName(entity.getTranslateChannelName())
                    .setReceiveTargetLangName(entity.getTranslateLanguageName())
                    .setReceiveTargetLang(entity.getTranslateLanguageCode())
                    .setReceiveTranslateSwitch(entity.isOpenTranslate() ? 1 : 0);
        } else {
            api.setReceiveChannel("")
                    .setReceiveChannelName("")
                    .setReceiveTargetLangName("")
                    .setReceiveTargetLang("")
                    .setReceiveTranslateSwitch(0);
        }

        // The response body is only logged. On failure the error message is logged and shown as a
        // toast, and the locally saved config is left as it is.
        HttpEngine.request(this, api, new SimpleHttpCallback<HttpData<List<String>>>(new HttpListener<>()) {

            @Override
            public void onFail(Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringScrambler.scramble("").intern()).append(e.getMessage());
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), sb.toString());
                ToastUtil.showText(e.getMessage());
            }

            @Override
            public void onSucceed(HttpData<List<String>> result) {
                StringBuilder sb = new StringBuilder();
                sb.append(StringScrambler.scramble("").intern()).append(GsonUtils.getGson().toJson(result));
                SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), sb.toString());
            }
        });
    }


    /**
     * 加载接收消息的翻译配置源数据
     */
    public final void loadReceiveConfig() {
        // 获取源数据
        receiveTranslateEntity = TranslateManager.getInstance().getReceiveConfig(userUid, chatId);
        // With no stored receive config, the method returns without touching the switch, the VO
        // fields or the labels, so earlier values (for example, defaults from loadDefaultConfig)
        // stay on screen.
        if (receiveTranslateEntity == null) {
            return;
        }
        mBinding.sbAutoTranslate.setChecked(receiveTranslateEntity != null && receiveTranslateEntity.isOpenTranslate());

        // A fresh ModifyVO is built from the stored entity each time, so the selection fields
        // always mirror storage right after this call.
        TranslateModifyRvAdapter.ModifyVO channelVO = new TranslateModifyRvAdapter.ModifyVO();
        channelVO.setName(receiveTranslateEntity.getTranslateChannelName());
        channelVO.setCode(receiveTranslateEntity.getTranslateChannelCode());
        receiveChannelVO = channelVO;
        mBinding.tvTranslateSettingChannel.setText(receiveTranslateEntity.getTranslateChannelName());

        TranslateModifyRvAdapter.ModifyVO languageVO = new TranslateModifyRvAdapter.ModifyVO();
        languageVO.setName(receiveTranslateEntity.getTranslateLanguageName());
        languageVO.setCode(receiveTranslateEntity.getTranslateLanguageCode());
        receiveLanguageVO = languageVO;
        mBinding.tvTranslateSettingLanguage.setText(receiveTranslateEntity.getTranslateLanguageName());
    }

    /**
     * Send-side counterpart of loadReceiveConfig: returns early when there is no send entity,
     * otherwise sets the switch from isSendTranslateOpen and rebuilds both send VOs and labels.
     */
    public final void refreshSendViews() {
        if (sendTranslateEntity == null) {
            return;
        }
        mBinding.sbAutoTranslateRealtime.setChecked(isSendTranslateOpen());

        TranslateModifyRvAdapter.ModifyVO channelVO = new TranslateModifyRvAdapter.ModifyVO();
        channelVO.setName(sendTranslateEntity.getTranslateChannelName());
        channelVO.setCode(sendTranslateEntity.getTranslateChannelCode());
        sendChannelVO = channelVO;
        mBinding.tvTranslateSettingChannelSend.setText(sendTranslateEntity.getTranslateChannelName());

        TranslateModifyRvAdapter.ModifyVO languageVO = new TranslateModifyRvAdapter.ModifyVO();
        languageVO.setName(sendTranslateEntity.getTranslateLanguageName());
        languageVO.setCode(sendTranslateEntity.getTranslateLanguageCode());
        sendLanguageVO = languageVO;
        mBinding.tvTranslateSettingLanguageSend.setText(sendTranslateEntity.getTranslateLanguageName());
    }


    private void onReceiveChannelClick(View view) {
        // The channel list is shown with no preselected channel code.
        showTranslateSelectPopup(false, true, "");
    }

    private void onReceiveLanguageClick(View view) {
        // A language list needs a channel code to filter by, so without a chosen channel the
        // channel picker opens instead and a tip is shown.
        if (receiveChannelVO == null || TextUtils.isEmpty(receiveChannelVO.getCode())) {
            showTranslateSelectPopup(false, true, "");
            ToastUtil.showText(getString(R.string.chat_translate_setting_tips1));
            return;
        }
        showTranslateSelectPopup(false, false, receiveChannelVO.getCode());
    }

    private void onReceiveSwitchClick(View view) {
        // openSet is the target state. Turning on needs both a channel and a language code;
        // turning off is always allowed. Example: channel chosen but language code empty opens the
        // language list for that channel and leaves the switch unchanged.
        boolean openSet = !mBinding.sbAutoTranslate.isChecked();
        if (openSet) {
            if (receiveChannelVO == null || TextUtils.isEmpty(receiveChannelVO.getCode())) {
                showTranslateSelectPopup(false, true, "");
                ToastUtil.showText(getString(R.string.chat_translate_setting_tips2));
                return;
            }
            if (receiveLanguageVO == null || TextUtils.isEmpty(receiveLanguageVO.getCode())) {
                showTranslateSelectPopup(false, false, receiveChannelVO.getCode());
                ToastUtil.showText(getString(R.string.chat_translate_setting_tips2));
                return;
            }
        }
        toggleReceiveTranslate(openSet);
    }

    private void onSendChannelClick(View view) {
        showTranslateSelectPopup(true, true, "");
    }

    private void onSendLanguageClick(View view) {
        // Same rule as the receive side: no channel code means the channel picker opens with a
        // tip.
        if (sendChannelVO == null || TextUtils.isEmpty(sendChannelVO.getCode())) {
            showTranslateSelectPopup(true, true, "");
            ToastUtil.showText(getString(R.string.chat_translate_setting_tips1));
            return;
        }
        showTranslateSelectPopup(true, false, sendChannelVO.getCode());
    }

    private void onSendSwitchClick(View view) {
        // Mirrors onReceiveSwitchClick for the send side, with its own tip text.
        boolean openSet = !mBinding.sbAutoTranslateRealtime.isChecked();
        if (openSet) {
            if (sendChannelVO == null || TextUtils.isEmpty(sendChannelVO.getCode())) {
                showTranslateSelectPopup(true, true, "");
                ToastUtil.showText(getString(R.string.chat_translate_setting_tips3));
                return;
            }
            if (sendLanguageVO == null || TextUtils.isEmpty(sendLanguageVO.getCode())) {
                showTranslateSelectPopup(true, false, sendChannelVO.getCode());
                ToastUtil.showText(getString(R.string.chat_translate_setting_tips3));
                return;
            }
        }
        toggleSendTranslate(openSet);
    }

    public final void onLiveDataEvent(Object data) {
        // Finishes the page for any event on the observed key unless SpManager.keepPageOnEvent is
        // true.
        if (!SpManager.keepPageOnEvent) {
            finish();
        }
    }

    public void toggleSendTranslate(boolean checked) {
        // setSendOpen returns the updated entity, which replaces the field so refreshSendViews
        // redraws from storage before the upload.
        sendTranslateEntity = TranslateManager.getInstance().setSendOpen(userUid, chatId, checked);
        refreshSendViews();
        uploadTranslateConfig();
    }

    public final void toggleReceiveTranslate(boolean checked) {
        // Switching off only changes the stored open flag and keeps the stored channel and
        // language. loadReceiveConfig then redraws the switch from storage.
        if (!checked) {
            TranslateManager.getInstance().setReceiveOpen(userUid, chatId, checked);
            MessageTranslateManage.getInstance().reloadTranslateConfig(userUid, chatId);
            uploadTranslateConfig();
            loadReceiveConfig();
            return;
        }

        // Switching on merges the current selections into the stored entity, or into a new one.
        // onReceiveSwitchClick only gets here with both receive VOs non-null and with codes.
        TranslateEntity entity = TranslateManager.getInstance().getReceiveConfig(userUid, chatId);
        if (entity == null) {
            entity = new TranslateEntity();
        }
        entity.setOpenTranslate(checked);
        entity.setTranslateChannelCode(receiveChannelVO.getCode());
        entity.setTranslateChannelName(receiveChannelVO.getName());
        entity.setTranslateLanguageCode(receiveLanguageVO.getCode());
        entity.setTranslateLanguageName(receiveLanguageVO.getName());
        TranslateManager.getInstance().saveReceiveConfig(userUid, chatId, entity);
        // The message translation manager reloads before the upload, so the new setting takes
        // effect in the app at once.
        MessageTranslateManage.getInstance().reloadTranslateConfig(userUid, chatId);

        uploadTranslateConfig();
        loadReceiveConfig();
    }

    public boolean isSendTranslateOpen() {
        // False when there is no send entity at all.
        return sendTranslateEntity != null && sendTranslateEntity.isOpenTranslate();
    }

    /**
     * 加载默认翻译配置并应用到界面
     */
    public final void loadDefaultConfig() {
        // The cache key is a prefix plus userUid, so default settings are kept per user.
        String cache = MMKVUtil.getMMKV().getString(StringScrambler.scramble("").intern() + userUid, "");
        if (!TextUtils.isEmpty(cache)) {
            defaultConfig = new Gson().fromJson(cache, DefaultTranslateConfigBean.class);
        }

        // Set by any of the four blocks below, so at most one upload happens however many defaults
        // were applied.
        boolean uploadConfig = false;

        // 接收消息
        if (receiveTranslateEntity == null && defaultConfig != null) {
            TranslateModifyRvAdapter.ModifyVO channel = new TranslateModifyRvAdapter.ModifyVO();
            channel.setName(defaultConfig.getReceiveChannelName());
            channel.setCode(defaultConfig.getReceiveChannel());
            receiveChannelVO = channel;
            mBinding.tvTranslateSettingChannel.setText(defaultConfig.getReceiveChannelName());

            TranslateModifyRvAdapter.ModifyVO language = new TranslateModifyRvAdapter.ModifyVO();
            language.setName(defaultConfig.getReceiveTargetLangName());
            language.setCode(defaultConfig.getReceiveTargetLang());
            receiveLanguageVO = language;
            mBinding.tvTranslateSettingLanguage.setText(defaultConfig.getReceiveTargetLangName());

            applyReceiveSelection(receiveChannelVO, receiveLanguageVO, false);

            uploadConfig = true;
        }

        // 接收消息
        if (receiveTranslateEntity != null && TextUtils.isEmpty(receiveTranslateEntity.getTranslateLanguageCode()) && defaultConfig != null && !TextUtils.isEmpty(defaultConfig.getReceiveTargetLang())) {
            TranslateModifyRvAdapter.ModifyVO channel = new TranslateModifyRvAdapter.ModifyVO();
            channel.setName(defaultConfig.getReceiveChannelName());
            channel.setCode(defaultConfig.getReceiveChannel());
            receiveChannelVO = channel;
            mBinding.tvTranslateSettingChannel.setText(defaultConfig.getReceiveChannelName());

            TranslateModifyRvAdapter.ModifyVO language = new TranslateModifyRvAdapter.ModifyVO();
            language.setName(defaultConfig.getReceiveTargetLangName());
            language.setCode(defaultConfig.getReceiveTargetLang());
            receiveLanguageVO = language;
            mBinding.tvTranslateSettingLanguage.setText(defaultConfig.getReceiveTargetLangName());

            applyReceiveSelection(receiveChannelVO, receiveLanguageVO, false);

            uploadConfig = true;
        }


        // 发送消息
        if ((sendTranslateEntity == null || (sendTranslateEntity != null && TextUtils.isEmpty(sendTranslateEntity.getTranslateChannelCode()))) && defaultConfig != null) {
            if (!TextUtils.isEmpty(defaultConfig.getSendChannel())) {
                TranslateEntity entity = TranslateManager.getInstance().saveSendConfig(userUid,
                        chatId,
                        defaultConfig.getSendChannel(),
                        defaultConfig.getSendChannelName(),
                        defaultConfig.getSendTargetLang(),
                        defaultConfig.getSendTargetLangName());

                sendTranslateEntity = entity;

                TranslateModifyRvAdapter.ModifyVO channel = new TranslateModifyRvAdapter.ModifyVO();
                channel.setName(defaultConfig.getSendChannelName());
                channel.setCode(defaultConfig.getSendChannel());
                sendChannelVO = channel;
                mBinding.tvTranslateSettingChannelSend.setText(defaultConfig.getSendChannelName());

                TranslateModifyRvAdapter.ModifyVO language = new TranslateModifyRvAdapter.ModifyVO();
                language.setName(defaultConfig.getSendTargetLangName());
                language.setCode(defaultConfig.getSendTargetLang());
                sendLanguageVO = language;
                mBinding.tvTranslateSettingLanguageSend.setText(defaultConfig.getSendTargetLangName());

                uploadConfig = true;
            }
        }

        // Case 4 runs after case 3 and sees its result. Example: a stored send entity with channel
        // code "c" but no language, with a default send language present, gets both channel and
        // language replaced by the defaults.
        if (sendTranslateEntity != null && TextUtils.isEmpty(sendTranslateEntity.getTranslateLanguageCode()) && defaultConfig != null && !TextUtils.isEmpty(defaultConfig.getSendTargetLang())) {
            TranslateEntity entity = TranslateManager.getInstance().saveSendConfig(userUid,
                    chatId,
                    defaultConfig.getSendChannel(),
                    defaultConfig.getSendChannelName(),
                    defaultConfig.getSendTargetLang(),
                    defaultConfig.getSendTargetLangName());
            sendTranslateEntity = entity;

            TranslateModifyRvAdapter.ModifyVO channel = new TranslateModifyRvAdapter.ModifyVO();
            channel.setName(defaultConfig.getSendChannelName());
            channel.setCode(defaultConfig.getSendChannel());
            sendChannelVO = channel;
            mBinding.tvTranslateSettingChannelSend.setText(defaultConfig.getSendChannelName());

            TranslateModifyRvAdapter.ModifyVO language = new TranslateModifyRvAdapter.ModifyVO();
            language.setName(defaultConfig.getSendTargetLangName());
            language.setCode(defaultConfig.getSendTargetLang());
            sendLanguageVO = language;
            mBinding.tvTranslateSettingLanguageSend.setText(defaultConfig.getSendTargetLangName());

            uploadConfig = true;
        }

        if (uploadConfig) {
            // A single upload covers every case that applied.
            uploadTranslateConfig();
        }
    }

    /**
     * forSend picks the side, forChannel picks which list the popup shows, and selectedChannelCode
     * is the channel whose languages are listed when forChannel is false.
     */
    public void showTranslateSelectPopup(boolean forSend, boolean forChannel, String selectedChannelCode) {
        TranslatSelectPopup popup = new TranslatSelectPopup(this, userUid, forChannel, selectedChannelCode, getNavigationBarHeightApi15(), new TranslatSelectPopup.OnSelectListener() {
            @Override
            public void onSelect(TranslateModifyRvAdapter.ModifyVO channelVO, TranslateModifyRvAdapter.ModifyVO languageVO) {

                if(forSend){
                    // Choosing a channel clears the language selection and turns the switch off
                    // both in storage and on screen, so a side is never left on with a language
                    // from the previous channel.
                    if (channelVO != null) {
                        sendChannelVO = channelVO;
                        mBinding.tvTranslateSettingChannelSend.setText(sendChannelVO.getName());

                        sendLanguageVO = null;
                        mBinding.tvTranslateSettingLanguageSend.setText("");

                        // setSendOpen returns the updated entity, which replaces the field.
                        sendTranslateEntity = TranslateManager.getInstance().setSendOpen(userUid, chatId, false);
                        mBinding.sbAutoTranslateRealtime.setChecked(false);
                    }

                    if (languageVO != null) {
                        sendLanguageVO = languageVO;
                        mBinding.tvTranslateSettingLanguageSend.setText(sendLanguageVO.getName());
                    }

                    // The send config is saved and uploaded only when both selections exist.
                    // Example: picking only a new channel leaves sendLanguageVO null, so nothing
                    // is saved until a language is picked.
                    if (sendChannelVO != null && sendLanguageVO != null) {
                        sendTranslateEntity = TranslateManager.getInstance().saveSendConfig(userUid,
                                chatId,
                                sendChannelVO.getCode(),
                                sendChannelVO.getName(),
                                sendLanguageVO.getCode(),
                                sendLanguageVO.getName());

                        uploadTranslateConfig();
                        ToastUtil.showRes(R.string.set_success);
                    }
                }else{
                    if (channelVO != null) {
                        receiveChannelVO = channelVO;
                        mBinding.tvTranslateSettingChannel.setText(receiveChannelVO.getName());

                        receiveLanguageVO = null;
                        mBinding.tvTranslateSettingLanguage.setText("");

                        // The open flag is turned off in storage here, but receiveTranslateEntity
                        // is not reread at this point.
                        TranslateManager.getInstance().setReceiveOpen(userUid, chatId, false);
                        mBinding.sbAutoTranslate.setChecked(false);
                    }

                    if (languageVO != null) {
                        receiveLanguageVO = languageVO;
                        mBinding.tvTranslateSettingLanguage.setText(receiveLanguageVO.getName());
                    }

                    // applyReceiveSelection with isShowTip true saves, reloads, uploads and shows
                    // the success toast.
                    if (receiveChannelVO != null && receiveLanguageVO  != null) {
                        applyReceiveSelection(receiveChannelVO, receiveLanguageVO, true);
                    }

                }



            }
        });

        // Drag to dismiss is disabled, and the popup moves up when the keyboard opens.
        new XPopup.Builder(this)
                .enableDrag(false)
                .moveUpToKeyboard(true)
                .asCustom(popup)
                .show();
    }

    /**
     * Reads the stored receive entity, or starts a new one, and overwrites only channel and
     * language, so an existing open flag is kept. A null VO writes empty strings. It always saves
     * and reloads MessageTranslateManage; it uploads and shows a toast only when isShowTip is
     * true, which lets loadDefaultConfig batch its upload.
     */
    public final void applyReceiveSelection(TranslateModifyRvAdapter.ModifyVO channelVO, TranslateModifyRvAdapter.ModifyVO languageVO, boolean isShowTip) {
        TranslateEntity entity = TranslateManager.getInstance().getReceiveConfig(userUid, chatId);
        if (entity == null) {
            entity = new TranslateEntity();
        }
        entity.setTranslateChannelCode(channelVO != null ? channelVO.getCode() : "");
        entity.setTranslateChannelName(channelVO != null ? channelVO.getName() : "");
        entity.setTranslateLanguageCode(languageVO != null ? languageVO.getCode() : "");
        entity.setTranslateLanguageName(languageVO != null ? languageVO.getName() : "");

        TranslateManager.getInstance().saveReceiveConfig(userUid, chatId, entity);
        MessageTranslateManage.getInstance().reloadTranslateConfig(userUid, chatId);

        if(isShowTip){
            uploadTranslateConfig();
            ToastUtil.showRes(R.string.set_success);
        }

    }
}
