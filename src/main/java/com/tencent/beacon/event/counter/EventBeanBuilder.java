/*
 * Converts a BeaconEvent into an EventBean. Its parameters are first passed through
 * RequestUtil.sanitizeParams, and that sanitized map becomes the bean's event value. The event
 * time comes from the event's own parameter map, not the sanitized one. The numeric event type is
 * taken from RequestBuilder2.toEventTypeId.
 */
package com.tencent.beacon.event.counter;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.user.DeviceInfo2;
import com.tencent.beacon.user.ModuleManager;
import com.tencent.beacon.base.net.codec2.RequestUtil;
import com.tencent.beacon.event.EventBean;
import com.tencent.beacon.event.open.BeaconEvent;

import java.util.Map;

/**
 * EventBean构建工具类
 * 从BeaconEvent构建EventBean对象
 *
 */
public final class EventBeanBuilder {

    /**
     * 将BeaconEvent转换为EventBean
     *
     * @param event Beacon事件实体
     * @return EventBean对象，参数处理结果为null时返回null
     */
    @Nullable
    public static EventBean toEventBean(BeaconEvent event) {
        // 验证并规范化参数
        Map<String, String> params = RequestUtil.sanitizeParams(
                event.getCode(), event.getParams());

        // A null result from sanitizeParams drops the whole event, so callers must handle a null
        // bean.
        if (params == null) {
            return null;
        }

        // 构建EventBean
        EventBean bean = new EventBean();
        String code = event.getCode();
        bean.setEventCode(code);
        bean.setAppKey(event.getAppKey());
        bean.setApn(DeviceInfo2.getInstance().getApnName());
        bean.setSrcIp(ModuleManager.getInstance().getSrcIp());
        bean.setEventCode(code);
        // Value type 0 is set with a map value and no byte value; RequestBuilder2.toEventRecord
        // copies both fields into the outgoing record.
        bean.setValueType(0x00);
        bean.setEventValue(params);

        // 设置事件时间
        String eventTime = event.getParams().get(StringScrambler.scramble("").intern());
        // The time is parsed only when present; a non-numeric string makes Long.parseLong throw
        // NumberFormatException out of this method.
        if (!TextUtils.isEmpty(eventTime)) {
            bean.setEventTime(Long.parseLong(eventTime));
        }

        bean.setEventResult(event.isSucceed());
        // For example, REALTIME maps to 1 and any unlisted type maps to 0.
        bean.setEventType(RequestBuilder2.toEventTypeId(event.getType()));
        bean.setReserved("");
        return bean;
    }
}
