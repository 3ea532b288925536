/*
 * Renders the top-level group row of a two-level selectable list and wires its taps. Each bind
 * recomputes the group's selected flag from its SecondNode children and shows the matching select
 * icon. The expand flag sets the nested list's visibility and the arrow's direction. Tapping the
 * select icon goes to the listener from setClickListener. Tapping the arrow or the title asks the
 * owning adapter to expand or collapse this group at its position in the adapter data.
 */
package com.alneno.imsdk.contact.adapter.provider;

import android.view.View;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.alneno.imsdk.contact.R;
import com.alneno.imsdk.contact.adapter.BaseNodeAdapterExtKt;
import com.alneno.imsdk.contact.bean.FirstNode;
import com.alneno.imsdk.contact.bean.SecondNode;

public class RootNodeProvider extends BaseNodeProvider {
    public RootNodeProvider() {
    }

    @Override
    public int getItemViewType() {
        // View type 0 sets this provider apart from the child provider, which returns 1, when the
        // adapter picks how to bind a node.
        return 0;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_create_group_new_list;
    }

    public interface onClickListener {
        void onNodeClick(FirstNode node);
    }

    public onClickListener clickListener;

    @Override
    public void convert(@NonNull BaseViewHolder baseViewHolder, @NonNull BaseNode baseNode) {
        FirstNode firstNode = (FirstNode) baseNode;
        baseViewHolder.setText(R.id.tv_title, firstNode.getTitle());
        // The count is a one-element array so the lambda below can increment it, since captured
        // locals must be effectively final.
        int[] selectedCount = {0};
        // With no children the stored selected flag is kept as it is; otherwise it is overwritten,
        // so 3 children with 2 selected gives false.
        if (firstNode.getChildNode() != null && !firstNode.getChildNode().isEmpty()) {
            // The group counts as selected when every child is selected
            firstNode.getChildNode().forEach(node -> countIfSelected(selectedCount, node));
            firstNode.setSelected(firstNode.getChildNode().size() == selectedCount[0]);
        }
        if (firstNode.isSelected()) {
            baseViewHolder.setImageResource(R.id.img_select, R.drawable.icon_selected);
        } else {
            baseViewHolder.setImageResource(R.id.img_select, R.drawable.icon_unselected);
        }
        baseViewHolder.setVisible(R.id.rec_list, firstNode.isShowChiled());
        if (firstNode.isShowChiled()) {
            baseViewHolder.setImageResource(R.id.img_arrow, R.drawable.icon_select_up);
        } else {
            baseViewHolder.setImageResource(R.id.img_arrow, R.drawable.icon_select_down);
        }
        baseViewHolder.getView(R.id.img_select).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is called with no null check, so setClickListener must have been
                // called before this icon can be tapped.
                clickListener.onNodeClick(firstNode);
            }
        });
        baseViewHolder.getView(R.id.img_arrow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is looked up at tap time rather than at bind, so it follows later
                // inserts and removals; indexOf gives -1 if the node has left the data.
                BaseNodeAdapterExtKt.expandOrCollapseExt(getAdapter(), getAdapter().getData().indexOf(firstNode), false, true, null);
            }
        });
        baseViewHolder.getView(R.id.tv_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseNodeAdapterExtKt.expandOrCollapseExt(getAdapter(), getAdapter().getData().indexOf(firstNode), false, true, null);
            }
        });
    }

    /**
     * Adds one to the shared counter for a selected child; a child that is not a SecondNode makes
     * the cast throw ClassCastException.
     */
    private static void countIfSelected(int[] selectedCount, BaseNode node) {
        if (((SecondNode) node).isSelected()) {
            selectedCount[0]++;
        }
    }

    public void setClickListener(onClickListener clickListener) {
        this.clickListener = clickListener;
    }

}
