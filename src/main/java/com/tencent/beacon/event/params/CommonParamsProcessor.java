/*
 * An event processor that stamps common identity, network, version, timing and sequence parameters
 * onto each event's parameter map before the event moves on. Registering with the
 * MessageDispatcher for message 2 lets onConfigUpdate switch the per-code filter; process reads
 * that flag first, and a filtered event is returned untouched. The map is changed in place and set
 * back on the event. Parameters from the event module are applied last. The last-update time is
 * fetched once and cached in the instance for later events.
 */
package com.tencent.beacon.event.params;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.core.message.MessageDispatcher;
import com.tencent.beacon.core.message.Message;
import com.tencent.beacon.core.message.MessageListener;
import com.tencent.beacon.user.DeviceInfo2;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.user.SystemUtil;
import com.tencent.beacon.user.UserInfoManager;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.event.counter.EventSequencer;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.EventType;
import com.tencent.beacon.module.EventModule;
import com.tencent.beacon.module.ModuleName;

import java.util.HashMap;
import java.util.Map;

/**
 * 公共参数处理类
 */
public class CommonParamsProcessor extends EventProcessor implements MessageListener {
    /**
     * Holds the last-update time read through SystemUtil; it is fetched again only while it is
     * still empty.
     */
    private String cachedId;
    /**
     * Starts off and changes only through onConfigUpdate, so every code passes until configuration
     * enables filtering.
     */
    private boolean codeFilterEnabled = false;

    public CommonParamsProcessor() {
        // Registration happens in the constructor, so each instance receives message 2 from the
        // moment it is created.
        MessageDispatcher.getInstance().register(2, this);
    }

    private boolean isImmediate(BeaconEvent event) {
        return event.getType() == EventType.IMMEDIATE_MSF
                || event.getType() == EventType.IMMEDIATE;
    }

    @Override
    public BeaconEvent process(BeaconEvent event) {
        // 检查code是否可上报
        if (codeFilterEnabled && !EditorUtil.isCodeAllowed(event.getCode())) {
            return event;
        }

        ModuleManager moduleManager = ModuleManager.getInstance();
        Context context = moduleManager.getContext();

        Map<String, String> params = event.getParams();

        // 用户信息
        String usrId = UserInfoManager.getUserId();
        params.put(StringScrambler.scramble("").intern(), usrId);
        String qimei = UserInfoManager.getOpenId();
        params.put(StringScrambler.scramble("").intern(), qimei);
        String sessId = UserInfoManager.getSessionId();
        params.put(StringScrambler.scramble("").intern(), sessId);
        String nw = DeviceInfo2.getInstance().getNetworkTypeName();
        params.put(StringScrambler.scramble("").intern(), nw);

        // 版本号
        String av = "" + SystemUtil.getAppVersion();
        params.put(StringScrambler.scramble("").intern(), av);

        String mAppKey = ModuleManager.getInstance().getAppIdentifier();
        params.put(StringScrambler.scramble("").intern(), mAppKey);
        // 日志id
        String logId = event.getLogidPrefix();
        params.put(StringScrambler.scramble("").intern(), logId);

        // sdk版本号
        String sdkVn = moduleManager.getSdkVersion();
        params.put(StringScrambler.scramble("").intern(), sdkVn);

        if (!TextUtils.isEmpty(ModuleManager.getInstance().getCacheId())) {
            String chanId = ModuleManager.getInstance().getCacheId();
            params.put(StringScrambler.scramble("").intern(), chanId);
        }

        // 设备ID
        if (!TextUtils.isEmpty(SystemUtil.getDeviceId())) {
            String did = SystemUtil.getDeviceId();
            params.put(StringScrambler.scramble("").intern(), did);
        }

        // The channel value is written only when no open ID is available.
        if (TextUtils.isEmpty(UserInfoManager.getOpenId())) {
            String imei = UserInfoManager.getChannel();
            params.put(StringScrambler.scramble("").intern(), imei);
        }

        String appKey = event.getAppKey();
        EventModule eventModule = (EventModule) moduleManager.getModule(ModuleName.EVENT);
        if (!TextUtils.isEmpty(moduleManager.getAppParam(appKey))) {
            String param = moduleManager.getAppParam(appKey);
            params.put(StringScrambler.scramble("").intern(), param);
        }

        if (!TextUtils.isEmpty(eventModule.getUserAppKey(appKey))) {
            String uAppKey = eventModule.getUserAppKey(appKey);
            params.put(StringScrambler.scramble("").intern(), uAppKey);
        }

        if (!TextUtils.isEmpty(eventModule.getUuid(appKey))) {
            String uuid = eventModule.getUuid(appKey);
            params.put(StringScrambler.scramble("").intern(), uuid);
        }

        // 上报时间
        String time = String.valueOf(EditorUtil.currentTimeMillis());
        params.put(StringScrambler.scramble("").intern(), time);

        // 实时事件标记
        String realtime =
                isImmediate(event) ? StringScrambler.scramble("").intern()
                        : StringScrambler.scramble("").intern();
        params.put(StringScrambler.scramble("").intern(), realtime);

        // 更新时间
        String updateKey = StringScrambler.scramble("").intern();
        // A value the caller has already placed under this key is left alone.
        if (!params.containsKey(updateKey)) {
            if (TextUtils.isEmpty(cachedId)) {
                cachedId = SystemUtil.getLastUpdateTime(context);
            }
            params.put(updateKey, cachedId);
        }

        // 事件顺序
        String seq = EventSequencer.getInstance(context, appKey).recordEvent(
                event.getCode(), event.getType());
        params.put(StringScrambler.scramble("").intern(), seq);

        // 模块附加参数
        Map<String, String> moduleParams = eventModule.getAdditionalParams(appKey);
        if (moduleParams != null) {
            // Put last, so module parameters overwrite any same-named keys set above.
            params.putAll(moduleParams);
        }

        event.setParams(params);
        return event;
    }

    @Override
    public void onConfigUpdate(Message msg) {
        // Other message codes are ignored.
        if (msg.what == 2) {
            HashMap<String, Object> config =
                    (HashMap<String, Object>) msg.data.get(StringScrambler.scramble("").intern());
            if (config != null) {
                // The current flag is passed as the fallback, so a missing or unparsable value
                // keeps the previous setting.
                codeFilterEnabled =
                        EditorUtil.parseBoolean(
                                (String) config.get(StringScrambler.scramble("").intern()),
                                codeFilterEnabled);
            }
        }
    }
}
