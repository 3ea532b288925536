/*
 * Shows SubsetEntity rows in one of two modes chosen at construction. In view mode each row shows
 * its name, and a check icon marks the subset whose uuid matches selectedUuid. In edit mode each
 * row shows an editable name, a move handle that drags the row, and a delete button unless it is
 * the default subset. Focus changes, delete taps and completed drags go to
 * OnManagerActionListener, with positions looked up when each event happens. A shared dragging
 * flag pairs each drag start with its end, so an end is only reported for a drag that began while
 * none was in progress.
 */
package com.alneno.imsdk.contact.adapter;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.chad.library.adapter.base.module.BaseDraggableModule;
import com.chad.library.adapter.base.module.DraggableModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.imsdk.contact.R;
import com.alneno.jimsdk.db.entity.SubsetEntity;

import unnamed.DraggableModuleFactory;

public class SubsetManagerAdapter extends BaseQuickAdapter<SubsetEntity, BaseViewHolder> implements DraggableModule {
    /**
     * Fixed at construction; it decides the row layout and whether dragging is set up, so changing
     * it later does not enable dragging.
     */
    public boolean editMode;
    /**
     * Uuid of the subset marked with the check icon in view mode; null marks none.
     */
    public String selectedUuid;
    public OnManagerActionListener actionListener;

    /**
     * Edit-mode callbacks; this class does not rename, delete or save subsets itself, it only
     * reports each request.
     */
    public interface OnManagerActionListener {
        void onEditFinished(int position, SubsetEntity item, EditText et, String text);

        void onEditFocused(int position, SubsetEntity item, EditText et);

        void onDelete(int position, SubsetEntity item);

        /**
         * toFirst and toLast tell whether the drop landed on the first or last position of the
         * current list.
         */
        void onItemMoved(int fromPosition, SubsetEntity dragged, int toPosition, SubsetEntity target, boolean toFirst, boolean toLast);
    }

    public SubsetManagerAdapter(boolean editMode, String selectedUuid, OnManagerActionListener actionListener) {
        super(R.layout.item_ac_subset_manager_rv);
        this.editMode = editMode;
        this.selectedUuid = selectedUuid;
        this.actionListener = actionListener;

        if (editMode) {
            // Dragging starts only from the bt_move handle, not from a long press anywhere on the
            // row.
            getDraggableModule().setDragEnabled(true);
            getDraggableModule().setDragOnLongPressEnabled(false);
            getDraggableModule().setToggleViewId(R.id.bt_move);
            getDraggableModule().setOnItemDragListener(new OnItemDragListener() {

                // Captured at drag start so the end handler knows where the item came from and
                // which entity was dragged.
                public int dragFromPosition;
                public SubsetEntity draggedEntity;

                @Override
                public void onItemDragEnd(RecyclerView.ViewHolder viewHolder, int pos) {
                    // Ignores an end with no accepted start. A drop back at its origin, or at an
                    // invalid position, only clears the flag and reports nothing.
                    if (!SubsetManagerAdapter.isDragging(SubsetManagerAdapter.this)) return;
                    if (dragFromPosition == pos || pos < 0) {
                        SubsetManagerAdapter.setDraggingState(SubsetManagerAdapter.this, false); // 重置状态
                        return;
                    }
                    if (actionListener == null) {
                        SubsetManagerAdapter.setDraggingState(SubsetManagerAdapter.this, false); // 重置状态
                        return;
                    }
                    // Reads the neighbour on the side the item came from: moving up from 5 to 2
                    // reads position 3, and moving down from 2 to 5 reads position 4. After a
                    // reported move the flag stays set; setDragging is what clears it.
                    int targetEntityPos = dragFromPosition > pos ? pos + 1 : pos - 1;
                    SubsetEntity targetEntity = SubsetManagerAdapter.this.getItem(targetEntityPos);
                    actionListener.onItemMoved(dragFromPosition, draggedEntity, pos, targetEntity, pos == 0, pos == SubsetManagerAdapter.this.getData().size() - 1);
                }

                @Override
                public void onItemDragMoving(RecyclerView.ViewHolder viewHolder, int p1, RecyclerView.ViewHolder viewHolder2, int p3) {

                }

                @Override
                public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
                    // A start while the flag is set, or at an invalid position, is ignored, so
                    // only the first drag's origin is recorded.
                    if (SubsetManagerAdapter.isDragging(SubsetManagerAdapter.this) || pos < 0) return;
                    SubsetManagerAdapter.setDraggingState(SubsetManagerAdapter.this, true);
                    draggedEntity = SubsetManagerAdapter.this.getItem(pos);
                    dragFromPosition = pos;
                }
            });
        }
    }

    /**
     * Static accessors let the anonymous drag listener read and set the adapter's flag;
     * setDraggingState returns the value it was given.
     */
    public static boolean isDragging(SubsetManagerAdapter adapter) {
        return adapter.dragging;
    }

    public static boolean setDraggingState(SubsetManagerAdapter adapter, boolean dragging) {
        adapter.dragging = dragging;
        return dragging;
    }

    public static OnManagerActionListener getActionListener(SubsetManagerAdapter adapter) {
        return adapter.actionListener;
    }

    @Override
    public BaseDraggableModule addDraggableModule(BaseQuickAdapter baseQuickAdapter) {
        return DraggableModuleFactory.create(this, baseQuickAdapter);
    }

    @Override
    public void convert(BaseViewHolder helper, SubsetEntity item) {
        if (editMode) {
            bindEditMode(helper, item);
        } else {
            bindViewMode(helper, item);
        }
    }

    /**
     * The position is looked up at click time so it matches the current order after moves; this is
     * only wired up when a listener exists.
     */
    public final void onDeleteClicked(SubsetEntity item, View v) {
        actionListener.onDelete(getItemPosition(item), item);
    }

    public void setDragging(boolean dragging) {
        this.dragging = dragging;
    }

    /**
     * True from an accepted drag start until it is reset by the drag listener or setDragging.
     */
    public boolean dragging;

    public final void bindEditMode(BaseViewHolder helper, final SubsetEntity item) {
        // Edit mode hides the label and check icon and shows the text field and move handle. The
        // delete button stays hidden for the default subset, so it cannot be deleted from this
        // row.
        helper.setGone(R.id.tv, true);
        helper.setGone(R.id.iv_selected, true);
        helper.setGone(R.id.et, false);
        helper.setGone(R.id.bt_move, false);
        helper.setVisible(R.id.bt_delete, !item.isDefaultSubset());

        // A default subset with no name shows the localized default name instead of an empty
        // field; view mode applies the same rule.
        helper.setText(R.id.et, item.isDefaultSubset() && TextUtils.isEmpty(item.getUgName()) ? StringUtils.getString(R.string.contact_subset_default_name) : item.getUgName());

        // Clears the row's background and, on API 23 and up where View.setForeground exists, its
        // foreground as well.
        helper.getView(R.id.area).setBackground(null);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            helper.getView(R.id.area).setForeground(null);
        }

        // Click and focus handlers are only attached when a listener was given, which is why
        // onDeleteClicked needs no null check.
        if (actionListener != null) {
            // Debounced so that a quick double tap reports only one delete.
            ClickUtils.applySingleDebouncing(helper.getView(R.id.bt_delete), v -> onDeleteClicked(item, v));
            final EditText et = helper.getView(R.id.et);
            et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Gaining focus reports the start of editing. Losing focus reports the text
                    // read at that moment, with the item's position looked up then.
                    if (hasFocus) {
                        actionListener.onEditFocused(getItemPosition(item), item, et);
                    } else {
                        final String text = et.getText().toString();
                        actionListener.onEditFinished(getItemPosition(item), item, et, text);
                    }
                }
            });
        }
    }

    public final void bindViewMode(BaseViewHolder helper, SubsetEntity item) {
        // Edit controls are made invisible, so they keep their space, while the label and icon
        // below are toggled with setGone.
        helper.setVisible(R.id.et, false);
        helper.setVisible(R.id.bt_move, false);
        helper.setVisible(R.id.bt_delete, false);

        helper.setGone(R.id.tv, false);
        // The check icon shows only when selectedUuid equals this subset's uuid; a null
        // selectedUuid shows it on no row.
        helper.setGone(R.id.iv_selected, selectedUuid == null || !selectedUuid.equals(item.getUgUuid()));

        helper.setText(R.id.tv, item.isDefaultSubset() && TextUtils.isEmpty(item.getUgName()) ? StringUtils.getString(R.string.contact_subset_default_name) : item.getUgName());
    }
}
