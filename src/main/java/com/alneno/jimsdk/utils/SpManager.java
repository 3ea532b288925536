/*
 * Keeps one shared instance that reads settings from the SPUtil preferences store: a base URL, an
 * enterprise id, a direct-connect flag, and boot and login info stored as JSON. Login info is the
 * only value it writes. Every key comes from a StringScrambler.scramble call and is interned
 * before use.
 */
package com.alneno.jimsdk.utils;

import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtil;
import com.hjq.gson.factory.GsonFactory;
import com.alneno.jimsdk.http.model.LoginModel;
import com.alneno.jimsdk.model.BootInfo;

public class SpManager {

    public static final String KEY_ID_HOST = "enterpriseId";
    public static final String KEY_DIRECT_CONNECT = "isDirectConnect";//是否直连智控
    public static final String KEY_LOGIN_INFO = "loginInfo";//智控登录返回的信息

    public static final String KEY_BOOT_INFO = "bootInfo";
    private static final String KEY_BASEURL ="baseUrl";

    private SpManager() {

    }

    /**
     * The nested Holder class is initialized on the first call, so the instance is created lazily
     * and only once.
     */
    public static SpManager getInstance() {
        return Holder.INSTANCE;
    }

    public String getBaseUrl(){
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
    }

    public String getEnterpriseId(){
        return SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
    }

    public BootInfo getBootInfo(){
        String bootInfo = SPUtil.getInstance().getString(StringScrambler.scramble("").intern());
        // Unlike getLoginInfo, the stored string goes to Gson unchecked.
        return GsonFactory.getSingletonGson().fromJson(bootInfo, BootInfo.class);
    }

    //获取智控登录信息
    public LoginModel getLoginInfo(){
        // A missing entry reads as "", which the check below turns into null.
        String loginJson = SPUtil.getInstance().getString(StringScrambler.scramble("").intern(),"");
        if (!TextUtils.isEmpty(loginJson))
            return GsonUtils.fromJson(loginJson,LoginModel.class);
        return null;
    }

    public boolean isDirectConnect(){
        // Returns false when nothing has been stored.
        return SPUtil.getInstance().getBoolean(StringScrambler.scramble("").intern(), false);
    }

    //保存登录信息
    public void saveLoginInfo(LoginModel model){
        // A null model is ignored, so the previously saved login info stays.
        if (model != null){
            String loginJson = GsonUtils.toJson(model);
            SPUtil.getInstance().put(StringScrambler.scramble("").intern(),loginJson,true);
        }
    }



    public static class Holder {
        public static final SpManager INSTANCE = new SpManager();
    }

}
