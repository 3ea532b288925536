/*
 * Provides one process-wide gateway for call features. Pages call its methods, and each call is
 * forwarded to the OnCallAbilityListener bound most recently. The listener is shared state set by
 * bindOnCallAbilityListener and cleared by release, so binding must happen before calls take
 * effect, and after release the manager stays inert until bound again. Member lists are copied
 * into new ArrayLists before they are handed over.
 */
package com.alneno.base.ability;

import com.owen.im.internal.model.message.call.CallMemberDTO;
import com.owen.im.internal.model.message.call.ICallEvent;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * 音视频通话能力入口：各页面通过它发起/加入通话，实际由通话模块注册的 {@link OnCallAbilityListener} 完成。
 * 未注册时这些调用不做任何事（isCalling 为 false）。
 */
public final class CallAbilityManager {

    /**
     * Each bind replaces this outright, so only the most recently bound listener receives calls.
     */
    private OnCallAbilityListener listener;
    /**
     * Stays 0 until setSmallIcon is called.
     */
    private int smallIcon;

    private CallAbilityManager() {
    }

    public static CallAbilityManager getInstance() {
        return Holder.INSTANCE;
    }

    public static CallAbilityManager e() {
        return getInstance();
    }

    public void bindOnCallAbilityListener(OnCallAbilityListener listener) {
        this.listener = listener;
    }

    /**
     * 通知栏小图标（通话保活通知使用）
     */
    public void setSmallIcon(int smallIcon) {
        this.smallIcon = smallIcon;
    }

    public int getSmallIcon() {
        return smallIcon;
    }

    public int f() {
        return getSmallIcon();
    }

    /**
     * 应用切到前台/后台
     */
    public void setForeground(boolean isFront) {
        if (listener != null) {
            listener.updateAppStatus(isFront);
        }
    }

    public boolean isCalling() {
        // Returns false both when nothing is bound and when the bound listener reports no call in
        // progress.
        return listener != null && listener.isOnCall();
    }

    /**
     * 单聊音视频通话
     */
    public void startCall(String chatId, String name, String head, boolean isVideo) {
        if (listener != null) {
            listener.startSingleCall(chatId, name, head, isVideo);
        }
    }

    /**
     * 加入群里正在进行的通话
     */
    public void startGroupCall(boolean isVideo, String chatId, String callId) {
        if (listener != null) {
            listener.joinGroupCall(isVideo, chatId, callId);
        }
    }

    /**
     * 发起群通话
     */
    public void startGroupCall(String chatId, List<CallMemberDTO> members, boolean isVideo) {
        if (listener != null) {
            // A copy is passed so later changes to the caller's list do not reach the listener;
            // null stays null.
            listener.startGroupCall(chatId, members == null ? null : new ArrayList<>(members), isVideo);
        }
    }

    /**
     * 通话中邀请成员
     */
    public void addCallMembers(String callId, List<CallMemberDTO> members) {
        if (listener != null) {
            listener.addGroupCallMembers(callId, members == null ? null : new ArrayList<>(members));
        }
    }

    /**
     * 检查通话权限后执行
     */
    public void runWithCallCheck(Function0<Unit> action) {
        if (listener != null) {
            // The action is handed to the listener without being run; if no listener is bound, it
            // is never run.
            listener.checkCallPermission(action);
        }
    }

    /**
     * 通话中选人页被取消：回到通话页
     */
    public void onSelectMembersCanceled() {
        if (listener != null) {
            listener.restartCallPageToFront();
        }
    }

    /**
     * 退出登录：结束通话并解除通话模块
     */
    public void release() {
        if (listener != null) {
            // closeCall runs first because once listener is null, nothing can reach the call
            // module.
            listener.closeCall();
        }
        listener = null;
    }

    public interface OnCallAbilityListener {
        void restartCallPageToFront();

        void updateAppStatus(boolean isFront);

        void closeCall();

        boolean isOnCall();

        void checkCallPermission(Function0<Unit> callback);

        void startGroupCall(String chatId, ArrayList<CallMemberDTO> groupMembers, boolean isVideo);

        void addGroupCallMembers(String callId, ArrayList<CallMemberDTO> groupMembers);

        void startSingleCall(String chatId, String name, String head, boolean isVideo);

        void joinGroupCall(boolean isVideo, String chatId, String callId);

        void onCallStatusChanged(ICallEvent event);
    }

    /**
     * The instance is created when Holder is first loaded, that is, on the first getInstance call,
     * and JVM class initialization guarantees this happens only once.
     */
    private static class Holder {
        private static final CallAbilityManager INSTANCE = new CallAbilityManager();
    }
}
