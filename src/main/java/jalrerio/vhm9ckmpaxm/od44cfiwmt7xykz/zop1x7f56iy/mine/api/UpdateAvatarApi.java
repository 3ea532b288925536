/*
 * Request that sets a user's avatar. Callers chain setAvatar and setUserUid, and both fields go
 * out as a JSON body to ApiPath.updateAvatar.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class UpdateAvatarApi implements IRequestApi, IRequestType {



    /**
     * Holds whatever string the caller supplies; this class makes no check on its content.
     */
    private String avatar;
    private String userUid;

    @Override
    public String getApi() {
        return ApiPath.updateAvatar;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UpdateAvatarApi setAvatar(String avatar) {
        this.avatar = avatar;
        return this;
    }

    public UpdateAvatarApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
