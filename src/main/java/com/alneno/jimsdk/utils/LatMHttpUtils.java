/*
 * Holds a tenant code read lazily from a JSON string in shared preferences, and passes it to LatM
 * for request values, request signatures and response fields. signText and decryptJsonField call
 * loadTenantCode first, and it reads preferences only while the cached code is empty. Once a code
 * is found it stays until clearTenantCode resets it. decryptJsonField replaces one field of a
 * response JSON with what LatM returns, and gives back the original text when anything fails.
 */
package com.alneno.jimsdk.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.SPUtil;
import com.blankj.utilcode.util.Utils;
import com.doo.lat.LatM;
import com.drasano.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

public class LatMHttpUtils {
    private static LatMHttpUtils mInstance;
    /**
     * Static, so every caller shares it. An empty value means it has not been loaded yet.
     */
    private static String tenantCode = "";

    public static LatMHttpUtils getInstance(){
        if (mInstance == null){
            synchronized (LatMHttpUtils.class){
                if (mInstance == null){
                    mInstance = new LatMHttpUtils();
                }
            }
        }
        return mInstance;
    }

    // 加载 tennant code
    public static void loadTenantCode() {
        String myCode = StringScrambler.scramble("").intern();
        // Once the code is non-empty, preferences are not read again. A missing key, bad JSON or a
        // missing nested object is ignored and leaves the code empty, so the next call tries
        // again.
        if (TextUtils.isEmpty(tenantCode)) {
            String deviceUuidJson = SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
            if (!TextUtils.isEmpty(deviceUuidJson)) {
                try {
                    JSONObject jsonObject = new JSONObject(deviceUuidJson);
                    JSONObject httpMap = jsonObject.getJSONObject(StringScrambler.scramble("").intern());
                    if (httpMap.has(myCode)) {
                        tenantCode = httpMap.getString(myCode);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    // 请求参数加密
    public String encryptValue(String data) {
        // Uses whatever code is cached and does not call loadTenantCode. It sees an empty code
        // until signText or decryptJsonField has loaded one.
        return LatM.getInstance().dos(Utils.getApp(), TextUtils.isEmpty(tenantCode) ? "" : tenantCode,
                data);
    }


    // http 请求加签
    public String signText(String uri, long currentTime) {
        // Three fixed substrings are removed from the uri before it is used as the signed path.
        String purl = uri.replace(StringScrambler.scramble("").intern(), "")
                .replace(StringScrambler.scramble("").intern(), "")
                .replace(StringScrambler.scramble("").intern(), "");
        loadTenantCode();

        // One branch signs with two fixed strings. The other signs the trimmed path with the
        // cached tenant code. Both pass currentTime.
        if (purl.contains(""))
            return LatM.getInstance().isv(Utils.getApp(), StringScrambler.scramble("").intern(),
                    StringScrambler.scramble("").intern(), currentTime);
        else
            return LatM.getInstance().isv(Utils.getApp(), !TextUtils.isEmpty(tenantCode) ? tenantCode : "",
                    purl, currentTime);
    }

    // http 返回, 对字段进行解密
    public String decryptJsonField(String uri, String json) {

        String keyData = StringScrambler.scramble("").intern();
        loadTenantCode();

        String pkey;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optString returns "" when the field is absent, so such responses come back
            // unchanged.
            pkey = jsonObject.optString(keyData, "");
            String decryptedString = "";

            if (!TextUtils.isEmpty(pkey)) {

                // Only a field holding a string is processed. A field that already holds an object
                // or array is left as it is.
                if (jsonObject.opt(keyData) instanceof String) {
                    // 解密
                    if (uri.contains(StringScrambler.scramble("").intern()))
                        decryptedString = LatM.getInstance().dis(Utils.getApp(), pkey);
                    else {
                        decryptedString = LatM.getInstance().dos(Utils.getApp(), tenantCode, pkey);
                    }

                    // An empty result leaves json as it was, so the caller gets the original body.
                    if (!TextUtils.isEmpty(decryptedString)) {
                        // The result is parsed as an object or an array when its prefix matches,
                        // and stored as a plain string otherwise. A parse error jumps to the
                        // catch, and json is returned unchanged.
                        if (decryptedString.startsWith(StringScrambler.scramble("").intern())) {
                            JSONObject decryptedJson = new JSONObject(decryptedString);
                            jsonObject.put(keyData, decryptedJson);
                        } else if (decryptedString.startsWith(StringScrambler.scramble("").intern())){
                            JSONArray jsonArray = new JSONArray(decryptedString);
                            jsonObject.put(keyData, jsonArray);
                        }else{
                            jsonObject.put(keyData, decryptedString);
                        }
                        json = jsonObject.toString();
                    }
                }
            }
        } catch (Exception e) {
            // The error is only logged. json still holds its last assigned value.
            Logger.logInfo(StringScrambler.scramble("").intern() + e.getMessage());
        }
        return json;
    }

    /**
     * The next signText or decryptJsonField call reads the code from preferences again.
     */
    public void clearTenantCode(){
        tenantCode = "";
    }
}
