/*
 * Describes the account-closing request for the EasyHttp client. Each setter stores one field and
 * returns this so calls can be chained, getApi names ApiPath.accountClose, and getBodyType asks
 * for a JSON body built from the fields.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class AccountCloseApi implements IRequestApi, IRequestType {

    private String encryptKey; // 加密密钥
    private String loginInfo;
    private int loginType;
    private String userPw;

    public AccountCloseApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public AccountCloseApi setLoginInfo(String loginInfo) {
        this.loginInfo = loginInfo;
        return this;
    }

    /**
     * Left unset, loginType holds the int default 0, not null.
     */
    public AccountCloseApi setLoginType(int loginType) {
        this.loginType = loginType;
        return this;
    }

    public AccountCloseApi setUserPw(String userPw) {
        this.userPw = userPw;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.accountClose;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }
}
