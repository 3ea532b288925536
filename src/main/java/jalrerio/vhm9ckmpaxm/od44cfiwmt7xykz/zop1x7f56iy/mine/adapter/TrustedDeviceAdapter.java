/*
 * Binds each TrustedDeviceListApi.DeviceInfo to one list row: the name, a current-device tag, the
 * last and previous IP, the last-seen time, an anomaly count, and an action area with
 * clear-anomaly and remove buttons. The host supplies currentDeviceId and an
 * OnDeviceActionListener, and convert reads both on every bind through isCurrentDevice and the
 * click handlers. Taps are only passed on to the listener along with the row's item, and the
 * adapter sends no request itself.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import apkmanager.stringen.v1.StringScrambler;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import com.app.client.module.mine.R;
import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.mine.api.TrustedDeviceListApi;

public class TrustedDeviceAdapter extends BaseQuickAdapter<TrustedDeviceListApi.DeviceInfo, BaseViewHolder> {
    
    public String currentDeviceId;
    public OnDeviceActionListener deviceActionListener;
    
    /**
     * The layout must contain every id that convert looks up, since each findView result is used
     * without a null check.
     */
    public TrustedDeviceAdapter(int layoutId) {
        super(layoutId);
    }
    
    @Override
    public void convert(BaseViewHolder helper, TrustedDeviceListApi.DeviceInfo item) {
        // 名称（优先设备名，其次按设备类型映射）
        helper.setText(R.id.tv_device_name, getDisplayName(item));
        
        // 当前设备标记
        View ivCurrentDevice = helper.findView(R.id.tv_current_device);
        // Both cases set visibility because BaseQuickAdapter reuses row views, and skipping one
        // would let a recycled row keep the previous device's tag.
        if (isCurrentDevice(item)) {
            ivCurrentDevice.setVisibility(View.VISIBLE);
        } else {
            ivCurrentDevice.setVisibility(View.GONE);
        }
        
        // 最近使用的IP
        String lastLoginIp = item.getLastIp();
        Context context = getContext();
        // 字段为空时显示的文本
        String fallbackText = StringScrambler.scramble("").intern();
        // A null value is swapped for the scrambled fallback before formatting, so the format
        // string always gets a non-null argument. The previous-IP and last-seen lines reuse the
        // same fallback.
        String lastIpLabel = context.getString(R.string.mine_trusted_last_ip, lastLoginIp != null ? lastLoginIp : fallbackText);
        helper.setText(R.id.tv_last_ip, lastIpLabel);
        
        // 上一次使用的IP
        String previousLoginIp = item.getPreviousIp();
        String previousLastIpLabel = getContext().getString(R.string.mine_trusted_previous_ip, previousLoginIp != null ? previousLoginIp : fallbackText);
        helper.setText(R.id.tv_previous_ip, previousLastIpLabel);
        
        // 最近使用时间
        String lastLoginTime = item.getLastSeenAt();
        String lastSeenLabel = getContext().getString(R.string.mine_trusted_last_seen, lastLoginTime != null ? lastLoginTime : fallbackText);
        helper.setText(R.id.tv_last_seen, lastSeenLabel);
        
        // 检查是否有异常（用于决定是否显示"清除异常"按钮）
        boolean hasAnomaly = item.isAnomalyFlag();
        View ivAnomalyWarning = helper.findView(R.id.tv_anomaly);
        if (hasAnomaly) {
            ivAnomalyWarning.setVisibility(View.VISIBLE);
            int abnormalCount = item.getAnomalyCount();
            String anomalyLabel = getContext().getString(R.string.mine_trusted_anomaly_count, abnormalCount);
            helper.setText(R.id.tv_anomaly, anomalyLabel);
        } else {
            ivAnomalyWarning.setVisibility(View.GONE);
        }
        
        // 底部操作区域控制/分割线
        View dividerLine = helper.findView(R.id.divider);
        View actionContainer = helper.findView(R.id.action_container);
        View btnClearAnomaly = helper.findView(R.id.btn_clear_anomaly);
        View btnRemoveDevice = helper.findView(R.id.btn_remove_device);
        // Each button made visible sets this to true, so the divider and container hide only when
        // both buttons are hidden. For example, an anomaly-free current device shows no button and
        // collapses the area, while an anomalous current device shows only the clear button.
        boolean actionVisible = false;
        
        if (hasAnomaly) {
            // 显示清除异常按钮
            btnClearAnomaly.setVisibility(View.VISIBLE);
            actionVisible = true;
        } else {
            // 隐藏清除异常按钮
            btnClearAnomaly.setVisibility(View.GONE);
        }
        
        // "移出信任"按钮始终显示（除了当前设备）
        if (!isCurrentDevice(item)) {
            btnRemoveDevice.setVisibility(View.VISIBLE);
            actionVisible = true;
        } else {
            btnRemoveDevice.setVisibility(View.GONE);
        }

        // 控制分割线与整块区域显示（仅当有按钮时显示）
        if (actionVisible) {
            dividerLine.setVisibility(View.VISIBLE);
            actionContainer.setVisibility(View.VISIBLE);
        } else {
            dividerLine.setVisibility(View.GONE);
            actionContainer.setVisibility(View.GONE);
        }
        
        // 点击监听设置在按钮上
        btnClearAnomaly.setOnClickListener(v -> onClearAnomaly(item, v));
        // Listeners are reset on every bind so a recycled row's buttons act on this item rather
        // than the one bound before, and hidden buttons get them too.
        btnRemoveDevice.setOnClickListener(v -> onRemoveDevice(item, v));
    }
    
    /**
     * 判断是否是当前设备
     */
    public final boolean isCurrentDevice(TrustedDeviceListApi.DeviceInfo item) {
        // The item's isCurrent flag wins. Otherwise the UUID is compared with currentDeviceId, and
        // a null or empty currentDeviceId never matches, even against an empty UUID.
        if (item.isCurrent()) {
            return true;
        }

        return !TextUtils.isEmpty(currentDeviceId) && TextUtils.equals(currentDeviceId, item.getDeviceUuid());
    }

    /**
     * Returns a non-empty device name as it is and otherwise works from the type. A null type
     * gives the unknown-device string, an uppercased type equal to one of the scrambled constants
     * gives that branch's text, and any other type comes back unchanged in its original case.
     */
    public final String getDisplayName(TrustedDeviceListApi.DeviceInfo item) {
        // 该类型的显示名称与其大写形式相同
        String unchangedType = StringScrambler.scramble("").intern();
        String name = item.getDeviceName();
        if (name != null && !name.isEmpty()) {
            return name;
        }
        String type = item.getDeviceType();
        if (type == null) {
            return getContext().getString(R.string.mine_trusted_unknown_device);
        }
        String upper = type.toUpperCase();
        if (upper.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        } else if (upper.equals(unchangedType)) {
            return unchangedType;
        } else if (upper.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        } else if (upper.equals(StringScrambler.scramble("").intern())) {
            return StringScrambler.scramble("").intern();
        } else {
            return type;
        }
    }
    
    /**
     * 清除异常按钮点击
     */
    public final void onClearAnomaly(TrustedDeviceListApi.DeviceInfo item, View view) {
        // Reading the field into a local keeps the check and the call on one listener, and with
        // none set the tap does nothing.
        OnDeviceActionListener listener = this.deviceActionListener;
        if (listener != null) {
            listener.onAnomalyClear(item);
        }
    }
    
    /**
     * 移出信任设备按钮点击
     */
    public final void onRemoveDevice(TrustedDeviceListApi.DeviceInfo item, View view) {
        OnDeviceActionListener listener = this.deviceActionListener;
        if (listener != null) {
            listener.onDeviceRemove(item);
        }
    }
    
    /**
     * 设置当前设备ID
     */
    public void setCurrentDeviceId(String deviceId) {
        // This is only read while binding, so after a change the rows must be rebound before their
        // current-device tag and remove button reflect it.
        this.currentDeviceId = deviceId;
    }
    
    /**
     * 设置设备操作监听器
     */
    public void setOnDeviceActionListener(OnDeviceActionListener listener) {
        this.deviceActionListener = listener;
    }
    
    /**
     * 设备操作监听器接口
     */
    public interface OnDeviceActionListener {
        void onDeviceRemove(TrustedDeviceListApi.DeviceInfo device);
        void onAnomalyClear(TrustedDeviceListApi.DeviceInfo device);
    }
}
