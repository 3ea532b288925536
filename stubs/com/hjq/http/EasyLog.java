// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http;

import com.hjq.http.request.HttpRequest;

/** Writes request logs through the configured log strategy when logging is on. */
public final class EasyLog {

    private EasyLog() {
    }

    private static boolean isEnabled() {
        try {
            return EasyConfig.getInstance().isLogEnabled();
        } catch (IllegalStateException e) {
            return false;
        }
    }

    public static void printLog(HttpRequest httpRequest, String log) {
        if (log == null || !isEnabled()) {
            return;
        }
        EasyConfig config = EasyConfig.getInstance();
        config.getLogStrategy().e(log, config.getLogTag());
    }

    /** logs a JSON text (pretty-printed when it parses) */
    public static void printJson(HttpRequest httpRequest, String json) {
        if (json == null || !isEnabled()) {
            return;
        }
        String text = json;
        try {
            String trimmed = json.trim();
            if (trimmed.startsWith("{")) {
                text = new org.json.JSONObject(trimmed).toString(2);
            } else if (trimmed.startsWith("[")) {
                text = new org.json.JSONArray(trimmed).toString(2);
            }
        } catch (org.json.JSONException ignored) {
            // not JSON: logged as it is
        }
        printLog(httpRequest, text);
    }
}
