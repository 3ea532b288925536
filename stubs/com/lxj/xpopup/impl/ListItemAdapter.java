// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): the rows of AttachListPopupView and BottomListPopupView.
// Items use the caller's item layout (ids tv_text, iv_image, check_view, as the library's own layouts name them) or a
// plain text row; a tap reports the item to the OnSelectListener, moves the check (where one is set) and closes the popup.
package com.lxj.xpopup.impl;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.interfaces.OnSelectListener;

class ListItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final BasePopupView popup;
    private final int bindItemLayoutId;
    private final int paddingDp;
    String[] data;
    int[] iconIds;
    int checkedPosition = -1;
    OnSelectListener selectListener;

    ListItemAdapter(BasePopupView popup, int bindItemLayoutId, int paddingDp) {
        this.popup = popup;
        this.bindItemLayoutId = bindItemLayoutId;
        this.paddingDp = paddingDp;
    }

    int id(String name) {
        return popup.getResources().getIdentifier(name, "id", popup.getContext().getPackageName());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        if (bindItemLayoutId != 0) {
            view = LayoutInflater.from(parent.getContext()).inflate(bindItemLayoutId, parent, false);
        } else {
            TextView tv = new TextView(parent.getContext());
            int pad = (int) (paddingDp * parent.getResources().getDisplayMetrics().density);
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
                icon.setVisibility(View.VISIBLE);
                icon.setImageResource(iconIds[position]);
            } else {
                icon.setVisibility(View.GONE);
            }
        }
        View check = item.findViewById(id("check_view"));
        if (check != null) {
            check.setVisibility(checkedPosition != -1 && position == checkedPosition ? View.VISIBLE : View.GONE);
        }
        item.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) {
                return;
            }
            if (selectListener != null) {
                selectListener.onSelect(pos, data[pos]);
            }
            if (checkedPosition != -1) {
                checkedPosition = pos;
                notifyDataSetChanged();
            }
            // The popup is closed after every tap here, unlike XPopup, which closes a list popup
            // after a tap only while its autoDismiss option is on (the default).
            popup.dismiss();
        });
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.length;
    }
}
