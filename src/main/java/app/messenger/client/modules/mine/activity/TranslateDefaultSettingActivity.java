/*
 * Lets the signed-in user pick a translation channel and a target language separately for received
 * and sent messages, and keeps that choice in step with the server and a per-user key-value cache.
 * initView reads the user's UID, and loadConfig fetches the saved configuration, which replaces
 * config and is drawn by showConfig. Clicking a row opens a selection popup. A picked channel
 * clears that side's language, a picked language is stored, and every selection is uploaded at
 * once, with the cache rewritten when the upload succeeds. A language row only opens the channel
 * picker until that side has a channel.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.gson.factory.GsonFactory;
import com.lxj.xpopup.XPopup;
import com.owen.im.utils.MMKVUtil;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.http.HttpExceptionHandler;
import com.alneno.base.utils.LiveDataBus;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;

import io.sentry.android.core.SentryLogcatAdapter;

import java.util.List;
import java.util.Objects;

import app.messenger.client.module.chat.adapter.TranslateModifyRvAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop.TranslatSelectPopup;
import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.GetDefaultTranslateConfigApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.UploadTranslateDefaultConfigApi;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.DefaultTranslateConfigBean;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityTranslateDefaultSettingBinding;

/**
 * 默认翻译设置活动类
 * <p>
 * 该Activity用于管理默认翻译配置，包括：
 * - 接收消息的通道和目标语言设置
 * - 发送消息的通道和目标语言设置
 * - 配置的加载、显示、更新和保存
 * - 配置在本地和服务器之间的同步
 */
public class TranslateDefaultSettingActivity extends BaseActivity<ActivityTranslateDefaultSettingBinding> {

    /**
     * 默认翻译配置对象
     * 包含所有翻译相关设置
     */
    public DefaultTranslateConfigBean config = new DefaultTranslateConfigBean();

    /**
     * 用户UID
     */
    public String userUid;

    // ==================== 事件处理方法 ====================

    /**
     * 接收消息通道点击事件处理
     * <p>
     * 显示通道选择弹窗，让用户选择接收消息的通道
     *
     * @param view 被点击的视图
     */
    private void onReceiveChannelClick(View view) {
        // An empty channel ID with channelSelect true opens the popup in channel mode for the
        // receiving side.
        showSelectPopup(false, true, "");
    }

    /**
     * 接收消息语言点击事件处理
     * <p>
     * 验证是否已设置接收通道，如果未设置则提示用户先选择通道，
     * 然后显示语言选择弹窗
     *
     * @param view 被点击的视图
     */
    private void onReceiveLangClick(View view) {
        // With no receiving channel yet, the channel picker is shown instead, along with a hint,
        // because languages are listed per channel.
        if (TextUtils.isEmpty(config.getReceiveChannel())) {
            showSelectPopup(false, true, "");
            ToastUtil.showUpperToast(getString(R.string.chat_translate_setting_tips1));
            return;
        }
        // Passes the current receiving channel so that the popup lists that channel's languages.
        showSelectPopup(false, false, config.getReceiveChannel());
    }

    /**
     * 发送消息通道点击事件处理
     * <p>
     * 显示通道选择弹窗，让用户选择发送消息的通道
     *
     * @param view 被点击的视图
     */
    private void onSendChannelClick(View view) {
        showSelectPopup(true, true, "");
    }

    /**
     * 发送消息语言点击事件处理
     * <p>
     * 验证是否已设置发送通道，如果未设置则提示用户先选择通道，
     * 然后显示语言选择弹窗
     *
     * @param view 被点击的视图
     */
    private void onSendLangClick(View view) {
        // Same guard as on the receiving side, using the sending channel and its own hint text.
        if (TextUtils.isEmpty(config.getSendChannel())) {
            showSelectPopup(true, true, "");
            ToastUtil.showUpperToast(getString(R.string.chat_translate_setting_tips1_2));
            return;
        }
        showSelectPopup(true, false, config.getSendChannel());
    }

    /**
     * 总线事件监听
     * <p>
     * 收到事件时，若 SpManager.isTranslateDisabled 未置位则关闭当前页面
     *
     * @param o 事件对象
     */
    private void onBusEvent(Object o) {
        if (SpManager.isTranslateDisabled) return;
        finish();
    }

    /**
     * 加载默认翻译配置
     * <p>
     * 从服务器获取用户的默认翻译配置，并显示到界面上
     */
    private void loadConfig() {
        // With no signed-in user there is nothing to fetch, and the default empty config stays in
        // place.
        if (TextUtils.isEmpty(userUid)) return;
        HttpEngine.postRequest(
                this,
                new GetDefaultTranslateConfigApi().setUserUid(userUid),
                new SimpleHttpCallback<HttpData<DefaultTranslateConfigBean>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        String message = e.getMessage();
                        // Failures are logged and shown through the shared error handler; config
                        // and the screen keep their previous values.
                        SentryLogcatAdapter.d(StringScrambler.scramble("").intern(), message);
                        HttpExceptionHandler.showError(e);
                    }

                    @Override
                    public void onSucceed(HttpData<DefaultTranslateConfigBean> result) {
                        // A missing body or missing data leaves the current config untouched
                        // instead of replacing it with null.
                        if (result == null || result.getData() == null) return;
                        config = result.getData();
                        // The fetched bean becomes the working config, so later popup selections
                        // edit the server's values and upload them. It is assigned before
                        // showConfig because showConfig caches the config field, not its argument.
                        showConfig(config);
                    }
                }
        );
    }

    /**
     * 显示翻译配置到界面
     *
     * @param bean 翻译配置对象
     */
    public final void showConfig(DefaultTranslateConfigBean bean) {
        //更新 ui
        mBinding.tvTranslateSettingChannelSend.setText(bean.getSendChannelName());
        mBinding.tvTranslateSettingLanguageSend.setText(bean.getSendTargetLangName());
        mBinding.tvTranslateSettingChannel.setText(bean.getReceiveChannelName());
        mBinding.tvTranslateSettingLanguage.setText(bean.getReceiveTargetLangName());

        //本地缓存
        MMKVUtil.getKeyValue().putString(StringScrambler.scramble("").intern() + userUid, GsonFactory.getSingletonGson().toJson(config));
    }

    /**
     * 上传翻译配置到服务器
     * <p>
     * 将当前的配置信息上传到服务器，并在上传成功后缓存到本地并显示提示信息
     */
    private void uploadConfig() {
        // Only a null config is skipped; empty channel or language fields are uploaded as they
        // are.
        if (config == null) return;
        HttpEngine.postRequest(
                this,
                new UploadTranslateDefaultConfigApi()
                        .setUserUid(userUid)
                        .setSendChannel(config.getSendChannel())
                        .setSendChannelName(config.getSendChannelName())
                        .setSendTargetLang(config.getSendTargetLang())
                        .setSendTargetLangName(config.getSendTargetLangName())
                        .setReceiveChannel(config.getReceiveChannel())
                        .setReceiveChannelName(config.getReceiveChannelName())
                        .setReceiveTargetLang(config.getReceiveTargetLang())
                        .setReceiveTargetLangName(config.getReceiveTargetLangName()),
                new SimpleHttpCallback<HttpData<List<String>>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        // Only the exception message is shown; adding an empty string turns a null
                        // message into the text "null" instead of passing null.
                        ToastUtil.showUpperToast(e.getMessage() + "");
                    }

                    @Override
                    public void onSucceed(HttpData<List<String>> result) {
                        // The local cache is rewritten only after the server accepts the change,
                        // keyed by a prefix plus the user's UID.
                        MMKVUtil.getKeyValue().putString(StringScrambler.scramble("").intern() + userUid, GsonFactory.getSingletonGson().toJson(config));
                        ToastUtil.showUpperToast(getString(R.string.pattern_lock_set_success));
                    }
                }
        );
    }

    /**
     * Activity启动入口
     *
     * @param context 上下文对象
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, TranslateDefaultSettingActivity.class);
        context.startActivity(intent);
    }

    // ==================== 辅助方法 ====================

    /**
     * 显示翻译设置选择弹窗
     * <p>
     * 根据是发送还是接收，以及是通道选择还是语言选择，显示对应的选择弹窗。
     * 用户选择后会更新配置并上传到服务器。
     *
     * @param send         是否为发送消息的设置
     * @param channelSelect 是否为选择通道（true-选择通道，false-选择语言）
     * @param channelId     通道ID（选择语言时传入）
     */
    public void showSelectPopup(boolean send, boolean channelSelect, String channelId) {

        // The popup gets the UID, the mode, the channel and the navigation bar height. The null
        // checks below allow the channel result, the language result, or both to be absent.
        TranslatSelectPopup translationPopup = new TranslatSelectPopup(this, userUid, channelSelect, channelId, getNavigationBarHeightApi15(), new TranslatSelectPopup.OnSelectListener() {
            @Override
            public void onSelect(TranslateModifyRvAdapter.ModifyVO channelVo, TranslateModifyRvAdapter.ModifyVO langVo) {

                // The send flag picks which half of config and which two labels the selection
                // updates.
                if (send) {
                    // A new channel sets the language to empty in both config and the screen, so a
                    // language picked for the previous channel is not kept. A language given in
                    // the same selection is applied afterwards and wins.
                    if (Objects.nonNull(channelVo)) {
                        config.setSendChannel(channelVo.getId());
                        config.setSendChannelName(channelVo.getContent());
                        mBinding.tvTranslateSettingChannelSend.setText(channelVo.getContent());

                        // 清空语言选择
                        config.setSendTargetLang("");
                        config.setSendTargetLangName("");
                        mBinding.tvTranslateSettingLanguageSend.setText("");
                    }
                    if (Objects.nonNull(langVo)) {
                        config.setSendTargetLang(langVo.getId());
                        config.setSendTargetLangName(langVo.getContent());
                        mBinding.tvTranslateSettingLanguageSend.setText(langVo.getContent());
                    }
                } else {
                    // The receiving side follows the same order: the channel first, with its
                    // language cleared, then any chosen language.
                    if (Objects.nonNull(channelVo)) {
                        config.setReceiveChannel(channelVo.getId());
                        config.setReceiveChannelName(channelVo.getContent());
                        mBinding.tvTranslateSettingChannel.setText(channelVo.getContent());

                        // 清空语言选择
                        config.setReceiveTargetLang("");
                        config.setReceiveTargetLangName("");
                        mBinding.tvTranslateSettingLanguage.setText("");
                    }
                    if (Objects.nonNull(langVo)) {
                        config.setReceiveTargetLang(langVo.getId());
                        config.setReceiveTargetLangName(langVo.getContent());
                        mBinding.tvTranslateSettingLanguage.setText(langVo.getContent());
                    }
                }
                // Each selection is uploaded at once, with no separate save step; only a
                // successful upload rewrites the cache.
                uploadConfig();
            }
        });

        // Dragging is turned off, and the popup moves up above the keyboard when input opens.
        new XPopup.Builder(this)
                .enableDrag(false)
                .moveUpToKeyboard(true)
                .asCustom(translationPopup)
                .show();
    }

    // ==================== 事件绑定方法 ====================

    /**
     * 初始化视图和数据
     * <p>
     * 执行以下操作：
     * - 设置视图导航栏高度
     * - 设置标题
     * - 获取当前登录用户的UID
     * - 加载默认翻译配置
     */
    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.getRoot());
        setTitle(getString(R.string.mine_translate_manager));

        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        // A missing login model leaves userUid empty, which makes loadConfig return without
        // sending a request.
        userUid = loginModel != null ? loginModel.getUserUID() : "";

        loadConfig();
    }

    /**
     * 初始化事件监听器
     * <p>
     * 为所有交互元素设置点击监听器：
     * - 接收通道点击
     * - 接收语言点击
     * - 发送通道点击
     * - 发送语言点击
     * - 总线事件监听
     */
    @Override
    public void onEvent() {
        click(mBinding.llTranslateSettingChannel, this::onReceiveChannelClick);
        click(mBinding.llTranslateSettingLanguage, this::onReceiveLangClick);
        click(mBinding.llTranslateSettingChannelSend, this::onSendChannelClick);
        click(mBinding.llTranslateSettingLanguageSend, this::onSendLangClick);
        // The bus channel is observed with this activity as lifecycle owner, and each event goes
        // to onBusEvent, which closes the page unless translation is flagged as disabled.
        LiveDataBus.getInstance().getChannel(StringScrambler.scramble("").intern()).observe(this, event -> onBusEvent(event));
    }
}
