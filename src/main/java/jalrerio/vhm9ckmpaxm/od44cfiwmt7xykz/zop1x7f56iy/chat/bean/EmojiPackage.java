/*
 * Base entry of the package bar. Subclasses set id and displayType in their constructors, and
 * isSelect flags the entry's selected state.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean;

/**
 * One entry of the emoji panel's package bar: the built-in emoji pages ({@link EmojiPackageNav}) and the
 * sticker packages the user added ({@link BigEmojiPackage}).
 */
public class EmojiPackage {
    /** Package id: 1 built-in emoji, 2 collected stickers, otherwise the sticker set id. */
    public String id;
    /** 1 emoji grid, 2 collected stickers, 3 sticker package. */
    public int displayType;
    public boolean isSelect;

    public String getId() {
        return id;
    }

    public int getDisplayType() {
        return displayType;
    }
}
