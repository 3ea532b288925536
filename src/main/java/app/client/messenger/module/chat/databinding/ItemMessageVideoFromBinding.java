/*
 * Holds final references to the views of the item_message_video_from layout so a caller can set
 * them directly. inflate builds the tree and passes its root to bind. bind looks up each required
 * child id in order and calls the private constructor only when none is missing; otherwise it
 * throws, naming the first absent id. Unlike ItemMessageVideoToBinding in this package, it has no
 * nested checkBox binding and no area_content, status image or ll_item_name, and instead requires
 * left_ll.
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

public final class ItemMessageVideoFromBinding implements ViewBinding {
    /**
     * Top-level view; bind casts its argument to ConstraintLayout, so the layout's root must be
     * one.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View bgItem;

    @NonNull
    public final TextView itemMessageTextNicknameTv;

    @NonNull
    public final TextView itemMessageTextRole;

    @NonNull
    public final ImageView itemMessageVideoAvatar;

    @NonNull
    public final TextView itemMessageVideoDurationTv;

    /**
     * Declared as RoundedImageView, so the view under item_message_video_iv must be that class or
     * a subclass; a plain ImageView there makes bind throw ClassCastException.
     */
    @NonNull
    public final RoundedImageView itemMessageVideoIv;

    @NonNull
    public final View itemMessageVideoIvMask;

    @NonNull
    public final TextView itemMessageVideoTimeTv;

    @NonNull
    public final LinearLayout leftLl;

    @NonNull
    public final TextView tvRoleName;

    @NonNull
    public final TextView tvTime;

    /**
     * Argument order follows the lookup order in bind; several arguments are TextViews, so a swap
     * would compile yet attach fields to the wrong views.
     */
    private ItemMessageVideoFromBinding(@NonNull ConstraintLayout rootView, @NonNull View bgItem,
            @NonNull TextView itemMessageTextNicknameTv, @NonNull TextView itemMessageTextRole,
            @NonNull ImageView itemMessageVideoAvatar, @NonNull TextView itemMessageVideoDurationTv,
            @NonNull RoundedImageView itemMessageVideoIv, @NonNull View itemMessageVideoIvMask,
            @NonNull TextView itemMessageVideoTimeTv, @NonNull LinearLayout leftLl,
            @NonNull TextView tvRoleName, @NonNull TextView tvTime) {
        this.rootView = rootView;
        this.bgItem = bgItem;
        this.itemMessageTextNicknameTv = itemMessageTextNicknameTv;
        this.itemMessageTextRole = itemMessageTextRole;
        this.itemMessageVideoAvatar = itemMessageVideoAvatar;
        this.itemMessageVideoDurationTv = itemMessageVideoDurationTv;
        this.itemMessageVideoIv = itemMessageVideoIv;
        this.itemMessageVideoIvMask = itemMessageVideoIvMask;
        this.itemMessageVideoTimeTv = itemMessageVideoTimeTv;
        this.leftLl = leftLl;
        this.tvRoleName = tvRoleName;
        this.tvTime = tvTime;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageVideoFromBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attachment: the root is inflated without container layout params and
        // left for the caller to add.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageVideoFromBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false only lets the inflater build the root's layout
        // params from the parent; if attachToParent is true, parent must not be null because
        // addView is invoked on it.
        View root = inflater.inflate(R.layout.item_message_video_from, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Attachment comes first, so a bind failure leaves the root already inside parent.
        return bind(root);
    }

    @NonNull
    public static ItemMessageVideoFromBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Each id assignment precedes its lookup, so on a break id names the failing view. With
        // bg_item found but item_message_text_nickname_tv missing, the message ends in the
        // resource name for item_message_text_nickname_tv.
        missingId: {
            id = R.id.bg_item;
            View bgItem = ViewBindings.findChildViewById(rootView, id);
            if (bgItem == null) {
                break missingId;
            }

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
            // The unchecked generic return is cast to RoundedImageView at this assignment, which
            // is where a mismatched view class surfaces.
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

            id = R.id.left_ll;
            LinearLayout leftLl = ViewBindings.findChildViewById(rootView, id);
            if (leftLl == null) {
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

            // Only reached after every lookup succeeded, and only here is the root cast, so a
            // wrongly typed root is detected last.
            return new ItemMessageVideoFromBinding((ConstraintLayout) rootView, bgItem,
                    itemMessageTextNicknameTv, itemMessageTextRole, itemMessageVideoAvatar,
                    itemMessageVideoDurationTv, itemMessageVideoIv, itemMessageVideoIvMask,
                    itemMessageVideoTimeTv, leftLl, tvRoleName, tvTime);
        }
        // getResourceName yields the package:type/entry form of the id, which identifies the
        // missing view in the layout.
        String missingId = rootView.getResources().getResourceName(id);
        // The thrown message is the StringScrambler result followed by that name.
        throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
    }
}
