/*
 * Builds the request that sets a new security code. Chained setters fill the user UID, key and new
 * code, with no old code or password, and the JSON request goes to a path from StringScrambler.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 设置密码 API
 */
public class SecurityCodeSaveApi implements IRequestApi, IRequestType {

    private String userUid; // 用户 UID
    private String encryptKey; // 通信密钥
    private String securityCode; // 新密码

    public SecurityCodeSaveApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    /**
     * The code is stored as given, and nothing here checks its length or format.
     */
    public SecurityCodeSaveApi setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    public SecurityCodeSaveApi setUserUid(String userUid) {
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

}
