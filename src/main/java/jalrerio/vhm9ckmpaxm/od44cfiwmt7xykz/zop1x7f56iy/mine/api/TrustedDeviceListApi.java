/*
 * Fetches the devices trusted for a user, sending userUid as JSON. Each device is described by the
 * nested DeviceInfo class, whose fields the response parser fills by name.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class TrustedDeviceListApi implements IRequestApi, IRequestType{

    private String userUid;


    @Override
    public String getApi() {
        // StringScrambler produces the path at each call and the result is interned; no ApiPath
        // constant is used.
        return StringScrambler.scramble("").intern();
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public TrustedDeviceListApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public static class DeviceInfo {
        private int anomalyCount;
        private boolean anomalyFlag;
        private boolean current;
        private String deviceName;
        private String deviceType;
        private String deviceUuid;
        /**
         * Timestamps here are strings, so callers must parse them in whatever format the reply
         * uses.
         */
        private String ipChangedAt;
        private String lastIp;
        private String lastSeenAt;
        /**
         * previousIp pairs with lastIp, so a caller can compare the two to show an address change.
         */
        private String previousIp;
        private String trustedAt;

        public int getAnomalyCount() {
            return anomalyCount;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public String getDeviceType() {
            return deviceType;
        }

        public String getDeviceUuid() {
            return deviceUuid;
        }

        public String getLastIp() {
            return lastIp;
        }

        public String getLastSeenAt() {
            return lastSeenAt;
        }

        public String getPreviousIp() {
            return previousIp;
        }

        public boolean isAnomalyFlag() {
            return anomalyFlag;
        }

        public boolean isCurrent() {
            return current;
        }
    }
}
