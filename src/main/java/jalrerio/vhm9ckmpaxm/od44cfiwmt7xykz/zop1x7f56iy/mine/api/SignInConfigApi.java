/*
 * Fetches the sign-in settings for one user. The request carries only userUid as JSON, and the
 * nested Response receives the reply's fields by name.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SignInConfigApi implements  IRequestApi, IRequestType {
    private String userUid;

    @Override
    public String getApi() {
        return ApiPath.signInConfig;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public SignInConfigApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    /**
     * Nothing in this class assigns these fields, so their values come from the response parser
     * matching JSON keys to field names. Numeric fields missing from the reply stay 0 and strings
     * stay null.
     */
    public static class Response{
        private String signContinueReward;
        private String signContinueRule;
        private int signDayMoney;
        private int signInSwitch;
        private int signMaxMoney;
        private int signMinMoney;
        private String signRandomRule;
        private int signMode;

        public String getSignContinueReward() {
            return signContinueReward;
        }

        public int getSignDayMoney() {
            return signDayMoney;
        }

        public int getSignMaxMoney() {
            return signMaxMoney;
        }

        public int getSignMinMoney() {
            return signMinMoney;
        }

        public int getSignMode() {
            return signMode;
        }
    }
}
