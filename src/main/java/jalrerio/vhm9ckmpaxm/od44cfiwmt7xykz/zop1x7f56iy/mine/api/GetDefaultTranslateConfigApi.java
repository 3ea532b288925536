/*
 * Request for the user's default translation configuration. setUserUid fills the only field and
 * returns this, getApi takes its path from StringScrambler rather than from ApiPath, and the body
 * is JSON.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import apkmanager.stringen.v1.StringScrambler;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;

/**
 * 获取默认随身翻配置
 */
public class GetDefaultTranslateConfigApi implements IRequestApi, IRequestType {
    /** 用户uid */
    private String userUid;

    public GetDefaultTranslateConfigApi setUserUid(String userUid) {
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
}
