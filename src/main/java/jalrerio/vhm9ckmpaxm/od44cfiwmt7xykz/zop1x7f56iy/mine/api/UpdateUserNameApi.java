/*
 * Request that changes a user's user name. After the caller chains both setters, userName and
 * userUid are sent as a JSON body to ApiPath.updateUserName.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class UpdateUserNameApi implements IRequestApi, IRequestType {



    /**
     * Kept separate from the nickname, which has its own request type in UpdateNicknameApi.
     */
    private String userName;
    private String userUid;

    @Override
    public String getApi() {
        return ApiPath.updateUserName;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UpdateUserNameApi setUserName(String userName) {
        this.userName = userName;
        return this;
    }

    public UpdateUserNameApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
