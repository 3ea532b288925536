/*
 * Request for registering a translate account, sent with a JSON body to
 * ApiPath.characterAccountRegister and carrying account, password and userUid fields.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class CharacterAccountRegisterApi implements IRequestApi, IRequestType {

    private String account;
    private String password;
    private String userUid;

    @Override
    public String getApi() {
        return ApiPath.characterAccountRegister;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
