/*
 * Request object that sets whether the user's offline status is shown; it is sent as JSON to the
 * path held in ApiPath.setShowOffLineStatus.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

public class ShowOffLineStatusApi implements IRequestApi, IRequestType {

    private String userUid;
    /**
     * This is a primitive int, so if it is never set it goes out as 0 rather than being absent.
     */
    private int showOfflineStatus;

    @Override
    public String getApi() {
        return ApiPath.setShowOffLineStatus;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }

    public ShowOffLineStatusApi setUserUid(String userUid) {
        this.userUid = userUid;
        return this;
    }

    public ShowOffLineStatusApi setShowOfflineStatus(int showOfflineStatus) {
        this.showOfflineStatus = showOfflineStatus;
        return this;
    }
}
