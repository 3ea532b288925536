/*
 * Request checking a user's password together with an encryption key, sent with a JSON body to
 * Api.weakPasswordCheck. WeakPasswordCheckResult holds the reply: a weak flag, a type string and a
 * role config map, from which isForcedPasswordReset reads one entry.
 */
package com.alneno.base.http.api;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

import java.io.Serializable;
import java.util.HashMap;

/**
 * 描述：密码检测接口
 */
public class CheckWeakPassApi implements IRequestType, IRequestApi {

    private String userUid;
    private String password;
    private String encryptKey;

    /**
     * Setters return this for chaining. The password is stored exactly as given, and nothing in
     * this class transforms it.
     */
    public CheckWeakPassApi setEncryptKey(String encryptKey) {
        this.encryptKey = encryptKey;
        return this;
    }

    public CheckWeakPassApi setPassword(String password) {
        this.password = password;
        return this;
    }

    public CheckWeakPassApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    @Override
    public String getApi() {
        return Api.weakPasswordCheck;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public static class WeakPasswordCheckResult implements Serializable {

        public static final String TYPE_PASSWORD_EQ_ACCOUNT = "";

        public static final String TYPE_WEAK_PASSWORD = "";

        private boolean isWeakPassword;

        private String type;

        private HashMap<String, Object> roleConfigMap;

        public String getType() {
            return type;
        }

        /**
         * Looks up one key in roleConfigMap and uses a default string when the entry is missing or
         * null. It then compares the result with a third string. roleConfigMap must be non-null
         * here, or the lookup throws.
         */
        public boolean isForcedPasswordReset() {
            String string1 = StringScrambler.scramble("").intern();
            String s2 = roleConfigMap.get(string1) == null ? StringScrambler.scramble("").intern()
                    : roleConfigMap.get(string1).toString();
            return StringScrambler.scramble("").intern().equals(s2);
        }

        public boolean isWeakPassword() {
            return isWeakPassword;
        }

        @NonNull
        @Override
        public String toString() {
            // Joins labels with the weak flag, the type and the map; the map prints through
            // HashMap's own toString.
            return StringScrambler.scramble("").intern()
                    + isWeakPassword + StringScrambler.scramble("").intern() + type
                    + "" + StringScrambler.scramble("").intern() + roleConfigMap + "";
        }
    }
}
