/*
 * Binds the pop_collect_delete_confirm layout's root ConstraintLayout and its three TextViews
 * (cancel, confirm, title) into one object. inflate builds the view tree and passes it to bind.
 * bind looks up each child by id and either returns a fully populated binding or throws when an id
 * is absent. Callers then reach the views through the public fields and getRoot.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.app.client.module.mine.R;

public final class PopCollectDeleteConfirmBinding implements ViewBinding {
    private PopCollectDeleteConfirmBinding(@NonNull ConstraintLayout rootView, @NonNull TextView btCancel, @NonNull TextView btConfirm, @NonNull TextView tvTitle) {
        this.rootView = rootView;
        this.btCancel = btCancel;
        this.btConfirm = btConfirm;
        this.tvTitle = tvTitle;
    }

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView btCancel;

    @NonNull
    public final TextView btConfirm;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public static PopCollectDeleteConfirmBinding bind(@NonNull View view) {
        int id;
        // The labelled block lets any failed lookup jump straight to the error path with id still
        // holding the resource that was not found, so the message names exactly that view.
        missingId:
        {
            id = R.id.bt_cancel;
            TextView btCancel = ViewBindings.findChildViewById(view, id);
            if (btCancel == null) break missingId;
            id = R.id.bt_confirm;
            TextView btConfirm = ViewBindings.findChildViewById(view, id);
            if (btConfirm == null) break missingId;
            id = R.id.tv_title;
            TextView tvTitle = ViewBindings.findChildViewById(view, id);
            if (tvTitle == null) break missingId;
            // The cast assumes the passed view is the layout root and that it is a
            // ConstraintLayout; a view of another type fails here with ClassCastException.
            return new PopCollectDeleteConfirmBinding((ConstraintLayout) view, btCancel, btConfirm,
                                                      tvTitle);
        }
        // The NullPointerException message is a prefix from StringScrambler followed by the
        // missing view's full resource name.
        String missingId = view.getResources().getResourceName(id);
        String scramble = StringScrambler.scramble("")
                                         .intern();
        throw new NullPointerException(scramble.concat(missingId));
    }

    @NonNull
    public static PopCollectDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PopCollectDeleteConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false and adding the view by hand still derives layout
        // params from parent, and lets bind receive the layout root rather than the parent that
        // inflate returns when attaching.
        View root = inflater.inflate(R.layout.pop_collect_delete_confirm, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }
}
