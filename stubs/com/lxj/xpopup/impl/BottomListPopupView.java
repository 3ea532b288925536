// Stand-in for XPopup 2.x (com.lxj.xpopup, not served): a bottom sheet listing strings; a tap reports the item to
// the OnSelectListener and closes the sheet. Uses the caller's layouts (ids recyclerView, tv_title, tv_cancel;
// item ids tv_text, iv_image, check_view, as the library's own layouts name them).
package com.lxj.xpopup.impl;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
    private String[] data;
    private int[] iconIds;
    private int checkedPosition = -1;
    private OnSelectListener selectListener;

    public BottomListPopupView(@NonNull Context context, int bindLayoutId, int bindItemLayoutId) {
        super(context);
        this.bindLayoutId = bindLayoutId;
        this.bindItemLayoutId = bindItemLayoutId;
    }

    public BottomListPopupView setStringData(CharSequence title, String[] data, int[] iconIds) {
        this.title = title;
        this.data = data;
        this.iconIds = iconIds;
        return this;
    }

    public BottomListPopupView setCheckedPosition(int position) {
        this.checkedPosition = position;
        return this;
    }

    public BottomListPopupView setOnSelectListener(OnSelectListener listener) {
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
        RecyclerView recyclerView = null;
        View impl = getPopupImplView();
        if (impl != null) {
            recyclerView = impl.findViewById(id("recyclerView"));
            TextView titleView = impl.findViewById(id("tv_title"));
            if (titleView != null) {
                titleView.setText(title);
                titleView.setVisibility(TextUtils.isEmpty(title) ? GONE : VISIBLE);
            }
            View cancel = impl.findViewById(id("tv_cancel"));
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
        recyclerView.setAdapter(new ItemAdapter());
    }

    private class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view;
            if (bindItemLayoutId != 0) {
                view = LayoutInflater.from(parent.getContext()).inflate(bindItemLayoutId, parent, false);
            } else {
                TextView tv = new TextView(parent.getContext());
                int pad = (int) (16 * parent.getResources().getDisplayMetrics().density);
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
            View check = item.findViewById(id("check_view"));
            if (check != null) {
                check.setVisibility(checkedPosition != -1 && position == checkedPosition ? VISIBLE : GONE);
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
                dismiss();
            });
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.length;
        }
    }
}
