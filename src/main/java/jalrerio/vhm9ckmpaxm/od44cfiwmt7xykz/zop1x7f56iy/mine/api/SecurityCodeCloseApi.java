/*
 * Builds the request that turns the security code off. Chained setters fill the user UID, key,
 * current code and user password, and the JSON request goes to a path from StringScrambler.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 关闭密码 API
 */
public class SecurityCodeCloseApi implements IRequestApi, IRequestType {

    private String userUid; // 用户 UID
    private String encryptKey; // 通信密钥
    private String originalSecurityCode; // 原密码
    private String password; // 用户密码

    /**
     * Setters may be called in any order, since each only stores its value and returns this, so
     * whatever is unset at send time stays null.
     */
    public SecurityCodeCloseApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public SecurityCodeCloseApi setOriginalSecurityCode(String originalSecurityCode) {
        this.originalSecurityCode = originalSecurityCode;
        return this;
    }

    public SecurityCodeCloseApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public SecurityCodeCloseApi setUserUid(String userUid) {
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
