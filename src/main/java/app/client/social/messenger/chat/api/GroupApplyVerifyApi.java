/*
 * Builds the request that rules on one or more group join applications in a single call, and holds
 * the reply. A caller sets the deciding user, a list of MemReq entries that each name a group and
 * an application uuid, and the decision through setVerfiyStatus, then sends it with EasyHttp as
 * JSON. Result carries back a status, the application uuid and a success flag.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.List;

public class GroupApplyVerifyApi implements IRequestType, IRequestApi {
    private String verfiyStatus;
    private String verfiyUserId;
    /**
     * Lets one request cover applications from several groups, since each MemReq holds its own
     * groupId.
     */
    private List<MemReq> memreqParams;

    public GroupApplyVerifyApi() {
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    /**
     * Takes a raw List, so the compiler does not check the elements. Each element should be a
     * MemReq, or reading it as one fails later.
     */
    public GroupApplyVerifyApi setMemreqParams(List memreqParams) {
        this.memreqParams = memreqParams;
        return this;
    }

    /**
     * The first assignment is the default; status true overwrites it with a second scrambled
     * value. Either way the field is set after this call.
     */
    public GroupApplyVerifyApi setVerfiyStatus(boolean status) {
        this.verfiyStatus = StringScrambler.scramble("").intern();
        if (status) {
            this.verfiyStatus = StringScrambler.scramble("").intern();
        }
        return this;
    }

    public GroupApplyVerifyApi setVerfiyUserId(String verfiyUserId) {
        this.verfiyUserId = verfiyUserId;
        return this;
    }

    /**
     * Not Serializable, unlike MemReq and the records in GroupApplyListApi.
     */
    public static class Result {

        private String beStatus;
        private String memreqUuid;
        private boolean result;

        public String getBeStatus() {
            return beStatus;
        }

        public String getMemreqUuid() {
            return memreqUuid;
        }

        public boolean isResult() {
            return result;
        }

        public void setBeStatus(String beStatus) {
            this.beStatus = beStatus;
        }

        public void setMemreqUuid(String memreqUuid) {
            this.memreqUuid = memreqUuid;
        }

        public void setResult(boolean result) {
            this.result = result;
        }
    }

    /**
     * References one application inside memreqParams. The no-arg constructor lets a JSON binding
     * build it, and the two-arg one fills both fields at once.
     */
    public static class MemReq implements Serializable{
        private String groupId;
        private String memreqUuid;

        public MemReq() {
        }

        public MemReq(String groupId, String memreqUuid) {
            this.groupId = groupId;
            this.memreqUuid = memreqUuid;
        }

        public String getGroupId() {
            return groupId;
        }

        public String getMemreqUuid() {
            return memreqUuid;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setMemreqUuid(String memreqUuid) {
            this.memreqUuid = memreqUuid;
        }
    }
}
