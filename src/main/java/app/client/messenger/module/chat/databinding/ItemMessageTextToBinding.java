/*
 * Holds final references to the views of the item_message_text_to layout so a caller can set them
 * without repeated id searches. Either inflate overload builds the view tree and hands its root to
 * bind. bind resolves each required child id in a fixed sequence, wraps the checkBox child in its
 * own nested binding, and only then calls the private constructor. If any lookup comes back null,
 * bind throws instead, naming the first id that was missing. After construction nothing changes:
 * the object just keeps the references for the life of that view tree.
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

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

/**
 * The constructor is private, so instances come only from bind, which never constructs one with a
 * missing view; every public field is therefore non-null once you hold a binding.
 */
public final class ItemMessageTextToBinding implements ViewBinding {
    /**
     * The layout's top-level view; bind casts the root it is given to ConstraintLayout, so the
     * layout's root element must be a ConstraintLayout or a subclass.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final LinearLayout areaContent;

    @NonNull
    public final LinearLayout areaLongClick;

    @NonNull
    public final View bgItem;

    @NonNull
    public final LinearLayout btTranslateFailed;

    @NonNull
    public final ImageView btTranslateMenu;

    @NonNull
    public final LinearLayout btTranslateReload;

    /**
     * Not a view but a nested binding created from the child with id checkBox; the views it
     * exposes are defined by ItemMessageCheckBoxBinding, not here.
     */
    @NonNull
    public final ItemMessageCheckBoxBinding checkBox;

    @NonNull
    public final ImageView itemMessageTextAvatar;

    @NonNull
    public final TextView itemMessageTextContentTv;

    @NonNull
    public final TextView itemMessageTextNicknameTv;

    @NonNull
    public final TextView itemMessageTextRole;

    @NonNull
    public final ImageView itemMessageTextStatusIv;

    @NonNull
    public final TextView itemMessageTextTimeTv;

    @NonNull
    public final ImageView ivTranslateLoading;

    @NonNull
    public final LinearLayout llContent;

    @NonNull
    public final LinearLayout llContentTranslation;

    @NonNull
    public final LinearLayout llItemName;

    @NonNull
    public final TextView tvRoleName;

    @NonNull
    public final TextView tvTime;

    @NonNull
    public final TextView tvTranslate;

    /**
     * Argument order mirrors the order in which bind resolves ids; many neighbours share a type
     * (several LinearLayouts and TextViews), so swapping two would still compile but point fields
     * at the wrong views.
     */
    private ItemMessageTextToBinding(@NonNull ConstraintLayout rootView,
            @NonNull LinearLayout areaContent, @NonNull LinearLayout areaLongClick,
            @NonNull View bgItem, @NonNull LinearLayout btTranslateFailed,
            @NonNull ImageView btTranslateMenu, @NonNull LinearLayout btTranslateReload,
            @NonNull ItemMessageCheckBoxBinding checkBox, @NonNull ImageView itemMessageTextAvatar,
            @NonNull TextView itemMessageTextContentTv, @NonNull TextView itemMessageTextNicknameTv,
            @NonNull TextView itemMessageTextRole, @NonNull ImageView itemMessageTextStatusIv,
            @NonNull TextView itemMessageTextTimeTv, @NonNull ImageView ivTranslateLoading,
            @NonNull LinearLayout llContent, @NonNull LinearLayout llContentTranslation,
            @NonNull LinearLayout llItemName, @NonNull TextView tvRoleName, @NonNull TextView tvTime,
            @NonNull TextView tvTranslate) {
        this.rootView = rootView;
        this.areaContent = areaContent;
        this.areaLongClick = areaLongClick;
        this.bgItem = bgItem;
        this.btTranslateFailed = btTranslateFailed;
        this.btTranslateMenu = btTranslateMenu;
        this.btTranslateReload = btTranslateReload;
        this.checkBox = checkBox;
        this.itemMessageTextAvatar = itemMessageTextAvatar;
        this.itemMessageTextContentTv = itemMessageTextContentTv;
        this.itemMessageTextNicknameTv = itemMessageTextNicknameTv;
        this.itemMessageTextRole = itemMessageTextRole;
        this.itemMessageTextStatusIv = itemMessageTextStatusIv;
        this.itemMessageTextTimeTv = itemMessageTextTimeTv;
        this.ivTranslateLoading = ivTranslateLoading;
        this.llContent = llContent;
        this.llContentTranslation = llContentTranslation;
        this.llItemName = llItemName;
        this.tvRoleName = tvRoleName;
        this.tvTime = tvTime;
        this.tvTranslate = tvTranslate;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemMessageTextToBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attachment, so the inflated root gets no layout params
        // from a container and the caller must add it to a parent itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemMessageTextToBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given to the inflater with attachToRoot false so it only supplies layout
        // params for the root. Attaching is done separately below and needs a non-null parent,
        // since addView is called on it directly.
        View root = inflater.inflate(R.layout.item_message_text_to, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Binding happens after any attachment, so if a required id is missing the exception is
        // thrown with root already added to parent.
        return bind(root);
    }

    /**
     * For example, with area_content present but area_long_click absent, id still holds
     * R.id.area_long_click at the break, and the exception message ends with that id's full
     * resource name, whose entry part is area_long_click.
     */
    @NonNull
    public static ItemMessageTextToBinding bind(@NonNull View rootView) {
        // Each lookup leaves the block with the id of the first missing view.
        int id;
        // Setting id immediately before every lookup is what the code after this block relies on;
        // dropping or reordering an assignment would make the message name the wrong view.
        missingId: {
            id = R.id.area_content;
            // The generic result is cast to the local's declared type, so a view of a different
            // class under this id fails with ClassCastException rather than the missing-view
            // error.
            LinearLayout areaContent = ViewBindings.findChildViewById(rootView, id);
            if (areaContent == null) {
                break missingId;
            }

            id = R.id.area_long_click;
            LinearLayout areaLongClick = ViewBindings.findChildViewById(rootView, id);
            if (areaLongClick == null) {
                break missingId;
            }

            id = R.id.bg_item;
            View bgItem = ViewBindings.findChildViewById(rootView, id);
            if (bgItem == null) {
                break missingId;
            }

            id = R.id.bt_translate_failed;
            LinearLayout btTranslateFailed = ViewBindings.findChildViewById(rootView, id);
            if (btTranslateFailed == null) {
                break missingId;
            }

            id = R.id.bt_translate_menu;
            ImageView btTranslateMenu = ViewBindings.findChildViewById(rootView, id);
            if (btTranslateMenu == null) {
                break missingId;
            }

            id = R.id.bt_translate_reload;
            LinearLayout btTranslateReload = ViewBindings.findChildViewById(rootView, id);
            if (btTranslateReload == null) {
                break missingId;
            }

            id = R.id.checkBox;
            View checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            // The child is found as a plain View because only the nested binding needs its type;
            // if ItemMessageCheckBoxBinding.bind throws, that exception leaves this method
            // directly and skips the resource-name message below.
            ItemMessageCheckBoxBinding binding_checkBox = ItemMessageCheckBoxBinding.bind(checkBox);

            id = R.id.item_message_text_avatar;
            ImageView itemMessageTextAvatar = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageTextAvatar == null) {
                break missingId;
            }

            id = R.id.item_message_text_content_tv;
            TextView itemMessageTextContentTv = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageTextContentTv == null) {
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

            id = R.id.item_message_text_status_iv;
            ImageView itemMessageTextStatusIv = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageTextStatusIv == null) {
                break missingId;
            }

            id = R.id.item_message_text_time_tv;
            TextView itemMessageTextTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (itemMessageTextTimeTv == null) {
                break missingId;
            }

            id = R.id.iv_translate_loading;
            ImageView ivTranslateLoading = ViewBindings.findChildViewById(rootView, id);
            if (ivTranslateLoading == null) {
                break missingId;
            }

            id = R.id.ll_content;
            LinearLayout llContent = ViewBindings.findChildViewById(rootView, id);
            if (llContent == null) {
                break missingId;
            }

            id = R.id.ll_content_translation;
            LinearLayout llContentTranslation = ViewBindings.findChildViewById(rootView, id);
            if (llContentTranslation == null) {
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

            id = R.id.tv_translate;
            TextView tvTranslate = ViewBindings.findChildViewById(rootView, id);
            if (tvTranslate == null) {
                break missingId;
            }

            // Reached only when all lookups succeeded; the ConstraintLayout cast happens only
            // here, so a root of another type is caught only after every id has resolved.
            return new ItemMessageTextToBinding((ConstraintLayout) rootView, areaContent,
                    areaLongClick, bgItem, btTranslateFailed, btTranslateMenu, btTranslateReload,
                    binding_checkBox, itemMessageTextAvatar, itemMessageTextContentTv,
                    itemMessageTextNicknameTv, itemMessageTextRole, itemMessageTextStatusIv,
                    itemMessageTextTimeTv, ivTranslateLoading, llContent, llContentTranslation,
                    llItemName, tvRoleName, tvTime, tvTranslate);
        }
        // Resources.getResourceName turns the numeric id into the package:type/entry form, which
        // can be traced to the layout far more easily than the raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        // The message is the StringScrambler output with the resource name appended, so the
        // missing view's name is always the tail of the message.
        throw new NullPointerException(StringScrambler.scramble("").intern().concat(missingId));
    }
}
