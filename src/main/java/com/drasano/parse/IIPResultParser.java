/*
 * parse turns the response body from a lookup URL into an IP string, and onError receives that
 * URL's failure.
 */
package com.drasano.parse;

/**
 * 从公网 IP 查询服务的响应中取出 IP
 */
public interface IIPResultParser {

    String parse(String url, String body);

    void onError(String url, Exception e);
}
