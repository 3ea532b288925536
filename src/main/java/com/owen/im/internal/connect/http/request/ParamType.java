/*
 * The two encodings a request's parameters can use.
 */
package com.owen.im.internal.connect.http.request;

/** How the parameters of a {@link RequestParams} are sent: as a JSON body or as a form. */
public enum ParamType {
    /**
     * The default of RequestParams, and the value recycle resets to.
     */
    JSON,
    FORM
}
