/*
 * A bottom sheet that searches stickers by name and shows the results in a four-column grid. The
 * keyboard's search or done action starts search, and a successful response replaces the grid's
 * list. A tap on a result closes the sheet and sends the sticker, a long press collects it while
 * the sheet stays open, and the mall link closes the sheet and opens the mall. All three actions
 * go to the listener given at construction.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alneno.jimsdk.http.HttpEngine;
import com.alneno.jimsdk.http.HttpListener;
import com.alneno.jimsdk.http.SimpleHttpCallback;
import com.alneno.jimsdk.http.core.HttpData;
import com.lxj.xpopup.core.BottomPopupView;

import app.client.social.messenger.chat.api.StickersSearchListApi;
import app.messenger.client.module.chat.adapter.FrgStickersMallFeaturedRvAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;

/**
 * Sticker search from the chat composer: type a word, tap a result to send it, long-press to collect it, or
 * open the sticker mall.
 */
public class MessageStickersSearchPopup extends BottomPopupView {

    public interface OnActionListener {
        void onSend(StickersBean bean);

        void onCollect(StickersBean bean);

        void onOpenMall();
    }

    /**
     * Only one page of at most this many results is requested; later pages are never loaded.
     */
    private static final int PAGE_SIZE = 40;

    private final String userUid;
    private final String chatId;
    private final OnActionListener actionListener;
    /**
     * Created in onCreate. Searches start only from the input built there, so search always finds
     * it set.
     */
    private FrgStickersMallFeaturedRvAdapter adapter;

    public MessageStickersSearchPopup(@NonNull Context context, String userUid, String chatId,
                                      OnActionListener actionListener) {
        super(context);
        this.userUid = userUid;
        this.chatId = chatId;
        this.actionListener = actionListener;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_stickers_search;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EditText searchEdt = findViewById(R.id.pop_stickers_search_edt);
        RecyclerView recyclerView = findViewById(R.id.pop_stickers_search_rv);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        adapter = new FrgStickersMallFeaturedRvAdapter(true);
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (actionListener != null) actionListener.onSend(adapter.getItem(position));
        });
        adapter.setOnItemLongClickListener((a, view, position) -> {
            if (actionListener != null) actionListener.onCollect(adapter.getItem(position));
            // Returning true consumes the long press, so the same touch is not also treated as a
            // tap that sends the sticker.
            return true;
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.pop_stickers_search_mall_tv).setOnClickListener(v -> {
            dismiss();
            if (actionListener != null) actionListener.onOpenMall();
        });
        searchEdt.setOnEditorActionListener((v, actionId, event) -> {
            // Either action starts a search. Returning false for any other action lets the field
            // handle it normally.
            if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
                search(v.getText().toString().trim());
                return true;
            }
            return false;
        });
    }

    private void search(String name) {
        // The request is tied to a lifecycle owner; when the context is not one, the search
        // silently does nothing.
        if (!(getContext() instanceof LifecycleOwner)) {
            return;
        }
        // Each search asks for the first page (page 1, start 0) with the trimmed text, which may
        // be empty.
        HttpEngine.requestGet((LifecycleOwner) getContext(), new StickersSearchListApi().setUserUid(userUid)
                        .setName(name).setPageNumber(1).setPageSize(PAGE_SIZE).setPageStart(0),
                new SimpleHttpCallback<HttpData<StickersSearchListApi.Response>>(new HttpListener<>()) {
                    @Override
                    public void onSucceed(HttpData<StickersSearchListApi.Response> result) {
                        // Missing data or missing records clear the grid instead of keeping the
                        // previous results. The grid's list changes only here.
                        if (result.getData() != null && result.getData().getRecords() != null) {
                            adapter.setList(result.getData().getRecords());
                        } else {
                            adapter.setList(null);
                        }
                    }
                });
    }
}
