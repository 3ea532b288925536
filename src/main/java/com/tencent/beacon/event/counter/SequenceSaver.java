package com.tencent.beacon.event.counter;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.H4be49245;

import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;

/**
 * Persists the counters of an {@link EventSequencer} whenever one of its sequences changed since the last save.
 */
class SequenceSaver implements Runnable {
    final EventSequencer sequencer;
    private volatile long lastRealtimeSeq;
    private volatile long lastNormalSeq;
    private volatile long lastImmediateSeq;

    public SequenceSaver(EventSequencer eventSequencer) {
        this.sequencer = eventSequencer;
        this.lastRealtimeSeq = 0L;
        this.lastNormalSeq = 0L;
        this.lastImmediateSeq = 0L;
    }

    @Override
    public void run() {
        synchronized (this.sequencer) {
            long realtimeSeq = EventSequencer.getRealtimeSeq(this.sequencer).get();
            long normalSeq = EventSequencer.getNormalSeq(this.sequencer).get();
            long immediateSeq = EventSequencer.getImmediateSeq(this.sequencer).get();
            if (this.lastRealtimeSeq != realtimeSeq || this.lastNormalSeq != normalSeq || this.lastImmediateSeq != immediateSeq) {
                this.lastRealtimeSeq = realtimeSeq;
                this.lastNormalSeq = normalSeq;
                this.lastImmediateSeq = immediateSeq;
                SharedPreferences.Editor editor = PrefStore.getPreferences().edit();
                if (EditorUtil.isValid(editor)) {
                    editor.putLong(H4be49245._se_v1("").intern(), EventSequencer.getLastEventTime(this.sequencer)).putLong(H4be49245._se_v1("").intern(), this.lastRealtimeSeq).putLong(H4be49245._se_v1("").intern(), this.lastNormalSeq).putLong(H4be49245._se_v1("").intern(), this.lastImmediateSeq).putLong(H4be49245._se_v1("").intern(), EventSequencer.getRealtimeMin(this.sequencer)).putLong(H4be49245._se_v1("").intern(), EventSequencer.getRealtimeMax(this.sequencer)).putLong(H4be49245._se_v1("").intern(), EventSequencer.getNormalMin(this.sequencer)).putLong(H4be49245._se_v1("").intern(), EventSequencer.getNormalMax(this.sequencer)).putLong(H4be49245._se_v1("").intern(), EventSequencer.getImmediateMin(this.sequencer)).putLong(H4be49245._se_v1("").intern(), EventSequencer.getImmediateMax(this.sequencer)).apply();
                }
                LogUtil2.logTagged(H4be49245._se_v1("").intern() + EventSequencer.getInstanceName(this.sequencer) + H4be49245._se_v1("").intern(), H4be49245._se_v1("").intern(), Long.valueOf(EventSequencer.getLastEventTime(this.sequencer)), Long.valueOf(this.lastRealtimeSeq), Long.valueOf(this.lastNormalSeq), Long.valueOf(this.lastImmediateSeq));
            }
        }
    }
}
