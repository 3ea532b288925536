/*
 * Built-in bar entry whose id is the decimal form of its display type, so type 1 gets id "1",
 * which matches the base class's id rule.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean;

/**
 * A built-in page of the emoji panel (emoji symbols, collected stickers), shown with a local icon.
 */
public class EmojiPackageNav extends EmojiPackage {
    public int resId;
    public String name;

    public EmojiPackageNav(int displayType, int resId, String name) {
        this.displayType = displayType;
        this.id = String.valueOf(displayType);
        this.resId = resId;
        this.name = name;
    }
}
