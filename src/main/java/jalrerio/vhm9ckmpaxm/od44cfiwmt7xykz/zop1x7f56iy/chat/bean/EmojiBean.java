/*
 * Grid cell for the emoji panel. getItemType hands the multi-type adapter the cell kind so it can
 * pick a layout.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * One cell of the emoji grid: an emoji (item type 1, drawable {@link #resId}, position {@link #index} in
 * the emoji tables) or a section title (item type 2).
 */
public class EmojiBean implements MultiItemEntity {
    public int resId;
    public int itemType;
    public int index;
    public String title;

    public EmojiBean(int resId, int itemType, int index) {
        this.resId = resId;
        this.itemType = itemType;
        this.index = index;
    }

    public EmojiBean(String title) {
        this.title = title;
        this.itemType = 2;
        // Titles get index -1, marking no emoji table position, and resId stays 0.
        this.index = -1;
    }

    @Override
    public int getItemType() {
        return itemType;
    }
}
