/*
 * Runs press-and-hold voice recording through the shared RecordMp3Manager. A press asks for
 * permission and, if the finger is still down when it is granted, enters STATE_RECORDING and
 * starts recording; moves switch between two cancel states, and release either cancels or stops.
 * recordListener takes the recorder's callbacks, updating the time label and volume icon, stopping
 * by itself after autoStopMillis, and resetting to STATE_DONE before passing each outcome to
 * AudioRecorderListener.
 */
package jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.view.audio;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtil;
import com.blankj.utilcode.util.TimeUtils;
import com.alneno.base.audio.RecordMp3Manager;
import com.alneno.base.audio.RecordStateListener;
import com.alneno.jimsdk.permissions.PermissionsUtils;

import java.util.List;

import jalrerio.vhm9ckmpaxm.od44cfiwmt7xykz.zop1x7f56iy.chat.R;

public class AudioRecorderButton extends AppCompatButton {
    /**
     * X coordinate in pixels, read from dimen dp_140, that splits the two move states in
     * onTouchEvent.
     */
    public int cancelDistance;

    /**
     * Starts at 1, a value with no named constant; changeState replaces it with one of the
     * constants below.
     */
    public int state = 1;
    private static final int STATE_RECORDING = 2;
    private static final int STATE_WANT_TO_CANCEL = 3;
    private static final int STATE_WANT_TO_CANCEL_RECORD_FIN = 4;
    private static final int STATE_DONE = 5;

    public AudioRecorderListener listener;
    public ChangeStateListener changeStateListener;
    public VoicePlayingIcon voiceIcon;
    public TextView timeView;
    /**
     * Compared with every elapsed time reported by onRecordTime; once reached, recording is
     * stopped from inside the callback.
     */
    public long autoStopMillis = 60200L; // 超过60秒，默认停止录音
    /**
     * True from a press until release or resetState; onGranted checks it, so a grant that arrives
     * after the finger is up starts nothing.
     */
    public boolean touching = false;
    public boolean permissionGranted = false;
    /**
     * Set once per press when a stop or cancel is sent, by release or by the auto-stop, so the
     * manager is asked only once; cleared on each new press.
     */
    public boolean stopRequested = false;


    public AudioRecorderButton(Context context) {
        this(context, null);
    }

    public AudioRecorderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        RecordMp3Manager.getInstance().setListener(recordListener);

        // 计算红字提醒文本框,距离按钮左右距离,在此控件内文本可以提醒,不在手指松开:取消录音
        cancelDistance = this.getResources().getDimensionPixelSize(R.dimen.dp_140);

    }

    public RecordStateListener recordListener = new RecordStateListener() {
        @Override
        public void onPrepared() {
        }

        @Override
        public void onRecordTime(long time) {
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + time);
            updateTime(time);

            // E.g. a report of 60250 ms meets 60200 ms, so stopRecording is called once; the flag
            // keeps later reports and the release from calling it again.
            if ( time >= autoStopMillis && !stopRequested){
                stopRequested = true;
                RecordMp3Manager.getInstance().stopRecording();
            }
        }

        @Override
        public void onError() {
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            // An error ends the press as an unsuccessful finish.
            finishRecording(false);
        }

        @Override
        public void onFile(String filePath) {
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern() + filePath);
            // The state is set to done before the path is passed on.
            resetState();
            if (listener != null){
                listener.onFile(filePath);
            }
        }

        @Override
        public void onCancel() {
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            cancelRecord();
        }

        @Override
        public void onFinish() {
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
            finishRecording(true);
        }

        @Override
        public void onVolume(int db) {
            if (voiceIcon != null){
                // The decibel value is used directly as the phase offset of the icon's sine-shaped
                // bars.
                voiceIcon.animate(db);
        }
        }

        @Override
        public void onStopped() {
            LogUtil.dTag(StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern());
        }
    };

    /**
     * Every outcome path, whether finish, cancel, file or denied permission, passes through here
     * before its listener call.
     */
    private void resetState() {
        touching = false;
        changeState(STATE_DONE);
    }

    public final void finishRecording( boolean success){
        resetState();
        if (listener != null){
            listener.onFinish(success);
        }
    }

    public final void cancelRecord(){
        resetState();
        if (listener != null){
            listener.onCancel();
        }
    }

    public final void permissionDenied(){
        resetState();
        if (listener != null){
            listener.onPermissionDenied();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A disabled button starts no recording and keeps the default handling.
        if (!isEnabled())
            return super.onTouchEvent(event);

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                touching = true;
                stopRequested = false;
                // Permission is requested on every press; recording starts only inside onGranted.
                PermissionsUtils.requestPermissions(new PermissionsUtils.PermissionsCallback() {
                    @Override
                    public void onDenied() {
                        permissionGranted = false;
                        permissionDenied();
                    }

                    @Override
                    public void onGranted(List list) {
                        permissionGranted = true;
                        if (touching) {
                            changeState(STATE_RECORDING);
                            RecordMp3Manager.getInstance().startRecording();
                        }
                    }
                });
                /**
                 * 按钮下,由初始化-》正在录音状态(红字不提示)
                 */
                return true;
            case MotionEvent.ACTION_MOVE:
                /**
                 * 移动触发,如果当前已经按下,判断是否移出文本框,更换状态
                 */
                if (permissionGranted && touching) {
                    // Any move after a grant picks one of the two cancel states by comparing x
                    // with cancelDistance; no move returns to STATE_RECORDING.
                    if (event.getX() > cancelDistance && event.getX() > 0) {
                        changeState(STATE_WANT_TO_CANCEL_RECORD_FIN);
                    } else {
                        changeState(STATE_WANT_TO_CANCEL);
                    }
                }
                /**
                 * 手指松开,释放消息(结束发送信息)
                 */
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
                touching = false;
                // Without a grant nothing was started, and with stopRequested already set the
                // auto-stop has already sent the stop.
                if (permissionGranted && !stopRequested) {
                    stopRequested = true;
                    // Release more than 200 px right of the button's left edge cancels, anything
                    // else stops; this 200 is raw pixels, while cancelDistance comes from a
                    // dimension resource.
                    if (event.getX() > 200) {
                        RecordMp3Manager.getInstance().cancelRecording();
                    } else {
                        RecordMp3Manager.getInstance().stopRecording();
                    }
                }
                /**
                 * 手机划出去了,取消
                 */
                break;

        }

        // Moves and releases still go to the base class; presses return early above without it.
        return super.onTouchEvent(event);
    }

    /**
     * 切换状态
     * @param state
     */
    public final void changeState(int state) {
        this.state = state;
        if (changeStateListener != null) {
            changeStateListener.onStateChanged(state);
        }
    }

    public final void updateTime(long millis){
        if (timeView != null) {
            // The elapsed milliseconds are formatted by TimeUtils with a fixed pattern, then shown
            // after a fixed prefix.
            String time = TimeUtils.millis2String(millis, StringScrambler.scramble("").intern());
            timeView.setText(StringScrambler.scramble("").intern() + time);
        }
    }

    public void setAudioFinishRecorderListener(AudioRecorderListener listener) {
        this.listener = listener;
    }

    public void setChangeStateListener(ChangeStateListener listener) {
        this.changeStateListener = listener;
    }

    public void setVoiceImage(VoicePlayingIcon voiceImage) {
        this.voiceIcon = voiceImage;
    }

    /**
     * Sets the label that updateTime writes the elapsed recording time into.
     */
    public void setVoiceLength(TextView voiceLength) {
        this.timeView = voiceLength;
    }

    /**
     * Told of each state change; the value is one of the state constants above.
     */
    public interface ChangeStateListener {
        void onStateChanged(int state);
    }

    public interface AudioRecorderListener {
        void onFinish(boolean success);// 定时结束
        void onCancel();// 防止点击离开(阻止消息发送)
        void onPermissionDenied();
        void onFile(String filePath);
    }
}
