/*
 * Resolves an IRequestClient's OkHttpClient from the EasyConfig singleton; the passed client is
 * unused, so the result depends only on what EasyConfig holds at the call.
 */
package unnamed;

import com.hjq.http.EasyConfig;
import com.hjq.http.config.IRequestClient;

import okhttp3.OkHttpClient;

public abstract class RequestClientDefaults {
    // IRequestClient's default: the client of the current EasyConfig.
    public static OkHttpClient getOkHttpClient(IRequestClient requestClient) {
        return EasyConfig.getInstance().getClient();
    }
}
