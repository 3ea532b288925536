/*
 * Asks for one month's points records, keyed by year and month strings sent as JSON. The reply
 * maps into Response, which holds the gained and used totals plus a list of RecordEntity entries,
 * each with a time, amount, operation type and remark.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.util.List;

public class SignInGetPointRecordApi implements IRequestApi, IRequestType {




    /**
     * Year and month travel as strings, so their format is whatever the caller passes in.
     */
    private String month;
    private String userUid;
    private String year;


    @Override
    public String getApi() {
        return ApiPath.signInGetPointRecords;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public SignInGetPointRecordApi setMonth(String month) {
        this.month = month;
        return this;
    }


    public SignInGetPointRecordApi setYear(String year) {
        this.year = year;
        return this;
    }

    public static class Response{
        private String gainIntegral;
        private List<RecordEntity> integralRecordVos;

        private String useIntegral;

        public String getGainIntegral() {
            return gainIntegral;
        }

        /**
         * Returns a raw List, so elements come back typed as Object and callers must cast them to
         * RecordEntity.
         */
        public List getIntegralRecordVos() {
            return integralRecordVos;
        }

        public String getUseIntegral() {
            return useIntegral;
        }

        @Override
        public String toString() {
            // Printing the list calls each RecordEntity's toString in turn; a null list prints as
            // null.
            return  StringScrambler.scramble("").intern() + useIntegral + "" +
                    StringScrambler.scramble("").intern() + gainIntegral + "" +
                    StringScrambler.scramble("").intern() + integralRecordVos + "";
        }
    }
    /**
     * One points entry, which the parser fills from one element of integralRecordVos.
     */
    public static class RecordEntity{
        private long createTime;
        private String money;
        private int opeType;
        private String remark;

        public long getCreateTime() {
            return createTime;
        }

        public String getMoney() {
            return money;
        }

        public int getOpeType() {
            return opeType;
        }

        @Override
        public String toString() {
            return  StringScrambler.scramble("").intern() + createTime + "" +
                    StringScrambler.scramble("").intern() + opeType + "" +
                    StringScrambler.scramble("").intern() + remark + "" +
                    StringScrambler.scramble("").intern() + money + "";
        }
    }
}
