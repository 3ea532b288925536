/*
 * Static helpers that build the event upload request. buildPackage turns EventBeans into
 * EventRecordV2 entries inside a RequestPackageV2 and adds a map of common device and app
 * parameters. In test mode it then blanks configured keys. buildRequestEntity wraps that package
 * in a JceRequestEntity with hosts, mode and header. The other public methods normalize app keys,
 * event codes, event names and parameter values, or log parameter keys that match a pattern; most
 * share the printable-ASCII check. The two regex patterns are compiled once when the class loads
 * and are shared by every call.
 */
package com.tencent.beacon.event.counter;

import android.os.Build;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.core.log.LogManager;
import com.tencent.beacon.user.AppInfo;
import com.tencent.beacon.user.DeviceInfo2;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.user.SystemUtil;
import com.tencent.beacon.base.net.RequestType;
import com.tencent.beacon.base.net.call.JceRequestEntity;
import com.tencent.beacon.base.net.codec2.HostConfig;
import com.tencent.beacon.base.util.ErrorReporter;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil;
import com.tencent.beacon.config.BeaconConfig;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.open.EventType;
import com.tencent.beacon.module.BeaconModule;
import com.tencent.beacon.pack.EventRecordV2;
import com.tencent.beacon.pack.RequestPackageV2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 请求构建工具类
 * 负责构建上报请求数据
 * 
 */
public final class RequestBuilder2 {

    /**
     * Codes that match this pattern in full are skipped by reportInvalidKeys.
     */
    private static final Pattern ignoredCodePattern;
    /**
     * Parameter keys that match this pattern in full are listed as invalid by reportInvalidKeys.
     */
    private static final Pattern invalidKeyPattern;
    private static final Random random;

    static {
        // Compiled in the static initializer, so a malformed pattern would fail class
        // initialization rather than a single call.
        ignoredCodePattern = Pattern.compile(StringScrambler.scramble("").intern());
        invalidKeyPattern = Pattern.compile(StringScrambler.scramble(
                "").intern());
        random = new Random();
    }

    /**
     * 将EventType枚举转换为事件类型ID
     *
     * @param eventType 事件类型枚举
     * @return 事件类型ID
     */
    public static int toEventTypeId(EventType eventType) {
        // Switching on a null enum throws NullPointerException, so eventType must be non-null.
        switch (eventType) {
            case IMMEDIATE_MSF:
                return 3;
            case REALTIME:
            case DT_REALTIME:
                return 1;
            case IMMEDIATE:
                return 2;
            default:
                // Every other type, such as DT_NORMAL, falls to 0, which isEnabled treats as
                // disabled.
                return 0;
        }
    }

    /**
     * 构建请求体实体
     *
     * @param events  事件列表
     * @param singleMode 为true时mode为2，否则为1
     * @return JceRequestEntity对象
     */
    public static JceRequestEntity buildRequestEntity(
            List<EventBean> events,
            boolean singleMode) {
        // For example, singleMode true gives mode 2 and false gives mode 1.
        int httpMode = singleMode ? 2 : 1;

        // The package is built fresh on each call, so its common parameters reflect device state
        // at the moment of the request.
        RequestPackageV2 pkg = buildPackage(events);
        String appKey = ModuleManager.getInstance().getMainAppKey();

        // The primary host uses getDomain(false); the fallback uses getDomain(true) on port 8081.
        return JceRequestEntity.builder()
                .requestType(RequestType.EVENT)
                .mode(httpMode)
                .primaryHost(HostConfig.getDomain(false))
                .fallbackHost(HostConfig.getDomain(true), 8081)
                .appKey(appKey)
                .header(StringScrambler.scramble("").intern(),
                        StringScrambler.scramble("").intern())
                .body(pkg)
                .build();
    }

    /**
     * 构建单事件请求包
     *
     * @param event 事件实体
     * @return RequestPackageV2对象
     */
    public static RequestPackageV2 buildSinglePackage(EventBean event) {
        // A one-element list lets single events share buildPackage's conversion and test-mode
        // masking.
        List<EventBean> eventList = new ArrayList<EventBean>();
        eventList.add(event);
        return buildPackage(eventList);
    }

    /**
     * 构建请求包
     *
     * @param events 事件列表
     * @return RequestPackageV2对象
     */
    public static RequestPackageV2 buildPackage(List<EventBean> events) {
        RequestPackageV2 pkg = new RequestPackageV2();

        // 设置基本信息
        pkg.appVersion = SystemUtil.getAppVersion();
        pkg.common = buildCommonParams();

        // 转换事件列表
        ArrayList<EventRecordV2> records = new ArrayList<EventRecordV2>();
        // toEventRecord returns null for null beans and those are skipped, so pkg.events can be
        // shorter than the input list.
        for (EventBean bean : events) {
            EventRecordV2 record = toEventRecord(bean);
            if (record != null) {
                records.add(record);
            }
        }
        pkg.events = records;

        // 设置设备信息
        ModuleManager mgr = ModuleManager.getInstance();
        pkg.mainAppKey = mgr.getMainAppKey();
        pkg.model = AppInfo.getInstance().getModel();
        pkg.osVersion = DeviceInfo2.getInstance().getOsVersion();
        pkg.packageName = SystemUtil.getPackageName();
        pkg.platformId = mgr.getPlatformId();
        pkg.sdkId = mgr.getSdkId();
        pkg.sdkVersion = mgr.getSdkVersion();
        pkg.reserved = "";

        // 按配置清空指定字段
        if (BeaconConfig.getInstance().isTestMode()) {
            maskSensitiveFields(pkg);
        }

        return pkg;
    }

    /**
     * 规范化AppKey
     *
     * @param appKey 原始AppKey
     * @return 规范化后的AppKey
     */
    public static String normalizeAppKey(String appKey) {
        String result = StringScrambler.scramble("").intern();
        
        // Null or whitespace-only keys return the scrambled default without logging.
        if (appKey == null || appKey.trim().length() == 0) {
            return result;
        }
        
        // 检查是否为可见ASCII字符（32-126）
        if (!isPrintableAscii(appKey.trim())) {
            LogUtil.error(StringScrambler.scramble("").intern() + appKey);
        } else {
            String trimmed = appKey.trim();
            // 限制长度不超过16字符
            if (trimmed.length() > 16) {
                trimmed = trimmed.substring(0, 16);
            }
            result = trimmed;
        }
        
        return result;
    }

    /**
     * 构建公共参数
     *
     * @return 公共参数Map
     */
    private static Map<String, String> buildCommonParams() {
        // A new map is created on every call, so masking in buildPackage never touches shared
        // state.
        Map<String, String> params = new HashMap<String, String>();

        DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
        ModuleManager mgr = ModuleManager.getInstance();

        // 设备信息
        params.put(StringScrambler.scramble("").intern(), "" + deviceInfo.getDeviceInfoText());
        params.put(StringScrambler.scramble("").intern(), SystemUtil.getCarrier(mgr.getContext()));
        params.put(StringScrambler.scramble("").intern(), SystemUtil.getCountryCode());
        params.put(StringScrambler.scramble("").intern(), deviceInfo.resolveApnName(mgr.getContext()));

        // 屏幕信息
        params.put(StringScrambler.scramble("").intern(), String.valueOf(deviceInfo.getDensityDpi()));
        // 是否模拟器
        params.put(StringScrambler.scramble("").intern(),
            deviceInfo.isEmulator()
                ? StringScrambler.scramble("").intern()
                : StringScrambler.scramble("").intern());
        // 系统语言
        params.put(StringScrambler.scramble("").intern(), deviceInfo.getLanguage2());
        // 屏幕分辨率
        params.put(StringScrambler.scramble("").intern(), deviceInfo.getScreenResolution());
        params.put(StringScrambler.scramble("").intern(), deviceInfo.getReflectValue());
        // 品牌
        params.put(StringScrambler.scramble("").intern(), Build.BRAND);
        // GUID
        params.put(StringScrambler.scramble("").intern(), deviceInfo.getGuid());

        AppInfo appInfo = AppInfo.getInstance();
        // 机型
        if (!TextUtils.isEmpty(appInfo.getModel())) {
            params.put(StringScrambler.scramble("").intern(), appInfo.getModel());
        }

        if (!TextUtils.isEmpty(appInfo.getBuildNumber())) {
            params.put(StringScrambler.scramble("").intern(), "" + appInfo.getBuildNumber());
        }

        // 渠道号
        if (!TextUtils.isEmpty(appInfo.getChannel())) {
            params.put(StringScrambler.scramble("").intern(), appInfo.getChannel());
        }

        // 应用名称
        if (!TextUtils.isEmpty(appInfo.getAppName())) {
            params.put(StringScrambler.scramble("").intern(), appInfo.getAppName());
        }

        // 包名
        if (!TextUtils.isEmpty(appInfo.getPackageName())) {
            params.put(StringScrambler.scramble("").intern(),
                appInfo.getPackageName());
        }

        // 可用存储空间
        if (!TextUtils.isEmpty(appInfo.getAvailableStorage())) {
            params.put(StringScrambler.scramble("").intern(), appInfo.getAvailableStorage());
        }

        // 总存储空间
        if (!TextUtils.isEmpty(appInfo.getTotalStorage())) {
            params.put(StringScrambler.scramble("").intern(), appInfo.getTotalStorage());
        }

        if (!TextUtils.isEmpty(appInfo.getCpuModel())) {
            params.put(StringScrambler.scramble("").intern(), appInfo.getCpuModel());
        }
        return params;
    }

    /**
     * 将配置中列出的公共参数和事件参数置为空串
     * 
     * @param pkg 待处理的请求包
     */
    private static void maskSensitiveFields(RequestPackageV2 pkg) {
        // Each key in the allow list is set to "" in the common map, which adds the key if it was
        // not already there.
        Set<String> whiteList = BeaconConfig.getInstance().getAllowList();
        if (whiteList != null && !whiteList.isEmpty()) {
            for (String key : whiteList) {
                pkg.common.put(key, "");
            }
        }
        
        Set<String> blockList = BeaconConfig.getInstance().getBlockList();
        if (blockList != null && !blockList.isEmpty()) {
            for (EventRecordV2 record : pkg.events) {
                // Only values of keys that are already present are replaced, so the key set being
                // iterated keeps its structure.
                for (String key : record.mapValue.keySet()) {
                    if (blockList.contains(key)) {
                        record.mapValue.put(key, "");
                    }
                }
            }
        }
    }

    /**
     * 上报无效的参数Key
     *
     * @param code 事件code
     * @param params 请求参数
     */
    public static void reportInvalidKeys(String code, Map<String, String> params) {
        // Nothing is checked unless EditorUtil.checkLevel(1) passes.
        if (!EditorUtil.checkLevel(1)) {
            return;
        } else if (ignoredCodePattern.matcher(code).matches()) {
            return;
        } else {
            StringBuilder sb = new StringBuilder();
            for (String key : params.keySet()) {
                // matches() requires the whole key to fit the pattern, not just a substring.
                if (invalidKeyPattern.matcher(key).matches()) {
                    sb.append(key).append(StringScrambler.scramble("").intern());
                }
            }

            // A log line is written only when at least one key matched; it goes to both the debug
            // log and LogManager.
            if (sb.length() != 0) {
                String logMsg = String.format(StringScrambler.scramble("").intern(), code, sb.toString());
                LogUtil.debug(logMsg, new Object[0]);
                LogManager.getInstance().write(StringScrambler.scramble("").intern(), logMsg);
            }
        }
    }

    /**
     * 判断值是否非0
     * 
     * @param eventTypeId 事件类型ID
     * @return 不为0时返回true
     */
    public static boolean isEnabled(int eventTypeId) {
        return eventTypeId != 0;
    }

    /**
     * 将EventBean转换为EventRecordV2
     * 
     * @param eventBean 事件实体
     * @return EventRecordV2对象，如果输入为null则返回null
     */
    private static EventRecordV2 toEventRecord(EventBean eventBean) {
        // A null here makes buildPackage skip the entry rather than fail.
        if (eventBean == null) {
            return null;
        }

        EventRecordV2 record = new EventRecordV2();
        record.appKey = eventBean.getAppKey();
        // APN and source IP default to "" when null; the other fields are copied as they are.
        record.apn = eventBean.getApn() != null ? eventBean.getApn() : "";
        record.srcIp = eventBean.getSrcIp() != null ? eventBean.getSrcIp() : "";
        record.eventCode = eventBean.getEventCode();
        record.valueType = eventBean.getValueType();
        record.mapValue = eventBean.getEventValue();
        record.byteValue = eventBean.getByteValue();
        record.eventTime = eventBean.getEventTime();
        record.eventResult = eventBean.getEventResult();
        record.eventType = eventBean.getEventType();
        record.reserved = eventBean.getReserved();

        return record;
    }

    /**
     * 规范化事件code
     * 将分隔符"|"替换为"_"，移除首尾空格
     * 
     * @param code 原始事件code
     * @return 规范化后的事件code，无效时返回空串
     */
    public static String normalizeEventCode(String code) {
        String tag = StringScrambler.scramble("").intern();
        String result = "";

        // A null or empty code returns "", and reports an error only while ErrorReporter.enabled
        // is set.
        if (TextUtils.isEmpty(code)) {
            // code为空时上报错误
            if (ErrorReporter.enabled.get()) {
                String message = StringScrambler.scramble("").intern();
                LogManager.getInstance().write(tag, message);
                ErrorReporter.report(message);
            }
        } else {
            // 将"|"替换为"_"，并去除首尾空格
            String processed = code.replace('|', '_').trim();

            // 检查是否为可见ASCII字符（32-126）
            if (!isPrintableAscii(processed)) {
                String paramName = code + StringScrambler.scramble(
                    "").intern();
                LogManager.getInstance().write(tag, paramName);
                ErrorReporter.report(paramName);
            } else {
                // 限制长度不超过128字符
                if (processed.length() > 128) {
                    String paramName = code + StringScrambler.scramble(
                        "").intern();
                    LogManager.getInstance().write(tag, paramName);
                    ErrorReporter.report(paramName);
                    processed = processed.substring(0, 128);
                }

                // A code made only of spaces trims to "", which passes the printable check and so
                // comes back as "".
                result = processed;
            }
        }

        return result;
    }

    /**
     * 将null转换为空字符串
     * 
     * @param value 原始字符串
     * @return 非null的字符串
     */
    public static String emptyIfNull(String value) {
        // Both null and "" give "", so the result is never null.
        if (value != null && value.length() != 0) {
            return value;
        } else {
            return "";
        }
    }

    /**
     * 规范化参数值
     * 如果为null或空，返回默认标记字符串
     * 限制长度不超过50字符
     * 
     * @param value 原始参数值
     * @return 规范化后的参数值
     */
    public static String normalizeParamValue(String value) {
        String result;
        if (value != null && value.length() != 0) {
            // 限制长度不超过50字符
            if (value.length() > 50) {
                value = value.substring(0, 50);
            }
            result = value;
        } else {
            // 空值标记
            result = StringScrambler.scramble("").intern();
        }
        return result;
    }

    /**
     * 规范化事件名称
     * 将分隔符"|"替换为"_"，移除首尾空格
     * 
     * @param name 原始事件名称
     * @return 规范化后的事件名称
     */
    public static String normalizeEventName(String name) {
        // The scrambled default is returned for null, empty or non-printable names.
        String result = StringScrambler.scramble("").intern();

        if (name != null && name.length() != 0) {
            // 将"|"替换为"_"，并去除首尾空格
            String processed = name.replace('|', '_').trim();

            // 检查是否为可见ASCII字符（32-126）
            if (!isPrintableAscii(processed)) {
                String paramName = StringScrambler.scramble("").intern() + name;
                LogUtil.error(paramName);
            } else {
                // 长度小于5个字符时记录错误
                if (processed.length() < 5) {
                    String paramName = StringScrambler.scramble("").intern();
                    LogUtil.errorFormat(paramName, new Object[0]);
                }

                // 限制长度不超过128字符
                if (processed.length() > 128) {
                    processed = processed.substring(0, 128);
                }

                result = processed;
            }
        }

        return result;
    }

    /**
     * 实例化模块
     * 
     * @param className 模块类名
     * @return BeaconModule实例
     * @throws Exception 实例化异常
     */
    public static BeaconModule instantiateModule(String className) throws Exception {
        // The class needs an accessible no-argument constructor, and it must be a BeaconModule or
        // the cast throws ClassCastException. Lookup and construction errors propagate to the
        // caller.
        Class<?> clazz = Class.forName(className);
        BeaconModule module = (BeaconModule) clazz.newInstance();
        return module;
    }

    /**
     * 检查字符串是否只包含可见ASCII字符（32-126）
     * 
     * @param str 待检查的字符串
     * @return true表示所有字符都是可见ASCII字符
     */
    private static boolean isPrintableAscii(String str) {
        int i = str.length();
        boolean result = true;
        
        // Scans every character from the end; an empty string leaves result true.
        while (--i >= 0) {
            char c = str.charAt(i);
            // ASCII范围：32（空格）到126（~）
            if (c < 32 || c >= 127) {
                result = false;
            }
        }
        
        return result;
    }

}
