/*
 * Describes a JSON request that removes stickers from a user's collection, given the user ID and a
 * list of sticker IDs; setIds forwards to setIdList.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

/**
 * 从收藏列表删除贴纸
 */
public class StickersCollectDeleteApi implements IRequestApi, IRequestType {

    /**
     * idList 删除的ID数组
     */
    private List<String> idList;
    /**
     * 用户ID
     */
    private String userUid;

    /**
     * The list is stored as given, not copied, so changes the caller makes before the request is
     * sent are included.
     */
    public StickersCollectDeleteApi setIdList(List<String> idList) {
        this.idList = idList;
        return this;
    }

    public StickersCollectDeleteApi setUserUid(String userUid) {
        this.userUid = userUid;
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

    public StickersCollectDeleteApi setIds(List<String> ids) {
        return setIdList(ids);
    }
}
