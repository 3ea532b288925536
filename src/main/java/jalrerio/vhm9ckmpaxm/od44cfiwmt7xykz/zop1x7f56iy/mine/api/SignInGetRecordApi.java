/*
 * Requests one user's sign-in history for a given year and month. Both are sent as strings in a
 * JSON body together with userUid, and the reply is read back as a total plus a typed list of
 * RecordEntity entries.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class SignInGetRecordApi implements IRequestApi, IRequestType {




    private String month;
    private String userUid;
    private String year;


    @Override
    public String getApi() {
        return ApiPath.signInGetRecords;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SignInGetRecordApi setMonth(String month) {
        this.month = month;
        return this;
    }

    public SignInGetRecordApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public SignInGetRecordApi setYear(String year) {
        this.year = year;
        return this;
    }

    public static class Response{
        private String totalLoyalty;
        /**
         * Typed as List<RecordEntity>, so the parser builds a RecordEntity for each element and
         * the getter needs no cast.
         */
        private List<RecordEntity> signInRecords ;

        public String getTotalLoyalty() {
            return totalLoyalty;
        }

        /**
         * Returns the parsed list itself, so a caller's changes to it show through this Response;
         * it is null if the reply had no such key.
         */
        public List<RecordEntity> getSignInRecords() {
            return signInRecords;
        }

        @Override
        public String toString() {
            return  StringScrambler.scramble("").intern() +totalLoyalty   + "" +
                    StringScrambler.scramble("").intern() + signInRecords+  "";
        }
    }
    /**
     * One sign-in entry; its amounts are kept as strings, so callers must convert them before
     * summing.
     */
    public static class RecordEntity{
        private long createTime;
        private String money;
        private String signMoneyAway;
        private String signMoneyDay;

        public long getCreateTime() {
            return createTime;
        }

        public String getMoney() {
            return money;
        }

        public String getSignMoneyAway() {
            return signMoneyAway;
        }

        public String getSignMoneyDay() {
            return signMoneyDay;
        }

        @Override
        public String toString() {
            // Prints time, day amount, away amount, then money, which is not the order the fields
            // are declared in.
            return  StringScrambler.scramble("").intern() + createTime + "" +
                    StringScrambler.scramble("").intern() +  signMoneyDay + "" +
                    StringScrambler.scramble("").intern() + signMoneyAway + "" +
                    StringScrambler.scramble("").intern() + money + "";
        }
    }
}
