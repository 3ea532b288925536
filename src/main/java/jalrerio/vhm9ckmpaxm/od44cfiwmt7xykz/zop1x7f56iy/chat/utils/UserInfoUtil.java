/*
 * Reads the current user id from the SDK's configuration manager on each call.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.utils;

import com.alneno.jimsdk.jetim.JIMSdk;

public class UserInfoUtil {

    //Current user id
    public static String getUserId() {        return JIMSdk.getInstance().getConfigManager().getUserId();    }

}
