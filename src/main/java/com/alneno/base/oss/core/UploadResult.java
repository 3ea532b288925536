/*
 * Holds the address of an uploaded file; url stays null until setUrl is called.
 */
package com.alneno.base.oss.core;

import java.io.Serializable;

/**
 * 上传结果：文件的访问地址
 */
public class UploadResult implements Serializable {

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
