// Stand-in for EasyHttp (com.hjq.http, JitPack only, not served): written from the calls in src/main/java.
package com.hjq.http.exception;

/** A downloaded file whose MD5 is not the expected one. */
public class FileMD5Exception extends HttpException {

    private final String mMd5;

    public FileMD5Exception(String message, String md5) {
        super(message);
        mMd5 = md5;
    }
}
