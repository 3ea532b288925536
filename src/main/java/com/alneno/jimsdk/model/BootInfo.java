/*
 * Serializable holder for startup results: storage and HTTP configuration entities, a TCP address,
 * a list of TCP address strings, the IM server list and an id-exists flag. Each is filled through
 * a plain setter and read back through a getter.
 */
package com.alneno.jimsdk.model;

import apkmanager.stringen.v1.StringScrambler;

import com.dradario.network.entity.IMServerListEntity;
import com.dradario.network.entity.RaceHttpResultEntity;
import com.dradario.network.entity.RaceOssResultEntity;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization also writes the entity and list fields, so their runtime objects must be
 * serializable for a BootInfo to be written out.
 */
public class BootInfo implements Serializable {


    private RaceOssResultEntity mOssInfo;
    private RaceHttpResultEntity mConfigInfo;
    private String mTcpAddress;
    private List<String> mTcpList;
    private IMServerListEntity mIMServerListEntity;
    /**
     * Stays false until setIdExist is called.
     */
    private boolean idExist;

    public RaceHttpResultEntity getConfigInfo() {
        return mConfigInfo;
    }

    public IMServerListEntity getIMServerListEntity() {
        return mIMServerListEntity;
    }

    public RaceOssResultEntity getOssInfo() {
        return mOssInfo;
    }

    public String getTcpAddress() {
        return mTcpAddress;
    }

    public List<String> getTcpList() {
        return mTcpList;
    }

    public boolean isIdExist() {
        return idExist;
    }

    public void setConfigInfo(RaceHttpResultEntity configInfo) {
        mConfigInfo = configInfo;
    }

    public void setIMServerListEntity(IMServerListEntity IMServerListEntity) {
        mIMServerListEntity = IMServerListEntity;
    }

    public void setIdExist(boolean idExist) {
        this.idExist = idExist;
    }

    public void setOssInfo(RaceOssResultEntity ossInfo) {
        mOssInfo = ossInfo;
    }

    public void setTcpAddress(String tcpAddress) {
        mTcpAddress = tcpAddress;
    }

    public void setTcpList(List<String> tcpList) {
        mTcpList = tcpList;
    }

    @Override
    public String toString() {
        // Puts a fixed label before each field, in declaration order. Null fields print as the
        // text null, and the entities contribute their own toString output.
        return StringScrambler.scramble("").intern() + mOssInfo
                + StringScrambler.scramble("").intern() + mConfigInfo
                + StringScrambler.scramble("").intern() + mTcpAddress + ""
                + StringScrambler.scramble("").intern() + mTcpList
                + StringScrambler.scramble("").intern() + mIMServerListEntity
                + StringScrambler.scramble("").intern() + idExist + "";
    }
}
