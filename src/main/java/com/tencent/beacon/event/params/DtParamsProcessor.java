/*
 * Adds the app version code, SDK version code and manufacturer to events of type DT_REALTIME or
 * DT_NORMAL. Other event types are returned unchanged. The parameter map is changed in place and
 * set back on the event.
 */
package com.tencent.beacon.event.params;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.user.AppInfo;
import com.tencent.beacon.user.DeviceInfo2;
import com.tencent.beacon.event.open.BeaconEvent;
import com.tencent.beacon.event.open.EventType;

import java.util.Map;

/**
 * DT事件特殊参数（版本号、SDK版本、制造商）
 */
public class DtParamsProcessor extends EventProcessor {

    @Override
    public BeaconEvent process(BeaconEvent event) {
        EventType et = event.getType();
        // Every other event type skips these three parameters.
        if (et == EventType.DT_REALTIME || et == EventType.DT_NORMAL) {
            Map<String, String> params = event.getParams();

            DeviceInfo2 deviceInfo = DeviceInfo2.getInstance();
            AppInfo appInfo = AppInfo.getInstance();

            // 版本号
            String version = "" + appInfo.getAppVersionCode();
            params.put(StringScrambler.scramble("").intern(), version);

            // SDK版本
            String sdkCode = "" + appInfo.getSdkVersionCode();
            params.put(StringScrambler.scramble("").intern(), sdkCode);

            // 制造商
            String manufacturer = "" + deviceInfo.getManufacturer();
            params.put(StringScrambler.scramble("").intern(), manufacturer);

            event.setParams(params);
        }
        return event;
    }

}
