// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a list attached to the atView; a tap reports the item to
// the OnSelectListener and closes the list. Its rows are a ListItemAdapter's.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    protected int bindLayoutId;
    protected int bindItemLayoutId;
    private final ListItemAdapter adapter;

    public AttachListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
        adapter = new ListItemAdapter(this, bindItemLayoutId, 12);
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        adapter.data = data;
        adapter.iconIds = iconIds;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener listener) {
        adapter.selectListener = listener;
        return this;
    }

    @Override
    protected int getImplLayoutId() {
        // A zero bindLayoutId is returned unchanged here, unlike XPopup, which then uses its own
        // list layout; onCreate covers that case by adding a bare RecyclerView.
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View impl = getPopupImplView();
        RecyclerView recyclerView = impl == null ? null : impl.findViewById(adapter.id("recyclerView"));
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setBackgroundColor(popupInfo != null && popupInfo.isDarkTheme ? Color.DKGRAY : Color.WHITE);
            contentContainer.addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }
}
