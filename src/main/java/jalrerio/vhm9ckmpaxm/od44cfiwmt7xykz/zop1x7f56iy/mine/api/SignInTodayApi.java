/*
 * Request that submits today's sign-in, sending only userUid as JSON to ApiPath.signInToday; it
 * defines no response type of its own.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class SignInTodayApi implements  IRequestApi, IRequestType {
    private String userUid;

    @Override
    public String getApi() {
        return ApiPath.signInToday;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public SignInTodayApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }
}
