/*
 * Compares two lists of StickersBean for DiffUtil, so a sticker list can be updated by redrawing
 * only the changed rows. A null list counts as empty. Items are the same when their ids are equal,
 * and their contents match when both id and content are equal. Null items or null ids compare as
 * null through Objects.equals.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean.StickersBean;

/**
 * 最近喜欢的表情贴
 */
public class MyLikeEmojiListDiffCallBack extends DiffUtil.Callback {
    /**
     * 旧的List数据
     */
    public final List<StickersBean> oldList;
    /**
     * 新的List数据
     */
    public final List<StickersBean> newList;

    /**
     * Takes raw lists, so the element type is not checked here, and a list holding anything other
     * than StickersBean fails with a ClassCastException when an item is read.
     */
    public MyLikeEmojiListDiffCallBack(List oldList, List newList) {
        this.newList = newList;
        this.oldList = oldList;
    }

    /**
     * 旧数据的长度
     */
    @Override
    public int getOldListSize() {
        return oldList == null ? 0 : oldList.size();
    }

    /**
     * 新数据的长度
     */
    @Override
    public int getNewListSize() {
        return newList == null ? 0 : newList.size();
    }

    /**
     * 判断item是不是同一个
     */
    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        StickersBean oldData = (oldList == null ? null : oldList.get(oldItemPosition));
        StickersBean newData = (newList == null ? null : newList.get(newItemPosition));
        // Two items whose ids are both null, or two null items, count as the same item.
        return Objects.equals((oldData == null ? null : oldData.getId()), (newData == null ? null : newData.getId()));
    }

    /**
     * 判断具体的内容是否相同，内容相同的item不需要重新绘制
     */
    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        StickersBean oldData = (oldList == null ? null : oldList.get(oldItemPosition));
        StickersBean newData = (newList == null ? null : newList.get(newItemPosition));
        // Content equality requires equal ids as well as equal content, so a row is redrawn when
        // either one changes.
        return Objects.equals((oldData == null ? null : oldData.getId()), (newData == null ? null : newData.getId()))
                && Objects.equals((oldData == null ? null : oldData.getContent()), (newData == null ? null : newData.getContent()));
    }

}
