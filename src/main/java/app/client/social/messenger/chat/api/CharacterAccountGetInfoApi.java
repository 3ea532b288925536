/*
 * Builds the request for a character account's info: the caller sets the user uid through a
 * chained setter, the class supplies the endpoint and a JSON body type, and the nested Response
 * holds the returned fields.
 */
package app.client.social.messenger.chat.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class CharacterAccountGetInfoApi implements IRequestApi, IRequestType {


    private String userUid;

    /**
     * Returns this, so the call can be chained onto the constructor.
     */
    public CharacterAccountGetInfoApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return StringScrambler.scramble("").intern();
    }


    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class Response{
        @Override
        public String toString() {
            // Joins the label strings and the fields in declaration order; a null field prints as
            // the word null.
            return StringScrambler.scramble("").intern()+id+ StringScrambler.scramble("").intern()+username+StringScrambler.scramble("").intern()+grade+StringScrambler.scramble("").intern()+term_used+StringScrambler.scramble("").intern()+term+"";
        }

        private String id;
        private String username; //用户名
        private String grade;
        private String term_used; // 该账号的使用时间
        private String term;

    }
}
