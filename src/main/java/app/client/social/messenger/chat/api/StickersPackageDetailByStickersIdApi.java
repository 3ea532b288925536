/*
 * Describes a request for sticker-set details that is keyed by stickersId rather than by a set id,
 * together with userUid, and sent as form parameters.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersPackageDetailByStickersIdApi implements IRequestApi, IRequestType {


    private String stickersId;
    private String userUid;

    /**
     * Both setters return this for chaining, and an id that is never set stays null.
     */
    public StickersPackageDetailByStickersIdApi setStickersId(String stickersId) {
        this.stickersId = stickersId;
        return this;
    }

    public StickersPackageDetailByStickersIdApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }



    @Override
    public String getApi() {
        // The path comes from StringScrambler and is interned, so equal paths share one instance.
        return StringScrambler.scramble("").intern();
    }
    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }

}
