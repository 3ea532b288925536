// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a bottom sheet listing strings; a tap reports the item to
// the OnSelectListener and closes the sheet. Uses the caller's layout (ids recyclerView, tv_title, tv_cancel, as the
// library's own layouts name them); its rows are a ListItemAdapter's.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BottomPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class BottomListPopupView extends BottomPopupView {
    protected int bindLayoutId;
    protected int bindItemLayoutId;
    private CharSequence title;
    private final ListItemAdapter adapter;

    public BottomListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
        adapter = new ListItemAdapter(this, bindItemLayoutId, 16);
    }

    public BottomListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        adapter.data = data;
        adapter.iconIds = iconIds;
        return this;
    }

    public BottomListPopupView setCheckedPosition(int position) {
        adapter.checkedPosition = position;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener listener) {
        adapter.selectListener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        // A zero bindLayoutId is returned unchanged here, unlike XPopup, which then uses its own
        // bottom list layout; onCreate covers that case by adding a bare RecyclerView, with no
        // title or cancel view.
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = null;
        View impl = getPopupImplView();
        if (impl != null) {
            recyclerView = impl.findViewById(adapter.id("recyclerView"));
            TextView titleView = impl.findViewById(adapter.id("tv_title"));
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            }
            View cancel = impl.findViewById(adapter.id("tv_cancel"));
            if (cancel != null) {
                cancel.setOnClickListener(v -> dismiss());
            }
        }
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            LinearLayout box = new LinearLayout(getContext());
            box.addView(recyclerView);
            contentContainer.addView(box);
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
