/*
 * Runs on the handler thread after each recorded event. It compares the three counters with the
 * values it last saw and, only when one differs, writes the time, counters and window bounds of
 * the sequencer and logs them.
 */
package com.tencent.beacon.event.counter;

import android.content.SharedPreferences;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;

/**
 * Persists the counters of an {@link EventSequencer} whenever one of its sequences changed since the last save.
 */
class SequenceSaver implements Runnable {
    final EventSequencer sequencer;
    /**
     * Snapshot of the counters as of the last change seen; starting at 0 means the first run after
     * any event counts as a change.
     */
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
        // Same monitor as the synchronized recordEvent and init, so the values read belong to one
        // consistent state.
        synchronized (this.sequencer) {
            long realtimeSeq = EventSequencer.getRealtimeSeq(this.sequencer).get();
            long normalSeq = EventSequencer.getNormalSeq(this.sequencer).get();
            long immediateSeq = EventSequencer.getImmediateSeq(this.sequencer).get();
            // Only the three counters are compared; the time and bounds are written alongside them
            // but never trigger a save on their own.
            if (this.lastRealtimeSeq != realtimeSeq || this.lastNormalSeq != normalSeq || this.lastImmediateSeq != immediateSeq) {
                // The snapshot is updated before the editor check, so if the editor is rejected
                // nothing is written until a counter changes again.
                this.lastRealtimeSeq = realtimeSeq;
                this.lastNormalSeq = normalSeq;
                this.lastImmediateSeq = immediateSeq;
                SharedPreferences.Editor editor = PrefStore.getPreferences().edit();
                if (EditorUtil.isValid(editor)) {
                    // Values are written in the same field order loadState reads them; apply()
                    // commits to memory at once and to disk in the background.
                    editor.putLong(StringScrambler.scramble("").intern(), EventSequencer.getLastEventTime(this.sequencer)).putLong(StringScrambler.scramble("").intern(), this.lastRealtimeSeq).putLong(StringScrambler.scramble("").intern(), this.lastNormalSeq).putLong(StringScrambler.scramble("").intern(), this.lastImmediateSeq).putLong(StringScrambler.scramble("").intern(), EventSequencer.getRealtimeMin(this.sequencer)).putLong(StringScrambler.scramble("").intern(), EventSequencer.getRealtimeMax(this.sequencer)).putLong(StringScrambler.scramble("").intern(), EventSequencer.getNormalMin(this.sequencer)).putLong(StringScrambler.scramble("").intern(), EventSequencer.getNormalMax(this.sequencer)).putLong(StringScrambler.scramble("").intern(), EventSequencer.getImmediateMin(this.sequencer)).putLong(StringScrambler.scramble("").intern(), EventSequencer.getImmediateMax(this.sequencer)).apply();
                }
                LogUtil2.logTagged(StringScrambler.scramble("").intern() + EventSequencer.getInstanceName(this.sequencer) + StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), Long.valueOf(EventSequencer.getLastEventTime(this.sequencer)), Long.valueOf(this.lastRealtimeSeq), Long.valueOf(this.lastNormalSeq), Long.valueOf(this.lastImmediateSeq));
            }
        }
    }
}
