/*
 * Bottom popup that lists a copy of QuickWebManager's cached entries. Tapping a row dismisses the
 * popup, passes the entry to addOrMoveToFront and opens it in WebViewActivity. Tapping a row's
 * close button removes the entry from the manager and the row from the list; when the last row
 * goes, it calls clearAndHideFloat and dismisses.
 */
package com.alneno.base.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alneno.base.R;
import com.alneno.base.databinding.ItemPopFloatQuickWebListRvBinding;
import com.alneno.base.quickweb.QuickWebEntity;
import com.alneno.base.quickweb.QuickWebManager;
import com.alneno.base.view.web.WebViewActivity;
import com.alneno.jimsdk.imageloader.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.lxj.xpopup.core.BottomPopupView;

import java.util.ArrayList;

/**
 * 悬浮窗列表: the My App web pages kept open in the floating window; tap one to open it again, close one to drop it.
 */
public class QuickWebFloatListPopup extends BottomPopupView {

    private final FloatListAdapter adapter = new FloatListAdapter();

    public QuickWebFloatListPopup(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_quick_web_float_list;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RecyclerView rv = findViewById(R.id.pop_quick_web_float_list_rv);
        rv.setLayoutManager(new LinearLayoutManager(getContext()));
        rv.setAdapter(adapter);
        // The adapter gets its own copy of the list, so removeAt changes only the popup's list and
        // not the manager's list.
        adapter.setList(new ArrayList<>(QuickWebManager.getInstance().getCacheList()));
        adapter.addChildClickViewIds(R.id.bt_close);
        adapter.setOnItemClickListener((a, view, position) -> {
            // getItemOrNull guards against a stale position, and the entity is read before
            // dismiss.
            QuickWebEntity entity = adapter.getItemOrNull(position);
            dismiss();
            if (entity != null) {
                QuickWebManager.getInstance().addOrMoveToFront(entity);
                WebViewActivity.startWithEntity(getContext(), entity);
            }
        });
        adapter.setOnItemChildClickListener((a, view, position) -> {
            QuickWebEntity entity = adapter.getItemOrNull(position);
            if (entity == null) {
                return;
            }
            // The manager entry is removed before the row, and the empty check runs after
            // removeAt, so it sees the updated list.
            QuickWebManager.getInstance().removeEntity(entity, true);
            adapter.removeAt(position);
            if (adapter.getData().isEmpty()) {
                QuickWebManager.getInstance().clearAndHideFloat();
                dismiss();
            }
        });
    }

    static final class FloatListAdapter extends BaseQuickAdapter<QuickWebEntity, BaseViewHolder> {
        FloatListAdapter() {
            super(R.layout.item_pop_float_quick_web_list_rv);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, QuickWebEntity item) {
            // Binds a view binding to the recycled item view on each call; the placeholder icon is
            // also the error image when the picture fails to load.
            ItemPopFloatQuickWebListRvBinding b = ItemPopFloatQuickWebListRvBinding.bind(holder.itemView);
            b.tv.setText(item.getQaName());
            ImageLoader.getInstance().fromUrl(item.getQaAppPic()).placeholder(R.drawable.ic_my_app_link)
                    .error(R.drawable.ic_my_app_link).into(b.iv);
        }
    }
}
