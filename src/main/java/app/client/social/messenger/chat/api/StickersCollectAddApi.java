/*
 * Describes a JSON request that adds a sticker to the user's collection. It carries the sticker's
 * key, thumbnail and full-size URLs, pixel size, byte size and a digest. Each field has a chained
 * setter. The extra setters at the end are other names the chat screens use: setId, setImg,
 * setFileUrl, setThumbImg and setLength forward to the matching main setter.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 将原始贴纸收藏到 收藏列表 增加新的贴纸
 */
public class StickersCollectAddApi implements IRequestApi, IRequestType {

    /**
     * 用户ID
     */
    private String userUid;

    /**
     * 原始贴纸ID
     */
    private String stickersKey;

    /**
     * thumbUrl 贴纸 缩略Url
     */
    private String thumbUrl;

    /**
     * contentUrl 贴纸 原始Url
     */
    private String contentUrl;

    /**
     * 宽度
     */
    private int width;

    /**
     * 高度
     */
    private int height;

    /**
     * 文件大小byte
     */
    private long size;

    public StickersCollectAddApi setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
        return this;
    }

    /**
     * Width and height are ints and size is a long; none is checked, and any left unset is sent as
     * 0.
     */
    public StickersCollectAddApi setHeight(int height) {
        this.height = height;
        return this;
    }

    public StickersCollectAddApi setSize(long size) {
        this.size = size;
        return this;
    }

    public StickersCollectAddApi setStickersKey(String stickersKey) {
        this.stickersKey = stickersKey;
        return this;
    }

    public StickersCollectAddApi setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
        return this;
    }

    public StickersCollectAddApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public StickersCollectAddApi setWidth(int width) {
        this.width = width;
        return this;
    }


    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }



    // Names the chat screens use for these parameters.

    /** Digest of an uploaded sticker file (identifies the same picture uploaded twice). */
    private String digest;

    /**
     * Stored as given; nothing here computes the digest, so the caller must supply it.
     */
    public StickersCollectAddApi setDigest(String digest) {
        this.digest = digest;
        return this;
    }

    public StickersCollectAddApi setId(String stickersKey) {
        return setStickersKey(stickersKey);
    }

    /**
     * setImg and setFileUrl both write contentUrl, so calling setImg(a) then setFileUrl(b) sends
     * b.
     */
    public StickersCollectAddApi setImg(String contentUrl) {
        return setContentUrl(contentUrl);
    }

    public StickersCollectAddApi setFileUrl(String contentUrl) {
        return setContentUrl(contentUrl);
    }

    public StickersCollectAddApi setThumbImg(String thumbUrl) {
        return setThumbUrl(thumbUrl);
    }

    /**
     * setLength writes size, so it takes a byte count just as setSize does.
     */
    public StickersCollectAddApi setLength(long size) {
        return setSize(size);
    }
}
