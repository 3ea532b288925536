/*
 * Request that changes a user's password. It carries the password, an encryptKey and userUid as
 * JSON to ApiPath.updatePwd, and each of the three setters returns this for chaining.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class UpdatePwdApi implements IRequestApi, IRequestType {




    /**
     * The key travels in the same body as the password, so the server receives both together.
     */
    private String encryptKey;
    private String password;
    private String userUid;


    @Override
    public String getApi() {
        return ApiPath.updatePwd;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public UpdatePwdApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public UpdatePwdApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public UpdatePwdApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
