/*
 * Lets the user pick a translation channel and then a language within it, using this same screen
 * twice. The channel pass lists the channels returned by TranslateGetChannelAndLanguageListApi,
 * and confirming one launches the screen again through start with the chosen channel code and
 * name. The language pass fetches the same list, finds the entry with the matching channel code
 * and lists its languages. After each load, refreshList preselects the choice held in
 * TranslateManager's saved entity when the list contains it. Confirming a language writes the
 * channel and language into that entity, saves it, asks MessageTranslateManage to load it again
 * and closes the screen through ActivityUtils.
 */
package app.messenger.client.modules.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.alneno.base.activity.BaseActivity;
import com.alneno.base.message.MessageTranslateManage;
import com.alneno.base.translate.TranslateEntity;
import com.alneno.base.translate.TranslateManager;
import com.alneno.base.utils.SpManager;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.api.TranslateGetChannelAndLanguageListApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.http.model.LoginModel;

import java.util.ArrayList;
import java.util.List;

import app.messenger.client.module.chat.adapter.TranslateModifyRvAdapter;
import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding.ActivityContentTranslateModifyBinding;

/**
 * 获取翻译语言和通道
 * isChannel: true ==>选择通道 false==>选择语言
 */
public class ContentTranslateModifyActivity extends BaseActivity<ActivityContentTranslateModifyBinding> {

    /**
     * Picks the mode: true lists channels with a next button, false lists the languages of
     * channelCode with a confirm button.
     */
    public boolean isChannel;          // true==>翻译通道, false==>翻译语言
    public String userUid;
    /**
     * Channel carried over from the channel pass; in language mode it selects which language list
     * is shown and is saved together with the chosen language.
     */
    public String channelCode, channelName;
    public TranslateModifyRvAdapter adapter;
    /**
     * Passed unchanged from one pass to the next; when true, saving a language also switches
     * translation on, and when false the saved on/off state is left as it was.
     */
    public boolean openTranslate;      // 是否开启翻译

    /**
     * Puts the channel code, name and auto-enable flag into the intent as extras, with a fixed
     * false first; initView reads the extras back.
     */
    public static void start(Context context, String translateChannelCode, String translateChannelName, boolean openTranslate) {
        Intent intent = new Intent(context, ContentTranslateModifyActivity.class);
        intent.putExtra(StringScrambler.scramble("").intern(), false);
        intent.putExtra(StringScrambler.scramble("").intern(), translateChannelCode);
        intent.putExtra(StringScrambler.scramble("").intern(), translateChannelName);
        intent.putExtra(StringScrambler.scramble("").intern(), openTranslate);
        context.startActivity(intent);
    }

    @Override
    public void initView() {
        setViewNavigationHeight(mBinding.rv);
        // Missing extras fall back to false for both flags and to null for the two strings.
        isChannel = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);
        channelCode = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        channelName = getIntent().getStringExtra(StringScrambler.scramble("").intern());
        openTranslate = getIntent().getBooleanExtra(StringScrambler.scramble("").intern(), false);

        int titleStrId = isChannel ? R.string.mine_ac_content_translate_bt_translate_channel : R.string.mine_ac_content_translate_bt_translate_to ;
        setTitle(getString(titleStrId));
        showRightTv(true);
        mTvRightSubTitle.setTextColor(ContextCompat.getColor(this, R.color.color_4791FF));
        setRightTvText(getString(isChannel ? R.string.mine_next : R.string.mine_sure));
        setRightTvTextSize(16);
        // The confirm button stays hidden until a row is selected, either by a tap or by
        // refreshList restoring a saved choice.
        gone(vsRightTvMenu);
        LoginModel loginModel = SpManager.getInstance().getLoginModel();
        // With no stored login the uid is empty, and that empty uid is still sent to the API and
        // used to look up the saved entity.
        userUid = loginModel != null ? loginModel.getUserUID() : "";

        initAdapter();
        requestChannels();
    }

    private void initAdapter() {
        adapter = new TranslateModifyRvAdapter(new ArrayList<>());
        mBinding.rv.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, view, position) -> onItemClick(quickAdapter, view, position));
    }

    /**
     * Marks the tapped row as selected and shows the confirm button; a position with no item is
     * ignored.
     */
    public final void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
        TranslateModifyRvAdapter.ModifyVO item = adapter.getItemOrNull(position);
        if (item == null) {
            return;
        }
        adapter.setSelected(item);
        visible(vsRightTvMenu);
    }

    /**
     * Both branches post the same request and differ only in how the response becomes rows; on
     * failure the list is replaced with an empty one, so no old rows remain.
     */
    private void requestChannels() {
        if (isChannel) {
            HttpEngine.postRequest(this, new TranslateGetChannelAndLanguageListApi().setUserUid(userUid),
                    new SimpleHttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new HttpListener<>()) {
                        @Override
                        public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> data) {
                            List<TranslateModifyRvAdapter.ModifyVO> channels = new ArrayList<>();
                            if (data.getData() != null) {
                                for (TranslateGetChannelAndLanguageListApi.Response channel : data.getData()) {
                                    // Each channel becomes one row, with the channel code as id
                                    // and the channel name as text.
                                    channels.add(new TranslateModifyRvAdapter.ModifyVO(channel.getChannelCode(), channel.getChannelName()));
                                }
                            }
                            refreshList(channels);
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            refreshList(new ArrayList<>());
                        }
                    });
        } else {
            HttpEngine.postRequest(this, new TranslateGetChannelAndLanguageListApi().setUserUid(userUid),
                    new SimpleHttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new HttpListener<>()) {
                        @Override
                        public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> data) {
                            List<TranslateModifyRvAdapter.ModifyVO> languages = new ArrayList<>();
                            if (data.getData() != null) {
                                // 取出之前所选通道下的语言
                                TranslateGetChannelAndLanguageListApi.Response channelItem = new TranslateGetChannelAndLanguageListApi.Response();
                                // A probe entry that holds only the channel code; indexOf finds a
                                // match only if Response equality is decided by channel code,
                                // which this lookup depends on.
                                channelItem.setChannelCode(channelCode);
                                int index = data.getData().indexOf(channelItem);
                                // When no entry has the channel code, the language list stays
                                // empty.
                                if (index >= 0) {
                                    for (TranslateGetChannelAndLanguageListApi.Response.LangTableDTO language : data.getData().get(index).getLangTable()) {
                                        languages.add(new TranslateModifyRvAdapter.ModifyVO(language.getLanguageCode(), language.getLanguageName()));
                                    }
                                }
                            }
                            refreshList(languages);
                        }

                        @Override
                        public void onFail(Exception e) {
                            super.onFail(e);
                            refreshList(new ArrayList<>());
                        }
                    });
        }
    }

    /**
     * Replaces the rows, then restores the saved choice: the saved channel in channel mode, or the
     * saved language in language mode, but only if it was saved under this pass's channel. Nothing
     * is selected when there is no saved entity, when its code or name is empty, or when the list
     * has no equal item. Example: with channel A and language L saved, opening the languages of
     * channel B lists B's languages with nothing selected and the button hidden.
     */
    public final void refreshList(List<TranslateModifyRvAdapter.ModifyVO> list) {
        adapter.setList(list);

        // 之前选中的
        TranslateEntity translateCacheBean = TranslateManager.getInstance().getSavedEntity(userUid, "");
        if (translateCacheBean == null) {
            return;
        }
        TranslateModifyRvAdapter.ModifyVO selected = null;
        if (isChannel) {
            // 选择通道
            if (TextUtils.isEmpty(translateCacheBean.getTranslateChannelCode())
                    || TextUtils.isEmpty(translateCacheBean.getTranslateChannelName())) {
                return;
            }
            selected = new TranslateModifyRvAdapter.ModifyVO(translateCacheBean.getTranslateChannelCode(), translateCacheBean.getTranslateChannelName());
        } else {
            // 选择语言
            if (TextUtils.isEmpty(translateCacheBean.getTranslateLanguageCode())
                    || TextUtils.isEmpty(translateCacheBean.getTranslateLanguageName())) {
                return;
            }

            // 通道不一致时 不需要展示
            if (!channelCode.equals(translateCacheBean.getTranslateChannelCode())) {
                return;
            }
            selected = new TranslateModifyRvAdapter.ModifyVO(translateCacheBean.getTranslateLanguageCode(), translateCacheBean.getTranslateLanguageName());
        }
        // contains depends on ModifyVO equality, so a saved pair that the fetched list no longer
        // offers is not preselected.
        if (!list.contains(selected)) {
            return;
        }
        adapter.setSelected(selected);
        visible(vsRightTvMenu);
    }

    /**
     * In channel mode it starts a language pass for the chosen item's id and text. In language
     * mode it loads the saved entity or makes a new one, overwrites the channel and language,
     * saves it, shows a success toast and closes.
     */
    public final void applySelection(TranslateModifyRvAdapter.ModifyVO selected) {
        if (isChannel) {
            // 选择通道后，跳转到语言
            ContentTranslateModifyActivity.start(this, selected.getId(), selected.getContent(), openTranslate);
        } else {
            // 选择语言后，保存并返回
            TranslateEntity translateCacheBean = TranslateManager.getInstance().getSavedEntity(userUid, "");
            if (translateCacheBean == null) {
                translateCacheBean = new TranslateEntity();
            }
            if (openTranslate) {
                // 确认设置后，自动开启翻译
                translateCacheBean.setOpenTranslate(true);
            }
            translateCacheBean.setTranslateChannelCode(channelCode);
            translateCacheBean.setTranslateChannelName(channelName);
            translateCacheBean.setTranslateLanguageCode(selected.getId());
            translateCacheBean.setTranslateLanguageName(selected.getContent());
            TranslateManager.getInstance().saveEntity(userUid, "", translateCacheBean);
            // Runs after saveEntity, so the reload reads the updated entity.
            MessageTranslateManage.getInstance().loadTranslateEntity(userUid, "");
            ToastUtil.showUpperToast(R.string.set_success);
            ActivityUtils.finishActivity(ContentTranslateModifyActivity.class);
        }
    }

    @Override
    public void onEvent() {
        // The right title button confirms the choice and does nothing until a row is selected.
        click(mTvRightSubTitle, v -> {
            TranslateModifyRvAdapter.ModifyVO selected = adapter.getSelected();
            if (selected == null) {
                return;
            }
            applySelection(selected);
        });
    }
}
