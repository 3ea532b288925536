/*
 * Builds a LoganExtInfo holding a license id and a direct-connect flag and installs it as the
 * extra info on LoganHelper's config. The values come either from stored enterprise data or from
 * the caller.
 */
package com.alneno.jimsdk.http;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.drasano.LoganHelper;
import com.alneno.jimsdk.utils.SpManager;

public class LoganExtInfoUtil {


    private static final String TAG = "";

    /**
     * Takes the stored enterprise id; when it is empty, a fixed default id is used and the
     * direct-connect flag stays false. Any exception is dropped without logging, so a failure
     * before setExtInfo leaves the previous info in place.
     */
    public static void reportLicenseInfo() {
        try {
            LoganExtInfo loganExtInfo = new LoganExtInfo();
            loganExtInfo.setLicenseId(SpManager.getInstance().getEnterpriseId());
            if (TextUtils.isEmpty(loganExtInfo.getLicenseId())) {
                loganExtInfo.setLicenseId(StringScrambler.scramble("").intern());
            } else {
                loganExtInfo.setDirectConnect(SpManager.getInstance().isDirectConnect());
            }
            LoganHelper.getInstance().getConfig().setExtInfo(loganExtInfo);
        } catch (Exception e) {

        }
    }

    public static void reportInfo(String licenseId, boolean isDirectConnect) {
        LoganExtInfo extInfo = new LoganExtInfo();
        extInfo.setLicenseId(licenseId);
        extInfo.setDirectConnect(isDirectConnect);
        LoganHelper.getInstance().getConfig().setExtInfo(extInfo);
    }

    /** 按当前保存的企业信息刷新日志扩展信息，与 reportLicenseInfo 相同 */
    public static void refreshExtInfo() {
        reportLicenseInfo();
    }

    /** 记录当前服务地址及是否直连，与 reportInfo 相同 */
    public static void saveServerAddress(String serverAddress, boolean isDirectConnect) {
        reportInfo(serverAddress, isDirectConnect);
    }

    public static class LoganExtInfo {

        private String licenseId;
        private boolean isDirectConnect;

        public String getLicenseId() {
            return licenseId;
        }

        public void setLicenseId(String licenseId) {
            this.licenseId = licenseId;
        }

        public void setDirectConnect(boolean directConnect) {
            isDirectConnect = directConnect;
        }

        @Override
        public String toString() {
            // Joins both fields with fixed labels, and the logger can use the result as the text
            // form of the info.
            return StringScrambler.scramble("").intern() + licenseId + "" + StringScrambler.scramble("").intern() + isDirectConnect + "";
        }
    }
}
