/*
 * Partial-shadow popup listing chat links, with an edit button and a delete button on each row.
 * The constructor copies the given list. onCreate removes entries equal to ChatLinkVO(1) and
 * ChatLinkVO(2), builds the adapter, and routes button taps to the OnOperateListener. removeLink,
 * refreshList and refreshLinks work through the adapter and do nothing before onCreate has created
 * it.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.lxj.xpopup.impl.PartShadowPopupView;
import com.alneno.base.view.custom.xdivider.builder.XLinearBuilder;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.ChatLinkRvAdapter;
import app.messenger.client.module.chat.adapter.ChatLinksSettingPopRvAdapter;

public class ChatLinksSettingPopup extends PartShadowPopupView {

    public RecyclerView recyclerView;
    /**
     * Filled from a copy of the caller's list, so the removals in onCreate do not change the
     * caller's list.
     */
    public List links = new ArrayList<>();
    public ChatLinksSettingPopRvAdapter adapter;
    public OnOperateListener operateListener;
    /**
     * Once cleared, later doMeasure calls are skipped, so the popup keeps the size from its first
     * measure even if the list changes.
     */
    public boolean firstMeasure = true;

    public ChatLinksSettingPopup(Context context, List links) {
        super(context);
        this.links.addAll(links);
    }

    // Measure only on the first call
    @Override
    public void doMeasure() {
        if (firstMeasure) {
            super.doMeasure();
            firstMeasure = false;
        }
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_chat_links_setting;
    }

    /**
     * This is a no-op before onCreate because the adapter is still null.
     */
    public void removeLink(ChatLinkRvAdapter.ChatLinkVO link) {
        if (adapter == null) {
            return;
        }
        adapter.remove(link);
    }

    public void refreshList() {
        if (adapter == null) {
            return;
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rv);
        // List.remove(Object) drops the first element that equals the argument, so this removes at
        // most one of each; it relies on ChatLinkVO's equals.
        links.remove(new ChatLinkRvAdapter.ChatLinkVO(1));
        links.remove(new ChatLinkRvAdapter.ChatLinkVO(2));
        adapter = new ChatLinksSettingPopRvAdapter(links);
        adapter.addChildClickViewIds(R.id.bt_edit, R.id.bt_delete);
        // Both buttons look the item up by position and call the listener only when the item and
        // its link are non-null, so rows without a link never trigger edit or delete.
        adapter.setOnItemChildClickListener((quickAdapter, v, position) -> {
            if (v.getId() == R.id.bt_edit) {
                ChatLinkRvAdapter.ChatLinkVO link = adapter.getItem(position);
                if (link != null && link.getLink() != null && operateListener != null) {
                    operateListener.onEdit(link);
                }
            } else {
                if (v.getId() == R.id.bt_delete) {
                    ChatLinkRvAdapter.ChatLinkVO link = adapter.getItem(position);
                    if (link != null && link.getLink() != null && operateListener != null) {
                        operateListener.onDelete(link);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Adds a thin divider between rows, inset on both sides.
        recyclerView.addItemDecoration(new XLinearBuilder(getContext()).setSpacing(1.0F).setColor(ColorUtils.getColor(R.color.color_1A737780)).setLeftPadding(6.0F).setRightPadding(6.0F).build());
    }

    public void setOnOperateListener(OnOperateListener listener) {
        this.operateListener = listener;
    }

    public interface OnOperateListener {
        void onEdit(ChatLinkRvAdapter.ChatLinkVO link);

        void onDelete(ChatLinkRvAdapter.ChatLinkVO link);
    }


    /**
     * Delegates to refreshList, so it does nothing before onCreate as well.
     */
    public void refreshLinks() {
        refreshList();
    }
}
