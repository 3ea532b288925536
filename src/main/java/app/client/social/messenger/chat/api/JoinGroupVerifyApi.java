/*
 * Switches join approval on or off for one group: the chained setters fill groupId, userUid and
 * verify, and the com.hjq.http library sends them as JSON to ApiPath.joinGroupVerify.
 */
package app.client.social.messenger.chat.api;


import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 进群验证开关 (join approval on/off)
 */
public class JoinGroupVerifyApi implements IRequestApi, IRequestType {

    private String groupId;
    private String userUid;
    /**
     * A boolean defaults to false, so a request built without setVerify turns approval off.
     */
    private boolean verify;

    public JoinGroupVerifyApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    public JoinGroupVerifyApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public JoinGroupVerifyApi setVerify(boolean verify) {
        this.verify = verify;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.joinGroupVerify;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
