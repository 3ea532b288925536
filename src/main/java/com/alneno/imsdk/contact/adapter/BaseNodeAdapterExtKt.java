/*
 * Guards BaseNodeAdapter.expandOrCollapse with a null and bounds check, so callers can pass
 * unchecked positions from the contact lists.
 */
package com.alneno.imsdk.contact.adapter;

import com.chad.library.adapter.base.BaseNodeAdapter;

/**
 * Helpers on BaseNodeAdapter used by the expandable contact lists (section headers open and close their members).
 */
public final class BaseNodeAdapterExtKt {

    private BaseNodeAdapterExtKt() {
    }

    /** Opens the section at position if it is closed, else closes it; a position outside the list is ignored. */
    public static int expandOrCollapseExt(BaseNodeAdapter adapter, int position, boolean animate, boolean notify, Object payload) {
        // An out-of-range position returns 0 without touching the adapter.
        if (adapter == null || position < 0 || position >= adapter.getData().size()) {
            return 0;
        }
        return adapter.expandOrCollapse(position, animate, notify, payload);
    }
}
