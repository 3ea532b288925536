/*
 * Asks ApiPath.characterAccountGetInfo, with a JSON body, for translate-account details of the
 * user set through setUserUid. The nested Response holds id, username, grade, term_used and term
 * for the reply, and its toString joins them into one line.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class CharacterAccountGetInfoApi implements IRequestApi, IRequestType {

    private String userUid;

    public CharacterAccountGetInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return ApiPath.characterAccountGetInfo;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Response {

        private String id;

        private String username;

        private String grade;

        private String term_used;

        private String term;

        @Override
        public String toString() {
            // Each field is prefixed by its own scrambled label, and a null field prints as the
            // text null instead of failing.
            return StringScrambler.scramble("").intern() + id + "" +
                    StringScrambler.scramble("").intern() + username + "" +
                    StringScrambler.scramble("").intern() + grade + "" +
                    StringScrambler.scramble("").intern() + term_used + "" +
                    StringScrambler.scramble("").intern() + term + "";
        }
    }
}
