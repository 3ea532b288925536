// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a list attached to the atView; a tap reports the item to
// the OnSelectListener and closes the list. Items use the caller's item layout (ids tv_text, iv_image, as the
// library's own layouts name them) or a plain text row.
package com.lxj.xpopup.impl;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

public class AttachListPopupView extends AttachPopupView {
    protected int bindLayoutId;
    protected int bindItemLayoutId;
    private String[] data;
    private int[] iconIds;
    private OnSelectListener selectListener;

    public AttachListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    public AttachListPopupView setStringData(String[] data, int[] iconIds) {
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public AttachListPopupView setOnSelectListener(OnSelectListener listener) {
        this.selectListener = listener;
        return this;
    }

    private int id(String name) {
        return getResources().getIdentifier(name, "id", getContext().getPackageName());
    }

    @Override
    protected int getImplLayoutId() {
        return bindLayoutId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View impl = getPopupImplView();
        RecyclerView recyclerView = impl == null ? null : impl.findViewById(id("recyclerView"));
        if (recyclerView == null) {
            recyclerView = new RecyclerView(getContext());
            recyclerView.setBackgroundColor(popupInfo != null && popupInfo.isDarkTheme ? Color.DKGRAY : Color.WHITE);
            contentContainer.addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view;
                if (bindItemLayoutId != 0) {
                    view = LayoutInflater.from(parent.getContext()).inflate(bindItemLayoutId, parent, false);
                } else {
                    TextView tv = new TextView(parent.getContext());
                    int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
                    tv.setPadding(pad, pad, pad, pad);
                    view = tv;
                }
                return new RecyclerView.ViewHolder(view) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                View item = holder.itemView;
                TextView text = item instanceof TextView ? (TextView) item : item.findViewById(id("tv_text"));
                if (text != null) {
                    text.setText(data[position]);
                }
                ImageView icon = item.findViewById(id("iv_image"));
                if (icon != null) {
                    if (iconIds != null && position < iconIds.length) {
                        icon.setVisibility(VISIBLE);
                        icon.setImageResource(iconIds[position]);
                    } else {
                        icon.setVisibility(GONE);
                    }
                }
                item.setOnClickListener(v -> {
                    int pos = holder.getAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    if (selectListener != null) {
                        selectListener.onSelect(pos, data[pos]);
                    }
                    dismiss();
                });
            }

            @Override
            public int getItemCount() {
                return data == null ? 0 : data.length;
            }
        });
    }
}
