/*
 * Request that saves three notification switches for a user (new-message, shake and voice), sent
 * as JSON to ApiPath.updateSystemSetting.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class UpdateSystemSettingApi implements IRequestApi, IRequestType {



    /**
     * The switches are strings rather than booleans, so the caller chooses the exact text the
     * server receives. Any switch left unset stays null.
     */
    private String isNewMsgNotify;
    private String isShakeNotice;
    private String isVoiceNotice;
    private String userUid;

    @Override
    public String getApi() {
        return ApiPath.updateSystemSetting;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public UpdateSystemSettingApi setIsNewMsgNotify(String isNewMsgNotify) {
        this.isNewMsgNotify = isNewMsgNotify;
        return this;
    }

    public UpdateSystemSettingApi setIsShakeNotice(String isShakeNotice) {
        this.isShakeNotice = isShakeNotice;
        return this;
    }

    public UpdateSystemSettingApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * The setters can be called in any order, since each one only assigns its own field.
     */
    public UpdateSystemSettingApi setIsVoiceNotice(String isVoiceNotice) {
        this.isVoiceNotice = isVoiceNotice;
        return this;
    }
}
