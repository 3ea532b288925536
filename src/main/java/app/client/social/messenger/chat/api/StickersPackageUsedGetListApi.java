/*
 * Carries userUid and lastUpdateTime for the used sticker sets list request, sent as form
 * parameters. It has no paging fields and no nested Response.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class StickersPackageUsedGetListApi implements IRequestApi, IRequestType {




    private String userUid;
    /**
     * This is a primitive long, so it stays 0 when setLastUpdateTime is never called.
     */
    private long lastUpdateTime;

    public StickersPackageUsedGetListApi setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
        return this;
    }


    public StickersPackageUsedGetListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        // The path comes from StringScrambler and is interned.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.FORM;
    }


}
