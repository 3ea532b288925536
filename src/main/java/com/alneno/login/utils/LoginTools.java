/*
 * Checks whether a server-side login method permits a given login type, using the numeric codes
 * listed in the class comment. The class has only static members and cannot be instantiated.
 */
package com.alneno.login.utils;

/**
 * 登录方式校验: the server's login method (boot config) names which login types it allows.
 * loginMethod: 1 账号, 2 邮箱, 3 手机, 4 手机+邮箱, 5 手机+账号, 6 邮箱+账号, 7 全部.
 * loginType: 1 账号, 2 邮箱, 3 手机.
 */
public final class LoginTools {

    private LoginTools() {
    }

    /**
     * Each case lists the methods that include that type. For example, loginMethod 5 allows type 1
     * and type 3 but rejects type 2. Any loginType other than 1, 2 or 3 returns false whatever the
     * method is.
     */
    public static boolean isLoginMethodAllowed(int loginMethod, int loginType) {
        switch (loginType) {
            case 1:
                return loginMethod == 1 || loginMethod == 5 || loginMethod == 6 || loginMethod == 7;
            case 2:
                return loginMethod == 2 || loginMethod == 4 || loginMethod == 6 || loginMethod == 7;
            case 3:
                return loginMethod == 3 || loginMethod == 4 || loginMethod == 5 || loginMethod == 7;
            default:
                return false;
        }
    }
}
