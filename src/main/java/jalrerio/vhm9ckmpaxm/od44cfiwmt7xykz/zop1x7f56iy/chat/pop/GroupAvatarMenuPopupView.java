/*
 * An attached menu whose rows are the strings given to setItems. A tap closes it and passes the
 * row's position and text to the listener. The adapter is built from the item list when the popup
 * is created, so items should be set before it is shown.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.AttachPopupView;

import java.util.ArrayList;
import java.util.List;

import app.messenger.client.module.chat.adapter.GroupAvatarMenuAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Menu shown on a long press on a member's avatar in a group chat (mention, mute, clear the member's
 * messages …): one row per item text.
 */
public class GroupAvatarMenuPopupView extends AttachPopupView {

    public interface OnItemClickListener {
        void onItemClick(int position, String content);
    }

    /**
     * Owned by the popup: setItems copies into it rather than keeping the caller's list, so later
     * changes to the caller's list do not reach the menu.
     */
    private final List<String> items = new ArrayList<>();
    private OnItemClickListener itemClickListener;

    public GroupAvatarMenuPopupView(@NonNull Context context) {
        super(context);
    }

    public GroupAvatarMenuPopupView setItems(List<String> items) {
        // Clearing first makes each call replace the items; a null argument leaves the menu empty.
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        return this;
    }

    public GroupAvatarMenuPopupView setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_group_avatar_menu;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        RecyclerView recyclerView = findViewById(R.id.rv_group_avatar_menu);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        GroupAvatarMenuAdapter adapter = new GroupAvatarMenuAdapter(items);
        adapter.setOnItemClickListener((a, view, position) -> {
            dismiss();
            if (itemClickListener != null) {
                itemClickListener.onItemClick(position, items.get(position));
            }
        });
        recyclerView.setAdapter(adapter);
    }
}
