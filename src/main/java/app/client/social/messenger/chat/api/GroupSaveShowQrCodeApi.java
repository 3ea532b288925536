/*
 * Builds the JSON request that saves whether a group shows its QR code. It carries groupId, the
 * int isShowQrCode, userUid and a token. setStatus forwards to setIsShowQrCode, so either name
 * writes the same field. If neither is called, the value stays 0.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class GroupSaveShowQrCodeApi implements IRequestApi, IRequestType {

    private String groupId;
    //是否展示二维码
    private int isShowQrCode;
    private String userUid;

    public GroupSaveShowQrCodeApi setGroupId(String groupId) {
        this.groupId = groupId;
        return this;
    }

    /**
     * The value is stored unchecked, so any int reaches the request as given.
     */
    public GroupSaveShowQrCodeApi setIsShowQrCode(int isShowQrCode) {
        this.isShowQrCode = isShowQrCode;
        return this;
    }

    public GroupSaveShowQrCodeApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path comes from StringScrambler.scramble and is interned.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    private String token;

    /** The login token, sent with the request. */
    public GroupSaveShowQrCodeApi setToken(String token) {
        this.token = token;
        return this;
    }

    /** Same as setIsShowQrCode. */
    public GroupSaveShowQrCodeApi setStatus(int status) {
        return setIsShowQrCode(status);
    }
}
