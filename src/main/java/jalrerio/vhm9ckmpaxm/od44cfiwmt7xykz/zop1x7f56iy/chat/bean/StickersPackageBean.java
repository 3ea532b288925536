/*
 * Holds a sticker set's data with paired fallbacks. The two id getters and the two picture getters
 * each return their own field, and fall back to the partner field when it is null, so callers get
 * a value whichever of the two the data filled. Only the added flag can be changed here.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A sticker package (sticker set) as the sticker APIs return it.
 */
public class StickersPackageBean {
    private String id;
    private String stickersSetId;
    private String name;
    private String description;
    private String imageUrl;
    private String coverUrl;
    private boolean added;
    private List<StickersBean> stickers;

    public String getId() {
        return id != null ? id : stickersSetId;
    }

    public String getStickersSetId() {
        return stickersSetId != null ? stickersSetId : id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl != null ? imageUrl : coverUrl;
    }

    public String getCoverUrl() {
        return coverUrl != null ? coverUrl : imageUrl;
    }

    public String getIconUrl() {
        return getCoverUrl();
    }

    public boolean isAdded() {
        return added;
    }

    public void setAdded(boolean added) {
        this.added = added;
    }

    public List<StickersBean> getStickers() {
        // When the field is null, each call returns a new empty list, so items added to that list
        // are not kept in the bean.
        return stickers == null ? new ArrayList<>() : stickers;
    }
}
