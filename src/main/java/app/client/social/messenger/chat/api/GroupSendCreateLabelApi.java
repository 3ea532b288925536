/*
 * Builds a JSON request that creates a label for userUid, attaching a list of group uids and a
 * list of user uids. The setters return this for chaining. Unlike the other requests, the class
 * also implements Serializable and marks getApi and getBodyType as NonNull.
 */
package app.client.social.messenger.chat.api;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable lets the request be written with Java serialization. Both lists must hold
 * serializable objects for that to work.
 */
public class GroupSendCreateLabelApi
    implements IRequestApi, IRequestType, Serializable {

    /**
     * The lists are kept by reference, not copied, so later changes to a caller's list also change
     * what this request holds.
     */
    private List<String> groupUidList;
    private String label;
    private String userUid;
    private List<String> userUidList;

    @Override
    @NonNull
    public String getApi() {
        // The path comes from StringScrambler.scramble and is interned, and the NonNull annotation
        // promises callers a non-null result.
        return StringScrambler.scramble("")
            .intern();
    }

    @Override
    @NonNull
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public GroupSendCreateLabelApi setGroupUidList(
        List<String> groupUidList) {
        this.groupUidList = groupUidList;
        return this;
    }

    public GroupSendCreateLabelApi setLabel(String label) {
        this.label = label;
        return this;
    }

    public GroupSendCreateLabelApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public GroupSendCreateLabelApi setUserUidList(
        List<String> userUidList) {
        this.userUidList = userUidList;
        return this;
    }
}
