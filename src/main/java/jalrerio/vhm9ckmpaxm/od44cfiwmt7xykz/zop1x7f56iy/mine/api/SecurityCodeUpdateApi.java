/*
 * Describes one JSON request that changes the user's security code. Callers chain the setters,
 * each of which returns the same object, and then hand it to the EasyHttp client. The client asks
 * getApi for the endpoint and getBodyType for the body format.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SecurityCodeUpdateApi implements IRequestApi, IRequestType {

    private String encryptKey;
    private String originalSecurityCode;
    private String password;
    private String securityCode;
    private String userUid;

    @Override
    public String getApi() {
        // StringScrambler produces the endpoint path on every call, and interning it means
        // repeated calls return the same pooled String instance.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SecurityCodeUpdateApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public SecurityCodeUpdateApi setOriginalSecurityCode(String originalSecurityCode) {
        this.originalSecurityCode = originalSecurityCode;
        return this;
    }

    public SecurityCodeUpdateApi setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
        return this;
    }

    public SecurityCodeUpdateApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
