/*
 * Wraps a sticker package as a panel entry of display type 3 and takes the package's id as its
 * own. A null package leaves the id null.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean;

/**
 * A sticker package the user added, shown in the emoji panel with its cover.
 */
public class BigEmojiPackage extends EmojiPackage {
    private StickersPackageBean packageBean;

    public BigEmojiPackage(StickersPackageBean packageBean) {
        this.packageBean = packageBean;
        this.displayType = 3;
        if (packageBean != null) {
            this.id = packageBean.getId();
        }
    }

    public StickersPackageBean getPackageBean() {
        return packageBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof BigEmojiPackage)) return false;
        String other = ((BigEmojiPackage) o).id;
        // Equality and hash use only the id. A null id equals nothing but the same instance and
        // hashes to 0.
        return id != null && id.equals(other);
    }

    @Override
    public int hashCode() {
        return id == null ? 0 : id.hashCode();
    }
}
