/*
 * Holds final references to the views of the item_message_video_to layout, including a nested
 * ItemMessageCheckBoxBinding for the checkBox child. inflate creates the tree and passes its root
 * to bind. bind resolves each required id in a fixed order and builds the binding through the
 * private constructor only if all are present; the first missing id ends the search and is
 * reported in a thrown exception. Compared with ItemMessageVideoFromBinding, it additionally
 * requires area_content, checkBox, item_message_text_status_iv and ll_item_name, and does not look
 * up left_ll.
 */
package app.client.messenger.module.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import apkmanager.stringen.v1.StringScrambler;

import com.alneno.base.view.roundedimageview.RoundedImageView;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * Only bind can create an instance, so holding a binding means every field was found; none of them
 * is reassigned afterwards.
 */
public final class ItemMessageVideoToBinding implements ViewBinding {
    /**
     * The top-level view as passed to bind, cast there to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout areaContent;

    @NonNull
    public final View bgItem;

    /**
     * A binding object rather than a view: it wraps the child with id checkBox, and its own fields
     * are defined by ItemMessageCheckBoxBinding.
     */
    @NonNull
    public final ItemMessageCheckBoxBinding checkBox;

    @NonNull
    public final TextView itemMessageTextNicknameTv;

    @NonNull
    public final TextView itemMessageTextRole;

    @NonNull
    public final ImageView itemMessageTextStatusIv;

    @NonNull
    public final ImageView itemMessageVideoAvatar;

    @NonNull
    public final TextView itemMessageVideoDurationTv;

    /**
     * Typed as RoundedImageView, so the layout must declare that class or a subclass for
     * item_message_video_iv.
     */
    @NonNull
    public final RoundedImageView itemMessageVideoIv;

    @NonNull
    public final View itemMessageVideoIvMask;

    @NonNull
    public final TextView itemMessageVideoTimeTv;

    @NonNull
    public final LinearLayout llItemName;

    @NonNull
    public final TextView tvRoleName;

    @NonNull
    public final TextView tvTime;

    /**
     * Parameters follow the sequence of lookups in bind; same-typed neighbours such as the
     * TextViews could be swapped without a compile error, so keep both in step.
     */
    private ItemMessageVideoToBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout areaContent, @NonNull View bgItem,
            @NonNull ItemMessageCheckBoxBinding checkBox,
            @NonNull TextView itemMessageTextNicknameTv, @NonNull TextView itemMessageTextRole,
            @NonNull ImageView itemMessageTextStatusIv, @NonNull ImageView itemMessageVideoAvatar,
            @NonNull TextView itemMessageVideoDurationTv, @NonNull RoundedImageView itemMessageVideoIv,
            @NonNull View itemMessageVideoIvMask, @NonNull TextView itemMessageVideoTimeTv,
            @NonNull LinearLayout llItemName, @NonNull TextView tvRoleName, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.areaContent = areaContent;
        this.bgItem = bgItem;
        this.checkBox = checkBox;
        this.itemMessageTextNicknameTv = itemMessageTextNicknameTv;
        this.itemMessageTextRole = itemMessageTextRole;
        this.itemMessageTextStatusIv = itemMessageTextStatusIv;
        this.itemMessageVideoAvatar = itemMessageVideoAvatar;
        this.itemMessageVideoDurationTv = itemMessageVideoDurationTv;
        this.itemMessageVideoIv = itemMessageVideoIv;
        this.itemMessageVideoIvMask = itemMessageVideoIvMask;
        this.itemMessageVideoTimeTv = itemMessageVideoTimeTv;
        this.llItemName = llItemName;
        this.tvRoleName = tvRoleName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageVideoToBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so no layout params are derived from a container and the root
        // stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageVideoToBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so the inflater only uses parent for layout params.
        // Attaching is done by hand below and throws a NullPointerException if attachToParent is
        // true while parent is null.
        View root = inflater.inflate(R.layout.item_message_video_to, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the optional addView, so a missing id throws with the root already
        // attached.
        return bind(root);
    }

    @NonNull
    public static ItemMessageVideoToBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // id is overwritten before each lookup, so after a break it holds exactly the id that
        // failed, and that is the id the code after the block reports.
        missingId: {
            id = R.id.area_content;
            LinearLayout areaContent = ViewBindings.findChildViewById(rootView, id);
            if (areaContent == null) {
                break missingId;
            }

            id = R.id.bg_item;
            View bgItem = ViewBindings.findChildViewById(rootView, id);
            if (bgItem == null) {
                break missingId;
            }

            id = R.id.checkBox;
            View checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            // checkBox is fetched as a plain View and handed to ItemMessageCheckBoxBinding.bind;
            // an exception from that call propagates straight out of this method instead of going
            // through the resource-name message.
            ItemMessageCheckBoxBinding binding_checkBox = ItemMessageCheckBoxBinding.bind(checkBox);

            id = R.id.item_message_text_nickname_tv;
            TextView itemMessageTextNicknameTv = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageTextNicknameTv == null) {
                break missingId;
            }

            id = R.id.item_message_text_role;
            TextView itemMessageTextRole = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageTextRole == null) {
                break missingId;
            }

            id = R.id.item_message_text_status_iv;
            ImageView itemMessageTextStatusIv = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageTextStatusIv == null) {
                break missingId;
            }

            id = R.id.item_message_video_avatar;
            ImageView itemMessageVideoAvatar = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageVideoAvatar == null) {
                break missingId;
            }

            id = R.id.item_message_video_duration_tv;
            TextView itemMessageVideoDurationTv = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageVideoDurationTv == null) {
                break missingId;
            }

            id = R.id.item_message_video_iv;
            // findChildViewById returns a generic type, so the cast to RoundedImageView happens at
            // this assignment; a different view class under this id throws ClassCastException, not
            // the missing-view error.
            RoundedImageView itemMessageVideoIv = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageVideoIv == null) {
                break missingId;
            }

            id = R.id.item_message_video_iv_mask;
            View itemMessageVideoIvMask = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageVideoIvMask == null) {
                break missingId;
            }

            id = R.id.item_message_video_time_tv;
            TextView itemMessageVideoTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageVideoTimeTv == null) {
                break missingId;
            }

            id = R.id.ll_item_name;
            LinearLayout llItemName = ViewBindings.findChildViewById(rootView, id);
            if (llItemName == null) {
                break missingId;
            }

            id = R.id.tv_role_name;
            TextView tvRoleName = ViewBindings.findChildViewById(rootView, id);
            if (tvRoleName == null) {
                break missingId;
            }

            id = R.id.tv_time;
            TextView tvTime = ViewBindings.findChildViewById(rootView, id);
            if (tvTime == null) {
                break missingId;
            }

            // Reached only once all ids resolved; for example, if every view but tv_time exists,
            // control never gets here and the message names tv_time instead.
            return new ItemMessageVideoToBinding((ConstraintLayout) rootView, areaContent, bgItem,
                    binding_checkBox, itemMessageTextNicknameTv, itemMessageTextRole,
                    itemMessageTextStatusIv, itemMessageVideoAvatar, itemMessageVideoDurationTv,
                    itemMessageVideoIv, itemMessageVideoIvMask, itemMessageVideoTimeTv, llItemName,
                    tvRoleName, tvTime);
        }
        // Resources.getResourceName converts the numeric id to its package:type/entry name, so the
        // message points at the layout entry.
        String missingId = rootView.getResources().getResourceName(id);
        // The exception message is the StringScrambler output followed by that name.
        throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
    }
}
