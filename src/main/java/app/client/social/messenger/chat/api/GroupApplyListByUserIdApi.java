/*
 * Builds the request that lists group join applications through another endpoint. It has the same
 * group, user and paging setters as GroupApplyListApi, plus a boolean switch for beStatus.
 * EasyHttp takes the path from getApi and sends the fields as JSON.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupApplyListByUserIdApi implements IRequestType, IRequestApi {
    private String groupId;
    private String userUid;
    private int pageNumber;
    private int pageSize;
    private String beStatus;

    public GroupApplyListByUserIdApi() {
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * When isClear is true, beStatus gets an empty string; when false, it gets the scrambled
     * status value. A second call overwrites the first choice.
     */
    public GroupApplyListByUserIdApi setBeStatus(boolean isClear) {

        if (isClear) {
            this.beStatus = "";
        } else {
            this.beStatus = StringScrambler.scramble("").intern();
        }
        return this;
    }

    public GroupApplyListByUserIdApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public GroupApplyListByUserIdApi setPageNumber(int pageNumber) {
        this.pageNumber = pageNumber;
        return this;
    }

    public GroupApplyListByUserIdApi setPageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }

    public GroupApplyListByUserIdApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }


}
