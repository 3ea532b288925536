/*
 * Row object for one filter word: its numeric id, filter and scene types, status, update time as
 * text, and the server value. ISensitiveWordManager stores and reads lists of these per country,
 * and server holds that country.
 */
package com.alneno.jimsdk.db.entity;

import androidx.annotation.Keep;

/** A sensitive word of the text filter (WCDB table binding: {@link DBSensitiveWordEntity}). */
@Keep
public class SensitiveWordEntity {

    /**
     * Primitive fields default to 0 with the empty constructor, so an unset type cannot be told
     * apart from type 0.
     */
    long id;
    int filterType;
    int sceneType;
    int status;
    String updateTime;
    String wordText;
    /**
     * The country key that ISensitiveWordManager works by.
     */
    String server;

    public SensitiveWordEntity() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getFilterType() {
        return filterType;
    }

    public void setFilterType(int filterType) {
        this.filterType = filterType;
    }

    public int getSceneType() {
        return sceneType;
    }

    public void setSceneType(int sceneType) {
        this.sceneType = sceneType;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getWordText() {
        return wordText;
    }

    public void setWordText(String wordText) {
        this.wordText = wordText;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
