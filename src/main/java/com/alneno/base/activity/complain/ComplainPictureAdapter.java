/*
 * Shows picked images, with one trailing add cell while the count is below the limit.
 * onBindViewHolder decides for each position whether to draw the add cell or a picture, and
 * reports taps to the OnActionClickListener. The adapter never changes the list itself, so the
 * owner must add or remove media and then call setData. The list reference is kept, not copied.
 */
package com.alneno.base.activity.complain;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.luck.picture.lib.entity.LocalMedia;
import com.alneno.base.R;
import com.alneno.base.databinding.ItemComplainPictureBinding;
import com.alneno.jimsdk.imageloader.ImageLoader;

import java.io.File;
import java.util.List;

/**
 * 投诉图片列表：已选图片（可删除），不足 {@link #MAX_COUNT} 张时末尾是“添加”格
 */
public class ComplainPictureAdapter extends RecyclerView.Adapter<ComplainPictureAdapter.PictureHolder> {

    public static final int MAX_COUNT = 9;

    private List<LocalMedia> data;
    private OnActionClickListener onActionClickListener;

    public ComplainPictureAdapter(List<LocalMedia> data) {
        this.data = data;
    }

    public void setData(List<LocalMedia> data) {
        this.data = data;
        // Rebinds every item, because the add cell's position moves whenever the picture count
        // changes.
        notifyDataSetChanged();
    }

    public void updatePictures(List<LocalMedia> data) {
        setData(data);
    }

    public void setOnActionClickListener(OnActionClickListener onActionClickListener) {
        this.onActionClickListener = onActionClickListener;
    }

    private int pictureCount() {
        return data == null ? 0 : data.size();
    }

    private boolean isAddItem(int position) {
        // The add cell sits right after the last picture. With 9 or more pictures, no item
        // position equals the count, so the add cell never appears.
        return position == pictureCount();
    }

    @Override
    public int getItemCount() {
        int count = pictureCount();
        // For example, 3 pictures give 4 items with the add cell at position 3, and 9 pictures
        // give 9 items with no add cell. A list longer than 9 is shown in full.
        return count < MAX_COUNT ? count + 1 : count;
    }

    @NonNull
    @Override
    public PictureHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new PictureHolder(ItemComplainPictureBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PictureHolder holder, int position) {
        ItemComplainPictureBinding binding = holder.binding;
        if (isAddItem(position)) {
            // Views are recycled, so the delete icon hidden here must be made visible again for
            // picture cells below.
            binding.itemComplainDeleteIv.setVisibility(View.GONE);
            binding.itemComplainIv.setImageResource(R.drawable.ic_complain_add_base);
            binding.getRoot().setOnClickListener(v -> {
                if (onActionClickListener != null) {
                    onActionClickListener.onAddClick();
                }
            });
            return;
        }
        LocalMedia media = data.get(position);
        binding.itemComplainDeleteIv.setVisibility(View.VISIBLE);
        ImageLoader.getInstance().fromFile(new File(media.getAvailablePath())).centerCrop(true).into(binding.itemComplainIv);
        // Removes the add-click listener that a recycled add cell may still carry, so tapping a
        // picture does nothing.
        binding.getRoot().setOnClickListener(null);
        binding.itemComplainDeleteIv.setOnClickListener(v -> {
            // Reads the position at click time, because the bound position goes stale after
            // inserts or removals. NO_POSITION means the holder no longer shows an item.
            int index = holder.getBindingAdapterPosition();
            if (index != RecyclerView.NO_POSITION && onActionClickListener != null) {
                onActionClickListener.onDeleteClick(index);
            }
        });
    }

    static class PictureHolder extends RecyclerView.ViewHolder {
        final ItemComplainPictureBinding binding;

        PictureHolder(ItemComplainPictureBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }

    public interface OnActionClickListener {
        void onAddClick();

        /**
         * 删除第 position 张图片
         */
        default void onDeleteClick(int position) {
            // Delegates to onRemoveClick, so implementers may override either method; overriding
            // onDeleteClick means onRemoveClick is not called.
            onRemoveClick(position);
        }

        default void onRemoveClick(int position) {
        }
    }
}
