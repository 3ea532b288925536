/*
 * Stores one sticker in a single set of fields while answering to every name the sticker APIs use.
 * Paired names read and write the same field, and id and stickersKey fall back on each other, so a
 * bean filled under either name reads back under both. Equality and hashing go through getId, so
 * two beans are equal when their resolved ids match.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.bean;

import java.util.Objects;

/**
 * A sticker: from the sticker mall, a package, the collected list or the user's own uploads.
 * The sticker APIs name the same values differently (id / stickersKey, img / contentUrl / fileUrl,
 * thumbImg / thumbUrl, size / length); the getters answer under each name.
 */
public class StickersBean {
    private String id;
    private String stickersKey;
    private String collectKey;
    private String packageId;
    private String img;
    private String thumbImg;
    private String digest;
    private String type;
    private String typeKey;
    private String name;
    private int width;
    private int height;
    private long size;
    private boolean stickersSet;
    private int gameType;
    private String gameResult;

    public String getId() {
        // Falls back on stickersKey when id is null. Example: id null and stickersKey "k" give
        // "k". Together with getStickersKey, a bean with only one key set answers the same under
        // both names.
        return id != null ? id : stickersKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getStickersKey() {
        return stickersKey != null ? stickersKey : id;
    }

    public void setStickersKey(String stickersKey) {
        this.stickersKey = stickersKey;
    }

    public String getCollectKey() {
        return collectKey;
    }

    public void setCollectKey(String collectKey) {
        this.collectKey = collectKey;
    }

    public String getPackageId() {
        return packageId;
    }

    public void setPackageId(String packageId) {
        this.packageId = packageId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getContentUrl() {
        // Same field as img. The content, file and image URL names all read it.
        return img;
    }

    public String getFileUrl() {
        return img;
    }

    public void setFileUrl(String fileUrl) {
        // Writes img too, as setImg and setContent do, so the last of the three calls wins.
        this.img = fileUrl;
    }

    public String getImageUrl() {
        return img;
    }

    public String getContent() {
        return img;
    }

    public void setContent(String content) {
        this.img = content;
    }

    public String getThumbImg() {
        return thumbImg;
    }

    public void setThumbImg(String thumbImg) {
        this.thumbImg = thumbImg;
    }

    public String getThumbUrl() {
        return thumbImg;
    }

    public void setThumbUrl(String thumbUrl) {
        // setThumbUrl and setThumbImg both write thumbImg, so the last call wins.
        this.thumbImg = thumbUrl;
    }

    public String getDigest() {
        return digest;
    }

    public void setDigest(String digest) {
        this.digest = digest;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setType(int type) {
        // Stores the decimal string, so setType(3) makes getType return "3", and getTypeKey too
        // while typeKey is null.
        this.type = String.valueOf(type);
    }

    public String getTypeKey() {
        return typeKey != null ? typeKey : type;
    }

    public String getName() {
        return name;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getLength() {
        // length is the same field as size, so setLength and setSize overwrite each other.
        return size;
    }

    public void setLength(long length) {
        this.size = length;
    }

    public boolean isStickersSet() {
        return stickersSet;
    }

    public void setStickersSet(boolean stickersSet) {
        this.stickersSet = stickersSet;
    }

    public int getGameType() {
        return gameType;
    }

    public String getGameResult() {
        return gameResult;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof StickersBean)) return false;
        StickersBean that = (StickersBean) o;
        // A null resolved id makes the bean equal only to itself. Because getId falls back on
        // stickersKey, a bean with id "k" equals one with only stickersKey "k".
        return getId() != null && Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        // Hashes the same resolved id that equals uses, giving 0 when it is null, so equal beans
        // share a hash.
        return Objects.hashCode(getId());
    }
}
