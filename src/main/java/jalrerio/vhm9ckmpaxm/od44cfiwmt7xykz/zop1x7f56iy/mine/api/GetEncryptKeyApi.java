/*
 * Requests an encryption key from the path in the shared Api.getEncryptKey constant, with a JSON
 * body and no fields of its own. The nested Response has one field for the returned key.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api;

import com.hjq.http.config.IRequestApi;
import com.hjq.http.config.IRequestType;
import com.hjq.http.model.BodyType;
import com.alneno.base.http.api.Api;

public class GetEncryptKeyApi implements IRequestApi, IRequestType {

    @Override
    public String getApi() {
        return Api.getEncryptKey;
    }

    @Override
    public BodyType getBodyType() {
        return BodyType.JSON;
    }


    public static class Response {
        private String encryptKey;

    }
}
