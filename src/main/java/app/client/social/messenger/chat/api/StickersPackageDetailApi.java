/*
 * Describes a request for one sticker set's details, identified by stickersSetId together with
 * userUid and sent as form parameters.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersPackageDetailApi implements IRequestApi, IRequestType {


    private String stickersSetId;
    private String userUid;

    /**
     * Both setters return this for chaining, and a field that is never set stays null.
     */
    public StickersPackageDetailApi setStickersSetId(String stickersSetId) {
        this.stickersSetId = stickersSetId;
        return this;
    }

    public StickersPackageDetailApi setUserUid(String userUid) {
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
