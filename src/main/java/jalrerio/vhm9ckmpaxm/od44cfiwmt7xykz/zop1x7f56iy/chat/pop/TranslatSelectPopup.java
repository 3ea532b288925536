/*
 * Bottom popup that lets the user pick a translation channel or, for a given channel, one of its
 * languages, chosen once by the type flag. The constructor stores the inputs, and onCreate binds
 * the views, builds the matching adapter and then fetches the list from the server. That fetch
 * fills both the adapter and a backing list that the search box filters against. Confirm reads the
 * adapter's current selection, hands it to the listener and closes the popup.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.lxj.xpopup.core.BottomPopupView;
import com.alneno.base.utils.ToastUtil;
import com.alneno.jimsdk.api.TranslateGetChannelAndLanguageListApi;
import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.TranslateModifyRvAdapter;

public class TranslatSelectPopup extends BottomPopupView {
    public TextView tvTitle;
    public View btClose;
    public View btConfirm;
    public EditText edtSearch;
    public RecyclerView rv;
    public String title = "";
    public String targetId = "";
    public TranslateModifyRvAdapter channelRvAdapter;
    public TranslateModifyRvAdapter languageRvAdapter;
    /**
     * Start as copy-on-write lists, but a successful fetch replaces them with plain ArrayLists.
     */
    public List<TranslateModifyRvAdapter.ModifyVO> channelList = new CopyOnWriteArrayList<>();
    public List<TranslateModifyRvAdapter.ModifyVO> languageList = new CopyOnWriteArrayList<>();
    /**
     * True means channel mode and false means language mode, and every branch in the class follows
     * this flag.
     */
    public boolean type;
    public OnSelectListener listener;
    /**
     * In language mode this is matched as a channel code against the server response to find which
     * language table to show.
     */
    public String tempLanguage;
    /**
     * Bottom margin in pixels given to the RecyclerView in onCreate.
     */
    public int mar;

    public TranslatSelectPopup(Context context, String targetId, boolean type, String tempLanguage, int mar, OnSelectListener listener) {
        super(context);
        this.type = type;
        this.tempLanguage = tempLanguage;
        // The title is resolved here from resources, before any view exists, and is applied to
        // tvTitle in onCreate.
        if(this.type)
            title = context.getString(R.string.chat_ac_content_translate_bt_translate_channel);
        else title = context.getString(R.string.chat_translate_title_language);
        this.targetId = targetId;
        this.mar = mar;
        this.listener = listener;
        channelList.clear();
        languageList.clear();
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_translat_select;
    }

    @Override
    public int getPopupHeight() {
        // Fixed at 90% of the screen height, so a 2000 px screen gives a 1800 px popup after
        // truncation to int.
        return (int) (ScreenUtils.getScreenHeight() * 0.9);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        tvTitle = findViewById(R.id.tv_title);
        btClose = findViewById(R.id.bt_close);
        btConfirm = findViewById(R.id.bt_confirm);
        edtSearch = findViewById(R.id.edt_search);
        rv = findViewById(R.id.rv);
        rv.setNestedScrollingEnabled(false);
        // The cast assumes the RecyclerView sits in a LinearLayout in pop_translat_select, and any
        // other parent throws ClassCastException here.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rv.getLayoutParams();
        layoutParams.bottomMargin = mar;
        rv.setLayoutParams(layoutParams);

        tvTitle.setText(title);

        ClickUtils.applySingleDebouncing(btClose, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        ClickUtils.applySingleDebouncing(btConfirm, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the slot for the current mode is filled, so the listener gets the channel
                // as the first argument or the language as the second, with the other one always
                // null.
                TranslateModifyRvAdapter.ModifyVO result = null;
                TranslateModifyRvAdapter.ModifyVO result2 = null;
                if (type) {
                    result = channelRvAdapter.getSelected();
                } else {
                    result2 = languageRvAdapter.getSelected();
                }

                if (listener != null) {
                    listener.onSelect(result, result2);
                }
                dismiss();
            }
        });

        edtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty query restores the full fetched list, and any other text is matched
                // against it in filterItems.
                if (type) {
                    if (s.length() == 0) {
                        channelRvAdapter.setList(channelList == null ? new ArrayList<>() : channelList);
                    } else {
                        filterItems(s.toString());
                    }
                } else {
                    if (s.length() == 0) {
                        languageRvAdapter.setList(languageList == null ? new ArrayList<>() : languageList);
                    } else {
                        filterItems(s.toString());
                    }
                }
            }
        });

        // The adapter must be created and attached before the request starts, because the success
        // callback calls setList on it.
        if (type) {
            initChannelAdapter();
            rv.setAdapter(channelRvAdapter);
            //初始化channels
            getChannelList();
        } else {
            initLanguageAdapter();
            rv.setAdapter(languageRvAdapter);
            //初始化language
            getLanguageList();
        }
    }

    //获取全部的翻译channels
    private void getChannelList() {
        // Both modes post the same request for the target. Channel mode turns each response entry
        // into a ModifyVO from its channel name and channel code.
        HttpEngine.postRequest(this, new TranslateGetChannelAndLanguageListApi().setTargetId(targetId), new SimpleHttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> result) {
                List<TranslateModifyRvAdapter.ModifyVO> translates = new ArrayList<>();

                if (result.getData() != null) {
                    for (TranslateGetChannelAndLanguageListApi.Response item : result.getData()) {
                        translates.add(new TranslateModifyRvAdapter.ModifyVO(item.getChannelName(), item.getChannel()));
                    }
                }

                // The fetched list is kept so that search can filter it and an empty query can
                // bring it back.
                channelList = translates;
                channelRvAdapter.setList(translates);
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.showUpperToast(e.getMessage());
            }
        });
    }

    //获取全部的langType
    private void getLanguageList() {
        HttpEngine.postRequest(this, new TranslateGetChannelAndLanguageListApi().setTargetId(targetId), new SimpleHttpCallback<HttpData<List<TranslateGetChannelAndLanguageListApi.Response>>>(new HttpListener<>()) {
            @Override
            public void onSucceed(HttpData<List<TranslateGetChannelAndLanguageListApi.Response>> result) {
                List<TranslateModifyRvAdapter.ModifyVO> translates = new ArrayList<>();

                if (result.getData() != null) {
                    // indexOf compares with Response.equals against a probe that has only its
                    // channel set to tempLanguage, so the match depends on how that equals is
                    // defined.
                    TranslateGetChannelAndLanguageListApi.Response currentChannel = new TranslateGetChannelAndLanguageListApi.Response();
                    currentChannel.setChannel(tempLanguage);
                    int index = result.getData().indexOf(currentChannel);

                    // If no entry matches, the language list stays empty and the popup shows no
                    // rows.
                    if (index >= 0) {
                        for (TranslateGetChannelAndLanguageListApi.Response.LangTableDTO item : result.getData().get(index).getLangTable()) {
                            translates.add(new TranslateModifyRvAdapter.ModifyVO(item.getLangName(), item.getLangType()));
                        }
                    }
                }

                languageList = translates;
                languageRvAdapter.setList(translates);
            }

            @Override
            public void onFail(Exception e) {
                ToastUtil.showUpperToast(e.getMessage());
            }
        });
    }

    /**
     * The adapter starts empty and is filled by the fetch. A click only moves the adapter's
     * selection, and nothing is reported until Confirm.
     */
    public final void initChannelAdapter() {
        channelRvAdapter = new TranslateModifyRvAdapter(new ArrayList<>());
        channelRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // getItemOrNull returns null for a position outside the current list, and such
                // clicks are ignored.
                TranslateModifyRvAdapter.ModifyVO item = channelRvAdapter.getItemOrNull(position);
                if (item == null) {
                    return;
                }
                channelRvAdapter.setSelected(item);
            }
        });
    }

    /**
     * This mirrors initChannelAdapter for language mode. It uses its own adapter so that the two
     * modes never share a selection.
     */
    public final void initLanguageAdapter() {
        languageRvAdapter = new TranslateModifyRvAdapter(new ArrayList<>());
        languageRvAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                TranslateModifyRvAdapter.ModifyVO item = languageRvAdapter.getItemOrNull(position);
                if (item == null) {
                    return;
                }
                languageRvAdapter.setSelected(item);
            }
        });
    }

    /**
     * The match is a case-sensitive substring test on each item's content, so "Eng" keeps an item
     * whose content is "English" but "eng" does not. The adapter shows the new filtered list,
     * while the backing list is left unchanged.
     */
    private void filterItems(String query) {
        List<TranslateModifyRvAdapter.ModifyVO> result = new ArrayList<>();
        if (type && channelList != null) {
            for (TranslateModifyRvAdapter.ModifyVO item : channelList) {
                if (item.getContent().contains(query)) {
                    result.add(item);
                }
            }
            channelRvAdapter.setList(result);
        } else if (!type && languageList != null) {
            for (TranslateModifyRvAdapter.ModifyVO item : languageList) {
                if (item.getContent().contains(query)) {
                    result.add(item);
                }
            }
            languageRvAdapter.setList(result);
        }
    }

    /**
     * Callback for the Confirm button, called just before the popup closes. The first argument is
     * used in channel mode and the second in language mode.
     */
    public interface OnSelectListener {
        void onSelect(TranslateModifyRvAdapter.ModifyVO modifyVO, TranslateModifyRvAdapter.ModifyVO modifyVO2);
    }
}
