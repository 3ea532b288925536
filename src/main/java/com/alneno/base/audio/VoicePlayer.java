/*
 * Plays voice messages through the VoiceManager singleton and moves the sound between speaker and
 * earpiece as the proximity sensor reports the phone near or far. getInstance lazily builds one
 * shared player. Its constructor registers a VoiceManager listener that reads this player's fields
 * at call time, so progress, completion and error events go to whichever listener play recorded
 * last. play needs an AppCompatActivity: it keeps the activity weakly, observes its lifecycle,
 * caches the audio and power services, registers the sensor, sets the first route, then starts,
 * restarts or toggles playback depending on VoiceManager state 2 (playing, as isPlaying reads it).
 * When the observed activity is destroyed, the sensor is unregistered, the state and the singleton
 * are cleared, and VoiceManager is released.
 */
package com.alneno.base.audio;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import apkmanager.stringen.v1.StringScrambler;

import com.blankj.utilcode.util.LogUtil;

import java.lang.ref.WeakReference;

/**
 * 语音播放专用逻辑（封装）
 * 靠近耳朵时转换为听筒播放
 */
public class VoicePlayer implements SensorEventListener, LifecycleObserver {

    public final String tag = StringScrambler.scramble("").intern();

    /**
     * Weak so the shared player does not keep the activity alive; play stores the context cast to
     * AppCompatActivity and getActivity casts it back.
     */
    public WeakReference activityRef; // 建议使用AppCompatActivity

    /**
     * Volatile so the double-checked creation in getInstance sees a fully built object; onDestroy
     * nulls it, so the next getInstance builds a new player that registers another VoiceManager
     * listener.
     */
    public static volatile VoicePlayer instance = null;
    /**
     * UI callback for the voice in voiceId; play replaces it, and finishPlayback and stopPlayback
     * call it directly.
     */
    public VoicePlayListener listener;
    public String voiceId;
    public String voicePath;
    /**
     * Optional pass-through that receives only onStopped and onCompleted from VoiceManager.
     */
    public VoiceManager.VoicePlayListener managerListener;

    private VoicePlayer() {

        VoiceManager.getInstance().addListener(new VoiceManager.VoicePlayListener() {

            @Override
            public void onStopped(String id) {
                if (managerListener != null) {
                    managerListener.onStopped(id);
                }
            }

            @Override
            public void onProgress(int curPosInMills) {
                // 所有声音播放进度都会输出
                if (listener != null) {
                    ((AppCompatActivity) activityRef.get()).runOnUiThread(() -> {
                        listener.onPlayProgress(voiceId, curPosInMills);
                    });
                }
            }

            @Override
            public void onCompleted(String id) {
                // The UI listener gets onPlayStop only when a voiceId is recorded; managerListener
                // then gets VoiceManager's own id.
                if (listener != null) {
                    if (voiceId != null) {
                        listener.onPlayStop(voiceId);
                    }
                }
                if (managerListener != null) {
                    managerListener.onCompleted(id);
                }
            }

            @Override
            public void onError() {
                // An error becomes finishPlayback, which reports onPlayStop and stops
                // VoiceManager; it is guarded because finishPlayback calls the listener without a
                // null check.
                if (listener != null) {
                    finishPlayback();
                }
            }

        });
    }

    public static VoicePlayer getInstance() {
        if (instance == null) {
            synchronized (VoicePlayer.class) {
                if (instance == null) {
                    instance = new VoicePlayer();
                }
            }
        }
        return instance;
    }

    // 系统服务与状态（play方法的context必须是AppCompatActivity）
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public AudioManager audioManager;
    public PowerManager powerManager;
    public PowerManager.WakeLock wakeLock;
    public boolean sensorRegistered = false;
    /**
     * Read by onSensorChanged: when false, even a far reading takes the earpiece branch.
     */
    public boolean autoSwitch = true; // true：语音消息播放，按距离切换听筒或扬声器；false：始终使用听筒

    /**
     * context is cast to AppCompatActivity, so any other Context throws ClassCastException here.
     */
    public void play(VoicePlayListener listener, String audioId, String voicePath, Context context, boolean autoSwitch) {
        this.autoSwitch = autoSwitch;
        activityRef = new WeakReference<>((AppCompatActivity) context);
        // 注册传感器事件监听器
        if (getActivity() != null) {
            if (getActivity() != null) {
                getActivity().getLifecycle().addObserver(this);
            }
            if (audioManager == null) {
                // The services are fetched once and kept, and onDestroy does not clear them.
                audioManager = (AudioManager) getActivity().getSystemService(StringScrambler.scramble("").intern());
            }
            if (powerManager == null) {
                powerManager = (PowerManager) getActivity().getSystemService(StringScrambler.scramble("").intern());
            }
            registerProximitySensor();
        }

        // Routing is set before the toggle decision below, so a call that only stops playback
        // still resets the route.
        if (autoSwitch) {
            // 音频播放时，默认设置为扬声器模式
            switchToSpeaker();
        } else {
            // 默认设置为听筒模式
            switchToEarpiece(true); // 强制切换至听筒模式
        }

        // Same listener while playing acts as a toggle and only stops. A different listener gets
        // the old one told onPlayStop, then the new voice starts. With state 2 and no recorded
        // listener, nothing starts.
        if (VoiceManager.getInstance().getState() == 2) { // 目前是播放状态，需要改为停止
            if (this.listener != null) {
                if (this.listener == listener) { // 同一个监听者再次播放，停止当前播放
                    stopPlayback();
                } else {
                    finishPlayback();
                    // 纪录最新的状态
                    this.voiceId = audioId;
                    this.listener = listener;
                    this.voicePath = voicePath;
                    startPlayback(listener); // 开始播放声音流
                }
            }
        } else {
            // 纪录最新的状态
            this.listener = listener;
            this.voiceId = audioId;
            this.voicePath = voicePath;
            startPlayback(listener); // 开始播放声音流
        }
    }

    /**
     * From API 23 it scans all input and output devices and returns true on the first wired,
     * Bluetooth, USB or BLE headset or BLE speaker; older releases only see wired headsets. It
     * returns false until play has set audioManager.
     */
    public final boolean isHeadsetConnected() {
        if (audioManager == null) return false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            AudioDeviceInfo[] devices = audioManager.getDevices(AudioManager.GET_DEVICES_ALL);
            for (AudioDeviceInfo device : devices) {
                int type = device.getType();
                switch (type) {
                    case AudioDeviceInfo.TYPE_WIRED_HEADSET:
                    case AudioDeviceInfo.TYPE_WIRED_HEADPHONES:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_A2DP:
                    case AudioDeviceInfo.TYPE_BLUETOOTH_SCO:
                    case AudioDeviceInfo.TYPE_USB_HEADSET:
                    case AudioDeviceInfo.TYPE_BLE_HEADSET:
                    case AudioDeviceInfo.TYPE_BLE_SPEAKER:
                        return true;
                }
            }
        } else {
            return audioManager.isWiredHeadsetOn();
        }
        return false;
    }

    public final void registerProximitySensor() {
        AppCompatActivity activity = getActivity();
        if (activity == null) return;

        if (sensorManager == null) {
            sensorManager = (SensorManager) activity.getSystemService(StringScrambler.scramble("").intern());
        }

        if (sensorManager == null) return;

        if (proximitySensor == null) {
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
        }

        // The flag stops repeated play calls from registering the listener twice; only onDestroy
        // resets it.
        if (!sensorRegistered) {
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
            sensorRegistered = true;
        }
    }

    /**
     * The proximity wake lock is taken first so the screen turns off while the phone is at the
     * ear. A non-forced call also sends onPlayStart, so the UI shows playing again after
     * onSensorChanged reported onPlayStop.
     */
    public void switchToEarpiece(boolean force) {
        acquireWakeLock();
        if (audioManager == null) return;
        audioManager.setSpeakerphoneOn(false);
        audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION); // 听筒模式
        if (force) return; // 强制切换，不走回调
        if (this.listener != null) {
            this.listener.onPlayStart(this.voiceId);
        }
    }

    public void switchToSpeaker() {
        // Releasing the proximity wake lock lets the screen come back when audio returns to the
        // speaker.
        releaseWakeLock();
        if (audioManager == null) return;
        audioManager.setMode(AudioManager.MODE_NORMAL); // 首先将模式恢复到默认状态
        audioManager.setSpeakerphoneOn(true);
    }

    /**
     * Creates the wake lock lazily from powerManager, which only play sets, so calling this before
     * play fails.
     */
    public final void acquireWakeLock() {
        Object[] messages = {StringScrambler.scramble("").intern()};
        String lockTag = StringScrambler.scramble("").intern();
        LogUtil.dTag(lockTag, messages);
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, lockTag);
        }
        // The timeout of 10 × 60 × 1000 = 600000 ms makes the lock lapse by itself after ten
        // minutes.
        wakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
    }

    public final void releaseWakeLock() {
        if (wakeLock != null) {
            // With reference counting off, one release frees the lock however many acquire calls
            // repeated sensor events made; nulling it makes the next acquire build a new lock.
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
            sensorManager = null;
        }
        if (wakeLock != null)
            wakeLock = null;

        if (activityRef != null)
            activityRef = null;

        sensorRegistered = false;
        listener = null;
        voiceId = null;
        voicePath = null;
        // Anyone still holding this object keeps the old player, while getInstance now builds a
        // fresh one.
        instance = null;
        VoiceManager.getInstance().release();
        Object[] messages = {StringScrambler.scramble("").intern()};
        LogUtil.dTag(StringScrambler.scramble("").intern(), messages);
    }

    /**
     * Returns null after onDestroy or once the activity has been collected.
     */
    public final AppCompatActivity getActivity() {
        if (activityRef != null)
            return (AppCompatActivity) activityRef.get();
        return null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (audioManager == null) return; // 必须持有audioManager的值，否则该方法不执行

        // With any headset or external device present, routing is left as it is.
        if (isHeadsetConnected()) {
            return;
        }

        // 如果当前正在播音
        if (VoiceManager.getInstance().getState() == 2) {
            // A reading at or beyond the sensor's maximum range counts as far. With a maximum of
            // 5.0, a reading of 5.0 goes to the speaker when autoSwitch is on, and a reading of
            // 0.0 goes to the earpiece branch.
            float distance = event.values[0];
            float maxRange = proximitySensor.getMaximumRange();
            String logTag = StringScrambler.scramble("").intern();

            if (distance >= maxRange && this.autoSwitch) {
                switchToSpeaker();
                LogUtil.dTag(logTag, StringScrambler.scramble("").intern());
            } else {

                // 离耳朵特别近，清除掉之前已经播放声音UI状态
                VoiceManager.getInstance().seekTo(0); // 从头开始播放
                if (this.listener != null) {
                    this.listener.onPlayStop(this.voiceId);
                }
                switchToEarpiece(false);

                LogUtil.dTag(logTag, StringScrambler.scramble("").intern());
                audioManager.setSpeakerphoneOn(false);
            }
        } else if (VoiceManager.getInstance().getState() != 1) { // 不是准备播放状态且没在播放状态
            switchToSpeaker();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 传感器精度变化时调用（通常不需要处理）
    }

    public boolean isPlaying() {
        return VoiceManager.getInstance().getState() == 2; // 真正在播放中
    }

    /**
     * 停止播放
     */
    public void stopPlayback() {
        this.listener.onPlayStop(this.voiceId);
        VoiceManager.getInstance().stop();
    }

    public void startPlayback(VoicePlayListener lis) {
        // onPlayStart fires before VoiceManager.play starts the stored voicePath.
        lis.onPlayStart(this.voiceId); // 准备播放
        VoiceManager.getInstance().play(this.voicePath);
    }

    public void stopIfActive() {
        // Acts only while playing; with no listener it stops silently.
        if (VoiceManager.getInstance().getState() == 2) {
            if (this.listener != null) {
                finishPlayback();
            } else {
                VoiceManager.getInstance().stop();
            }
        }
    }

    public void stopIfSameVoice(String id) {
        // A null id never matches; only the voice recorded by play is stopped.
        if (id != null && id.equals(this.voiceId)) {
            finishPlayback();
        }
    }

    public void finishPlayback() {
        this.listener.onPlayStop(this.voiceId);
        VoiceManager.getInstance().stop();
    }

}
