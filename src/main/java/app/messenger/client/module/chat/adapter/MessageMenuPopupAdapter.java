/*
 * Binds popup menu rows from MenuVO entries. Each entry holds a title string resource, an icon
 * resource set as the row's background, and an action type that callers read through getType or
 * getCode.
 */
package app.messenger.client.module.chat.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class MessageMenuPopupAdapter extends BaseQuickAdapter<MessageMenuPopupAdapter.MenuVO, BaseViewHolder> {



    public MessageMenuPopupAdapter() {
        super(R.layout.item_pop_message_menu );

    }


    @Override
    public void convert(BaseViewHolder helper, MessageMenuPopupAdapter.MenuVO item) {
        helper.setText(R.id.tv, MenuVO.getTitle(item));
        helper.setBackgroundResource(R.id.iv, MenuVO.getIcon(item));
    }



    public static class MenuVO {

        private int icon;
        private int title;
        private int type;

        /**
         * The arguments come in the order type, title, icon, which differs from the field order.
         * Swapping title and icon would still compile, since all three are ints.
         */
        public MenuVO(int type,int title,int icon) {
            this.title = title;
            this.icon = icon;
            this.type = type;
        }

        public static int getIcon(MenuVO instance){return instance.icon;}
        public static int getTitle(MenuVO instance){return instance.title;}
        public int getType(){return type;}
    
        /** The menu action's code (its type). */
        public int getCode() {
            return getType();
        }
    }

}
