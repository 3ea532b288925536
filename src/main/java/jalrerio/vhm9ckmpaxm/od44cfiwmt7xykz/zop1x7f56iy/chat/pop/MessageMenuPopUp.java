/*
 * Shows a bubble menu attached to a chat message, laid out as a grid of actions whose presence is
 * read from the flags of the MessageMenu singleton. onCreate creates the adapter and then calls
 * buildMenu. applySetTop can later append a set-top entry for group chats, posted so it runs after
 * layout. A tap on an entry reports its numeric code with the message holder, or goes to the
 * set-top listener for code 309, and then closes the menu. isShowLeft puts the bubble on the side
 * that matches the sender, swapped for right-to-left layouts.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.pop;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lxj.xpopup.util.XPopupUtils;
import com.alneno.base.view.custom.CustomBubbleAttachPopupView;
import com.alneno.base.view.custom.CustomBubbleLayout;
import com.alneno.base.view.custom.xdivider.builder.XGridBuilder;

import java.util.ArrayList;
import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;
import app.messenger.client.module.chat.adapter.MessageMenuPopupAdapter;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils.MessageMenu;
import app.im.client.module.chat.viewholder.BaseMessageHolder;

public class MessageMenuPopUp extends CustomBubbleAttachPopupView {

    /**
     * Type code of the message; getReserveHeight checks it for 0 and 10.
     */
    public int messageType;
    /**
     * Whether the message is the user's own; it decides the bubble side.
     */
    public boolean isOwn;
    public boolean isGroupChat;
    /**
     * Read by appendSetTopItem only when showSetTopAll is true and topStatus is neither 0 nor 2.
     */
    public int showType;

    public OnMenuClickListener menuClickListener;
    public OnSetTopListener setTopListener;
    public RecyclerView recyclerView;
    public MessageMenuPopupAdapter menuAdapter;
    /**
     * Passed back unchanged with each menu click.
     */
    public BaseMessageHolder holder;
    public View topSpace;
    public View bottomSpace;

    public MessageMenuPopUp(Context context,
                            int messageType,
                            boolean isOwn,
                            boolean isGroupChat,
                            int showType,
                            boolean isShowKeyBoard,
                            int keyBoardHeight,
                            BaseMessageHolder holder

    ) {
        super(context);
        this.messageType = messageType;
        this.isOwn = isOwn;
        this.isGroupChat = isGroupChat;
        this.showType = showType;
        // isShowKeyBoard and keyBoardHeight, like showItemCount, are declared in
        // CustomBubbleAttachPopupView.
        this.isShowKeyBoard = isShowKeyBoard;
        this.keyBoardHeight = keyBoardHeight;
        this.holder = holder;
    }


    /**
     * Reserves extra height only for a full menu of 10 entries on message types 0 and 10. In that
     * case the first entry's view is measured without constraints and its height is returned. In
     * every other case, or when the first entry has no view yet, it returns 0.
     */
    @Override
    public int getReserveHeight() {
        if (menuAdapter.getItemCount() == 10) {
            if (messageType == 0 ||
                    messageType == 10) {
                View v = null;
                if (recyclerView.getLayoutManager() != null) {
                    v = recyclerView.getLayoutManager().findViewByPosition(0);
                }
                if (v != null) {
                    v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    return v.getMeasuredHeight();
                }
            }
        }

        return 0;
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.pop_message_menu;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        recyclerView = findViewById(R.id.rv);
        topSpace = findViewById(R.id.top_space);
        bottomSpace = findViewById(R.id.bottom_space);
        initAdapter();
        buildMenu();
    }

    private void initAdapter() {
        menuAdapter = new MessageMenuPopupAdapter();
        menuAdapter.setOnItemClickListener(this::onItemClick);
        recyclerView.setAdapter(menuAdapter);
    }


    /**
     * Rebuilds the whole list from the MessageMenu flags in a fixed order, and each true flag adds
     * one entry with its own code, label and icon. canMultiSelect changes the label of the copy
     * entry and also adds a second copy entry. showItemCount counts the entries and becomes the
     * grid's column count.
     */
    public void buildMenu() {
        List<MessageMenuPopupAdapter.MenuVO> menuList = new ArrayList<>();
        showItemCount = 0;

        MessageMenu messageMenu = MessageMenu.getInstance();
        boolean canMultiSelect = messageMenu.getCanMultiSelect();
        if(messageMenu.getCanCopy()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    289,
                    canMultiSelect ? R.string.chat_translate_copy_origin : R.string.chat_message_menu_copy,
                    R.drawable.ic_message_menu_copy));
        }

        if(canMultiSelect){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    305,
                    R.string.chat_translate_copy_translate,
                    R.drawable.ic_message_menu_copy_translate));
        }

        if(messageMenu.getCanForward()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    290,
                    R.string.chat_message_menu_forward,
                    R.drawable.ic_message_menu_forward));

        }

        if(messageMenu.getIsImageMenu()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    308,
                    R.string.chat_message_menu_ear,
                    R.drawable.ic_message_menu_ear));
        }

        if(messageMenu.getIsStickerMenu()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    306,
                    R.string.chat_emoji_add_to,
                    R.drawable.ic_message_menu_stickers_add));
        }

        if(messageMenu.getCanSaveSticker()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    307,
                    R.string.chat_emoji_package,
                    R.drawable.ic_message_menu_stickers_package));
        }

        if(messageMenu.getCanSave()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    291,
                    R.string.chat_message_menu_delete,
                    R.drawable.ic_message_menu_delete));
        }

        if(messageMenu.getCanRecall()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    310,
                    R.string.chat_message_menu_edit,
                    R.drawable.ic_message_menu_edit));
        }

        if(messageMenu.getCanQuote()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    292,
                    R.string.chat_message_menu_withdraw,
                    R.drawable.ic_message_menu_withdraw));
        }

        if(messageMenu.getCanTranslate()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    293,
                    R.string.chat_message_menu_quote,
                    R.drawable.ic_message_menu_quote));
        }

        if(messageMenu.getCanSelect()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    294,
                    R.string.chat_message_menu_collect,
                    R.drawable.ic_chat_collect_fill));
        }

        if(messageMenu.getCanDelete()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    295,
                    R.string.chat_message_menu_multi,
                    R.drawable.ic_chat_message_menu_multi));
        }

        if(messageMenu.getCanOpenLink()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    296,
                    R.string.chat_message_menu_add_chat_link,
                    R.drawable.ic_chat_message_menu_link));
        }

        if(messageMenu.getCanShare()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    297,
                    R.string.chat_translate_show,
                    R.drawable.ic_message_menu_translate_open));
        }

        if(messageMenu.getCanTop()){
            showItemCount++;
            menuList.add(new MessageMenuPopupAdapter.MenuVO(
                    304,
                    R.string.chat_translate_hide,
                    R.drawable.ic_message_menu_translate_close));
        }


        // Caps the columns at 5, so 8 entries lay out as a row of 5 above a row of 3.
        if(showItemCount > 5){
            showItemCount = 5;
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), showItemCount));

        // Old decorations are removed first, so calling buildMenu again does not stack the
        // spacing.
        if(recyclerView.getItemDecorationCount() > 0){
            for (int i = recyclerView.getItemDecorationCount()-1; i >= 0; i--) {
                recyclerView.removeItemDecorationAt(i);
            }
        }
        recyclerView.addItemDecoration(new XGridBuilder(getContext()).setSpacing(22).build());

        // setList replaces all earlier entries, including a set-top entry appended before.
        menuAdapter.setList(menuList);
    }

    // Item 309 is the set-top entry and goes to the set-top listener
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Without a menu listener the tap is ignored and the menu stays open, even for the set-top
        // entry.
        if (menuClickListener == null) {
            return;
        }
        MessageMenuPopupAdapter.MenuVO item = menuAdapter.getItem(position);
        if (item == null) {
            return;
        }

        int code = item.getCode();
        if (item.getCode() == 309) {
            setTopListener.onSetTop();
        } else {
            menuClickListener.onMenuClick(holder, code);
        }

        // Each handled tap closes the menu after the listener returns.
        dismiss();
    }

    /**
     * Overridden with an empty body, so this popup does nothing here for either bubble direction.
     */
    @Override
    public void initTopOrBottomSpace(CustomBubbleLayout.Look look) {
    }

    /**
     * In left-to-right layouts another user's message puts the bubble on the left; in
     * right-to-left layouts the side is swapped.
     */
    @Override
    public boolean isShowLeft() {
        if (XPopupUtils.isLayoutRtl(getContext())) return isOwn;
        else return !isOwn;
    }

    /**
     * Pins the list's layout width to its current pixel width so the new entry does not change it,
     * then appends code 309 labelled cancel-top or set-top. With showSetTopAll, topStatus 2 gives
     * cancel-top and 0 gives set-top. Any other status gives cancel-top when showType is 1 or 2,
     * or when topStatus is 3 and showType is 0, and set-top otherwise. Without showSetTopAll, any
     * nonzero status gives cancel-top. Example: showSetTopAll, topStatus 1 and showType 0 give
     * set-top.
     */
    public final void appendSetTopItem(boolean showSetTopAll, int topStatus) {
        //确定recyclerView的宽度
        int width = recyclerView.getWidth();
        //设定recyclerView的宽度
        ViewGroup.LayoutParams lp = recyclerView.getLayoutParams();
        lp.width = width;
        recyclerView.setLayoutParams(lp);

        boolean isSetTop = true;
        if(showSetTopAll){
            if(2 == topStatus){
                isSetTop = true;
            }else if(topStatus == 0 ) {
                isSetTop = false;
            }else{
                if (showType == 1 || showType == 2) {
                    isSetTop = true;
                } else if (3 == topStatus && showType == 0) {
                    isSetTop = true;
                }else{
                    isSetTop = false;
                }
            }
        }else {
            isSetTop = topStatus == 0 ? false : true;
        }

        menuAdapter.addData(new MessageMenuPopupAdapter.MenuVO(
                309,
                isSetTop ? R.string.chat_message_menu_cancel_top : R.string.group_notice_top,
                isSetTop ? R.drawable.ic_chat_message_menu_cancel_top : R.drawable.ic_chat_message_menu_set_top
        ));
    }

    /**
     * Stores the listener in every case but appends the entry only for group chats, reading the
     * isGroupChat parameter rather than the field. Posting waits until the list has been laid out,
     * so appendSetTopItem reads a real width.
     */
    public void applySetTop(boolean isGroupChat, boolean isShowSetTopAll, int topStatus, OnSetTopListener listener) {
        this.setTopListener = listener;

        if (isGroupChat) {
            recyclerView.post(() -> {
                appendSetTopItem(isShowSetTopAll, topStatus);
            });
        }
    }

    public void setOnMenuClickListener(OnMenuClickListener listener) {
        this.menuClickListener = listener;
    }

    public interface OnMenuClickListener {
        void onMenuClick(BaseMessageHolder item, int code);
    }

    public interface OnSetTopListener {
        void onSetTop();
    }
}
