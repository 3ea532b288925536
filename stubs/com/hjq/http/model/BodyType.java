// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.model;

/** How a request's parameters are sent. */
public enum BodyType {
    /** form fields (query parameters for GET) */
    FORM,
    /** one JSON object */
    JSON
}
