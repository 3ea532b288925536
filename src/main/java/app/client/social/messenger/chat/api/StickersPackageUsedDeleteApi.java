/*
 * Carries stickersSetId and userUid for the set-delete request, with the same fields and JSON body
 * type as StickersPackageUsedAddApi.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersPackageUsedDeleteApi implements IRequestApi, IRequestType {



    private String stickersSetId;
    private String userUid;

    /**
     * Both setters return this for chaining, and a field that is never set stays null.
     */
    public StickersPackageUsedDeleteApi setStickersSetId(String stickersSetId) {
        this.stickersSetId = stickersSetId;
        return this;
    }

    public StickersPackageUsedDeleteApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }



    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        // This uses JSON rather than FORM, so the library sends the two fields as a JSON object.
        return BodyType.JSON;
    }





}
