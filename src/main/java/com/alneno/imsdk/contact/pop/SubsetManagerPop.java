/*
 * Bottom sheet that offers two actions on a subset. The manage row dismisses the sheet and then
 * calls the listener set through setOnManageListener. The cancel row only dismisses. The setter
 * returns the pop, so the call can be chained.
 */
package com.alneno.imsdk.contact.pop;

import android.content.Context;

import androidx.annotation.NonNull;

import com.alneno.imsdk.contact.R;
import com.lxj.xpopup.core.BottomPopupView;

/**
 * Long-press menu of a subset: open the subset manager.
 */
public class SubsetManagerPop extends BottomPopupView {
    /**
     * May stay null; tapping the manage row then only closes the sheet.
     */
    private OnManageListener listener;

    public SubsetManagerPop(@NonNull Context context) {
        super(context);
    }

    public SubsetManagerPop setOnManageListener(OnManageListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_subset_manager;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Dismisses first, so the callback runs after the sheet has started closing.
        findViewById(R.id.tv_subset_manage).setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onManage();
            }
        });
        findViewById(R.id.tv_subset_manage_cancel).setOnClickListener(v -> dismiss());
    }

    public interface OnManageListener {
        void onManage();
    }
}
