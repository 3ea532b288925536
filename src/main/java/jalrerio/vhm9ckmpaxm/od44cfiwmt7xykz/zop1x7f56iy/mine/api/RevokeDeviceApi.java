/*
 * Builds the request for removing a device from the trusted list. Five chained setters fill the
 * user UID, key, password, device type and device UUID, and the JSON request goes to a path taken
 * from StringScrambler.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 移出信任设备 API 请求类
 */
public class RevokeDeviceApi implements IRequestApi, IRequestType {

    /** 用户 UUID */
    private String userUid;

    /** 解密 AES 密钥 */
    private String encryptKey;

    /** 用户密码 */
    private String passwd;

    /** 设备类型 */
    private String deviceType;

    /** 设备 UUID */
    private String deviceUuid;

    /**
     * Fields and setters mirror ClearAnomalyApi one for one. Each setter returns this for
     * chaining, and unset fields stay null.
     */
    public RevokeDeviceApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public RevokeDeviceApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public RevokeDeviceApi setPasswd(String passwd) {
        this.passwd = passwd;
        return this;
    }

    public RevokeDeviceApi setDeviceType(String deviceType) {
        this.deviceType = deviceType;
        return this;
    }

    public RevokeDeviceApi setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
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
