/*
 * Requests a user's sign-in summary by userUid and maps the reply into the nested Response. Its
 * getters expose the totals, today's sign-in flag, the sign time and the mode, and toString joins
 * labels and field values into one string.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SignInGetInfoApi implements IRequestApi, IRequestType {
    private String userUid;

    @Override
    public String getApi() {
        return ApiPath.signInGetInfo;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public SignInGetInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public static class Response{

        /**
         * Counts such as signTotalDay arrive as strings, so callers must parse them before doing
         * any arithmetic.
         */
        private String signTotalDay;
        private String continuityDay;
        private String signTotalLoyalty;
        private String loyalty;
        private String monthTotalDay;
        private boolean isSignIn ;
        /**
         * Held as a long, so values above the int limit of 2147483647 are kept intact.
         */
        private long signTime;
        private int signModel;

        public String getLoyalty() {
            return loyalty;
        }

        public String getMonthTotalDay() {
            return monthTotalDay;
        }

        public int getSignModel() {
            return signModel;
        }

        public long getSignTime() {
            return signTime;
        }

        public String getSignTotalDay() {
            return signTotalDay;
        }

        public String getSignTotalLoyalty() {
            return signTotalLoyalty;
        }

        public boolean isSignIn() {
            return isSignIn;
        }

        @Override
        public String toString() {
            // Each label comes from StringScrambler and is interned, and the fields follow in
            // declaration order. A null string prints as the text null, and the trailing empty
            // literals add nothing.
            return  StringScrambler.scramble("").intern() + signTotalDay + "" +
                    StringScrambler.scramble("").intern() + continuityDay + "" +
                    StringScrambler.scramble("").intern() + signTotalLoyalty + "" +
                    StringScrambler.scramble("").intern() + loyalty + "" +
                    StringScrambler.scramble("").intern() + monthTotalDay + "" +
                    StringScrambler.scramble("").intern() + isSignIn +  StringScrambler.scramble("").intern() +signTime + StringScrambler.scramble("").intern() +signModel + "";
        }
    }
}
