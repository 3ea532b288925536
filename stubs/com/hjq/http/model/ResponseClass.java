// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.model;

/** Carries the answer type of a blocking request: {@code new ResponseClass<Bean>() {}}. */
public class ResponseClass<T> {
}
