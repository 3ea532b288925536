/*
 * Shows a drop-down list for either picking one translation channel or picking several target
 * languages, depending on channelMode. onCreate builds only the adapter for the chosen mode and
 * starts one request that fills the list from the server's channel and language table. In channel
 * mode a tap selects one row, reports it through onItemSelected and closes the popup. In language
 * mode taps toggle rows up to a cap, and the selected rows are reported through onItemsSelected
 * when the popup is dismissed. setChannelId reloads the language rows for a new channel and drops
 * the previous language selection.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import apkmanager.stringen.v1.StringScrambler;

import com.google.gson.internal.LinkedTreeMap;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.api.TranslateGetChannelAndLanguageListApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.alneno.jimsdk.jetim.JIMSdk;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.TranslateModifyRvNoticeAdapter;

public class NoticeTranslatePopup extends PartShadowPopupView {

    public Context popupContext;

    // true:频道 false:语言
    public boolean channelMode;

    /**
     * In channel mode this is the row to preselect; in language mode it picks which channel's
     * language table is listed.
     */
    public String channelId;

    public RecyclerView recyclerView;
    /**
     * Keys are language codes. A non-empty value marks that language as preselected, and a null or
     * empty map falls back to preselecting only the fixed default code.
     */
    public LinkedTreeMap langTextMap;

    //频道的状态列表
    public List<TranslateModifyRvNoticeAdapter.ModifyVO> channelItems = new CopyOnWriteArrayList<>();
    //语言的状态列表
    public List<TranslateModifyRvNoticeAdapter.ModifyVO> languageItems = new CopyOnWriteArrayList<>();

    public TranslateModifyRvNoticeAdapter channelAdapter;
    public TranslateModifyRvNoticeAdapter languageAdapter;

    /**
     * Channel mode calls onItemSelected from a row tap, while language mode calls onItemsSelected
     * from onDismiss and from the default preselection.
     */
    public NoticeTranslatePopup.OnClickListener clickListener;

    public boolean channelIdChanged;


    public NoticeTranslatePopup(Context context, boolean channelMode, String channelId, LinkedTreeMap langTextMap) {
        super(context);
        this.popupContext = context;
        this.channelMode = channelMode;
        this.channelId = channelId;
        this.langTextMap = langTextMap;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_notice_translate_setting;
    }

    /**
     * Only the adapter for the current mode is created, so the other adapter field stays null for
     * the popup's lifetime.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rv);

        if(channelMode) {
            initChannelAdapter();
            recyclerView.setAdapter(channelAdapter);
            getChannelList();
        }else {
            initLanguageAdapter();
            recyclerView.setAdapter(languageAdapter);
            getLanguageList();
        }

    }

    /**
     * Only language mode reports on close, because channel mode already reported from its tap
     * handler. The selected rows are sent in list order, and an empty list is still sent when
     * nothing is selected.
     */
    @Override
    public void onDismiss() {
        super.onDismiss();
        if(!channelMode) {
            if(languageItems != null) {
                List<TranslateModifyRvNoticeAdapter.ModifyVO> modifyVOList = new ArrayList<>();
                languageItems.forEach(modifyVO -> {
                    if(modifyVO.isSelected()) {
                        modifyVOList.add(modifyVO);
                    }
                });
                if(clickListener != null) {
                    clickListener.onItemsSelected(modifyVOList);
                }
            }
        }
    }

    /**
     * Loads every channel for the current user and marks the row whose id equals channelId. If
     * channelId matches none, no row is selected.
     */
    private void getChannelList() {
        HttpEngine.postRequest(this,
                new TranslateGetChannelAndLanguageListApi().setUserId(JIMSdk.getInstance().getConfigManager().getUserId()),
                new SimpleHttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.showUpperToast(e.getMessage());
                    }
                    @Override
                    public void onSucceed(HttpData result) {
                        List<TranslateModifyRvNoticeAdapter.ModifyVO> modifyVOList = new ArrayList<>();
                        // On a null payload the list stays empty, so the adapter is cleared rather
                        // than left with old rows.
                        if(result.getData() != null) {
                            for(TranslateGetChannelAndLanguageListApi.Response response : (List<TranslateGetChannelAndLanguageListApi.Response>) result.getData()) {
                                if(response.getChannelId().equals(channelId)) {
                                    modifyVOList.add(new TranslateModifyRvNoticeAdapter.ModifyVO(response.getChannelId(), response.getChannelName(),true));
                                }else{
                                    modifyVOList.add(new TranslateModifyRvNoticeAdapter.ModifyVO(response.getChannelId(), response.getChannelName()));
                                }
                            }
                        }
                        // The same list object goes to the field and the adapter, so a tapped
                        // position indexes the row the user sees.
                        channelItems = modifyVOList;
                        channelAdapter.setList(modifyVOList);
                    }
                });
    }

    /**
     * Fetches the same channel and language table as getChannelList, but lists only the languages
     * of the entry for channelId.
     */
    private void getLanguageList() {
        HttpEngine.postRequest(this,
                new TranslateGetChannelAndLanguageListApi().setUserId(JIMSdk.getInstance().getConfigManager().getUserId()),
                new SimpleHttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new HttpListener<>()) {
                    @Override
                    public void onFail(Exception e) {
                        ToastUtil.showUpperToast(e.getMessage());
                    }
                    @Override
                    public void onSucceed(HttpData result) {
                        List<TranslateModifyRvNoticeAdapter.ModifyVO> modifyVOList = new ArrayList<>();
                        if(result.getData() != null) {
                            // A probe holding only channelId is looked up with indexOf, so whether
                            // an entry matches depends on Response.equals.
                            TranslateGetChannelAndLanguageListApi.Response response = new TranslateGetChannelAndLanguageListApi.Response();
                            response.setChannelId(channelId);
                            int currentIndex = ((List<?>) result.getData()).indexOf(response);
                            // When no entry matches, modifyVOList stays empty and the language
                            // list is cleared.
                            if(currentIndex >= 0) {
                                for (TranslateGetChannelAndLanguageListApi.Response.LangTableDTO langTableDTO : ((TranslateGetChannelAndLanguageListApi.Response) ((List<?>) result.getData()).get(currentIndex)).getLangTable()) {
                                    // This branch runs with no prior choice, either at first load
                                    // without a map or after setChannelId cleared it.
                                    if(langTextMap == null || langTextMap.size() == 0) {
                                        // Only the row whose code equals the fixed StringScrambler
                                        // code starts selected.
                                        if (StringScrambler.scramble("").intern().equals(langTableDTO.getLangCode())) {
                                            modifyVOList.add(new TranslateModifyRvNoticeAdapter.ModifyVO(langTableDTO.getLangCode(), langTableDTO.getLangName(), true));
                                            // The default row is reported straight away as a
                                            // one-item list, so the listener sees the default
                                            // before the user taps anything.
                                            List<TranslateModifyRvNoticeAdapter.ModifyVO> modifyVOS = new ArrayList<>();
                                            modifyVOS.add(modifyVOList.get(modifyVOList.size() - 1));
                                            if(clickListener != null) {
                                                clickListener.onItemsSelected(modifyVOS);
                                            }
                                        } else {
                                            modifyVOList.add(new TranslateModifyRvNoticeAdapter.ModifyVO(langTableDTO.getLangCode(), langTableDTO.getLangName()));
                                        }
                                    }else{
                                        // For example, with the map {"x" → "hello"}, row x starts
                                        // selected, and a code that is missing or maps to an empty
                                        // string starts unselected.
                                        if (!TextUtils.isEmpty((CharSequence) langTextMap.get(langTableDTO.getLangCode()))) {
                                            modifyVOList.add(new TranslateModifyRvNoticeAdapter.ModifyVO(langTableDTO.getLangCode(), langTableDTO.getLangName(), true));
                                        } else {
                                            modifyVOList.add(new TranslateModifyRvNoticeAdapter.ModifyVO(langTableDTO.getLangCode(), langTableDTO.getLangName()));
                                        }
                                    }
                                }
                            }


                        }
                        // The reassignment makes the click handler and onDismiss read the new rows
                        // by the same positions the adapter shows.
                        languageItems = modifyVOList;
                        languageAdapter.setList(languageItems);
                    }
                });
    }



    /**
     * Single choice: a tap clears every row, selects the tapped one, reports it and closes the
     * popup.
     */
    private void initChannelAdapter() {
        channelAdapter = new TranslateModifyRvNoticeAdapter(true);
        channelAdapter.setOnItemClickListener((adapter, view, position) -> {
            channelItems.forEach(modifyVO -> modifyVO.setSelected(false));
            channelItems.get(position).setSelected(true);
            channelAdapter.notifyDataSetChanged();
            if (clickListener != null) {
                clickListener.onItemSelected(channelItems.get(position));
            }
            NoticeTranslatePopup.this.dismiss();
        });
    }


    /**
     * Multiple choice: a tap toggles the tapped row unless the row has the fixed default code.
     */
    private void initLanguageAdapter() {
        languageAdapter = new TranslateModifyRvNoticeAdapter(false);
        languageAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The lambda below needs an effectively final holder for its running count, so a
            // mutable AtomicInteger is used.
            final AtomicInteger count = new AtomicInteger();
            languageItems.forEach(modifyVO -> {
                if(modifyVO.isSelected()) {
                    count.set(count.get() + 1);
                }
            });
            String itemId = languageItems.get(position).getId();
            // The default row can't be turned off or on here, but its row is still redrawn.
            if(!StringScrambler.scramble("").intern().equals(itemId)) {
                if(languageItems.get(position).isSelected()) {
                    languageItems.get(position).setSelected(false);

                }else{
                    // The count is taken before the toggle. With 14 selected, a 15th row can be
                    // added; with 15 selected, a tap on an unselected row only shows the limit
                    // toast, while a tap on a selected row still clears it.
                    if(count.get() < 15) {
                        languageItems.get(position).setSelected(true);
                    }else{
                        ToastUtil.showUpperToast(getContext().getString(R.string.chat_notice_select_language_max));
                    }
                }
            }
            languageAdapter.notifyItemChanged(position);
        });
    }

    public void setOnClickListener(NoticeTranslatePopup.OnClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Clearing langTextMap makes the reload take the default branch, which reports the default row
     * at once. The response handler writes to languageAdapter, so this relies on the popup having
     * been created in language mode.
     */
    public void setChannelId(String id) {
        channelId = id;
        channelIdChanged = true;
        langTextMap = null;
        getLanguageList();
    }

    public interface OnClickListener {
        void onItemSelected(TranslateModifyRvNoticeAdapter.ModifyVO modifyVO);

        void onItemsSelected(List<TranslateModifyRvNoticeAdapter.ModifyVO> modifyVOList);
    }

    /** The step of the channel reset (modifyVO -> modifyVO.setSelected(false)). */
    public static void unselectItem(TranslateModifyRvNoticeAdapter.ModifyVO modifyVO) {
        modifyVO.setSelected(false);
    }

    /** The step of the language count (counts the selected items into the shared counter). */
    public static void countSelected(AtomicInteger count, TranslateModifyRvNoticeAdapter.ModifyVO modifyVO) {
        if (modifyVO.isSelected()) {
            count.set(count.get() + 1);
        }
    }

    /** The step of the dismiss collection (adds the selected items to the list). */
    public static void addSelected(List<TranslateModifyRvNoticeAdapter.ModifyVO> list, TranslateModifyRvNoticeAdapter.ModifyVO modifyVO) {
        if (modifyVO.isSelected()) {
            list.add(modifyVO);
        }
    }
}
