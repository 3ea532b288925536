/*
 * Hands out increasing per-name sequence numbers for events. NORMAL and DT_NORMAL share one
 * counter, REALTIME and DT_REALTIME another, and IMMEDIATE and IMMEDIATE_MSF a third, and the
 * lowest and highest number given out in each family since the last summary is tracked. Instances
 * are cached by name, and the first recordEvent runs init, which takes the shared handler, fills
 * the blocked list, restores all counters, bounds and the last event time from preferences and
 * posts a start event on the bus. Each recorded event may first send a day summary, then widens
 * the bounds and posts a SequenceSaver to the handler to persist everything. The static getters
 * exist for that saver.
 */
package com.tencent.beacon.event.counter;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;

import androidx.annotation.NonNull;

import apkmanager.stringen.v1.StringScrambler;

import com.tencent.beacon.base.store.PrefStore;
import com.tencent.beacon.base.util.EditorUtil;
import com.tencent.beacon.base.util.LogUtil2;
import com.tencent.beacon.core.bus.BusEvent;
import com.tencent.beacon.core.bus.EventBus;
import com.tencent.beacon.core.common.ReporterProvider;
import com.tencent.beacon.core.common.ThreadPool;
import com.tencent.beacon.user.SystemUtil;
import com.tencent.beacon.event.open.EventType;

import java.util.concurrent.ConcurrentHashMap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public class EventSequencer {
    /**
     * One sequencer per name; getInstance is synchronized on the class, so the lookup and put
     * cannot race and create two sequencers for one name.
     */
    private static final Map<String, EventSequencer> instances = new ConcurrentHashMap(5);
    /**
     * Static, so every instance posts its saves to the same handler; it is set in init, which
     * recordEvent runs before its first post.
     */
    private static volatile Handler handler;
    private final String lastEventTimeKey = StringScrambler.scramble("").intern();
    private final String realtimeSeqKey = StringScrambler.scramble("").intern();
    private final String normalSeqKey = StringScrambler.scramble("").intern();
    private final String immediateSeqKey = StringScrambler.scramble("").intern();
    private final String realtimeMinKey = StringScrambler.scramble("").intern();
    private final String realtimeMaxKey = StringScrambler.scramble("").intern();
    private final String normalMinKey = StringScrambler.scramble("").intern();
    private final String normalMaxKey = StringScrambler.scramble("").intern();
    private final String immediateMinKey = StringScrambler.scramble("").intern();
    private final String immediateMaxKey = StringScrambler.scramble("").intern();
    /**
     * Names for which recordEvent returns an empty string without using up a sequence number;
     * filled once in init and only touched under the instance lock.
     */
    private final List<String> blockedEvents = new ArrayList();
    private final Context context;
    private final String instanceName;
    private volatile boolean initialized;
    /**
     * Time of the latest recorded event as given by EditorUtil.now(); 0 means no event yet, which
     * keeps shouldReport from reporting.
     */
    private long lastEventTime;
    private AtomicLong normalSeq = new AtomicLong(0);
    private AtomicLong realtimeSeq = new AtomicLong(0);
    private AtomicLong immediateSeq = new AtomicLong(0);
    /**
     * Window bounds per family; 0 means no number has been recorded in the window, so updateStats
     * takes the next number as both bounds.
     */
    private long realtimeMin = 0;
    private long realtimeMax = 0;
    private long normalMin = 0;
    private long normalMax = 0;
    private long immediateMin = 0;
    private long immediateMax = 0;
    /**
     * One Runnable is reused for every post, so queued saves all compare against the same
     * last-saved snapshot.
     */
    private final Runnable saveTask = new SequenceSaver(this);

    /**
     * A type outside the six listed returns -1 and leaves every counter untouched. Example:
     * normalSeq at 41 makes a DT_NORMAL event get 42.
     */
    private long nextSequence(EventType eventType) {
        long incrementAndGet;
        switch (eventType) {
            case NORMAL:
            case DT_NORMAL:
                incrementAndGet = this.normalSeq.incrementAndGet();
                break;
            case REALTIME:
            case DT_REALTIME:
                incrementAndGet = this.realtimeSeq.incrementAndGet();
                break;
            case IMMEDIATE_MSF:
            case IMMEDIATE:
                incrementAndGet = this.immediateSeq.incrementAndGet();
                break;
            default:
                incrementAndGet = -1;
                break;
        }
        return incrementAndGet;
    }

    /**
     * A later call with an existing name gets the cached object; its context argument is ignored.
     */
    public static synchronized EventSequencer getInstance(Context context, @NonNull String name) {
        Map<String, EventSequencer> map;
        map = instances;
        EventSequencer eventSequencer = map.get(name);
        if (eventSequencer == null) {
            eventSequencer = new EventSequencer(context, name);
            map.put(name, eventSequencer);
        }
        return eventSequencer;
    }

    /**
     * Example: normalMin and normalMax both 0, NORMAL sequence 5 sets both to 5; a later 7 moves
     * only the max to 7. A -1 from an unknown type matches no branch and changes nothing.
     */
    private void updateStats(long sequence, EventType eventType) {
        if (eventType != EventType.REALTIME && eventType != EventType.DT_REALTIME) {
            if (eventType != EventType.NORMAL && eventType != EventType.DT_NORMAL) {
                if (eventType == EventType.IMMEDIATE_MSF || eventType == EventType.IMMEDIATE) {
                    long max = this.immediateMax;
                    this.immediateMax = max == 0 ? sequence : Math.max(sequence, max);
                    long min = this.immediateMin;
                    this.immediateMin = min == 0 ? sequence : Math.min(sequence, min);
                    return;
                }
                return;
            }
            long max = this.normalMax;
            this.normalMax = max == 0 ? sequence : Math.max(sequence, max);
            long min = this.normalMin;
            this.normalMin = min == 0 ? sequence : Math.min(sequence, min);
            return;
        }
        long max = this.realtimeMax;
        this.realtimeMax = max == 0 ? sequence : Math.max(sequence, max);
        long min = this.realtimeMin;
        this.realtimeMin = min == 0 ? sequence : Math.min(sequence, min);
    }

    /**
     * Each min is sent as min - 1, and a bound still at 0 is sent as empty text. Example:
     * realtimeMin 11 and realtimeMax 20 are sent as 10 and 20. The time sent is the previous
     * event's, because recordEvent calls this before updating lastEventTime.
     */
    private void reportStats() {
        if (shouldReport()) {
            String timeText = "" + this.lastEventTime;
            String appInfo = SystemUtil.getAppInfo(this.context);
            String packageName = this.context.getPackageName();
            String immediateMaxText = "";
            String realtimeMinText = this.realtimeMin == 0 ? "" : "" + (this.realtimeMin - 1);
            String realtimeMaxText = this.realtimeMax == 0 ? "" : "" + this.realtimeMax;
            String normalMinText = this.normalMin == 0 ? "" : "" + (this.normalMin - 1);
            String normalMaxText = this.normalMax == 0 ? "" : "" + this.normalMax;
            String immediateMinText = this.immediateMin == 0 ? "" : "" + (this.immediateMin - 1);
            if (this.immediateMax != 0) {
                immediateMaxText = "" + this.immediateMax;
            }
            String beforeAppInfo = StringScrambler.scramble("").intern();
            String beforeRealtimeMin = StringScrambler.scramble("").intern();
            String beforeRealtimeMax = StringScrambler.scramble("").intern();
            String beforeNormalMin = StringScrambler.scramble("").intern();
            String beforeNormalMax = StringScrambler.scramble("").intern();
            String beforeImmediateMin = StringScrambler.scramble("").intern();
            String beforeImmediateMax = StringScrambler.scramble("").intern();
            String beforeTime = StringScrambler.scramble("").intern();
            // drops the last three digits of the millisecond timestamp
            String timeSeconds = timeText.substring(0, timeText.length() - 3);
            String beforeName = StringScrambler.scramble("").intern();
            String name = this.instanceName;
            String beforePackage = StringScrambler.scramble("").intern();
            ReporterProvider.getReporter().report(StringScrambler.scramble("").intern(), beforeAppInfo + appInfo + beforeRealtimeMin + realtimeMinText + beforeRealtimeMax + realtimeMaxText + beforeNormalMin + normalMinText + beforeNormalMax + normalMaxText + beforeImmediateMin + immediateMinText + beforeImmediateMax + immediateMaxText + beforeTime + timeSeconds + beforeName + name + beforePackage + packageName);
            // Moving the windows only after the report keeps the numbers just reported out of the
            // next summary.
            advanceWindows();
        }
    }

    /**
     * Max values are left alone, so a family with no new event keeps min one above max. Example:
     * normalMax 20 gives normalMin 21; if no normal event follows, the next report sends 20 and
     * 20, and if sequence 21 follows, both bounds become 21.
     */
    private void advanceWindows() {
        this.realtimeMin = this.realtimeMax + 1;
        this.normalMin = this.normalMax + 1;
        this.immediateMin = this.immediateMax + 1;
    }

    /**
     * Every value defaults to 0, so with nothing stored the first event in each family gets 1 and
     * no report is due.
     */
    private void loadState() {
        SharedPreferences preferences = PrefStore.getPreferences();
        this.lastEventTime = preferences.getLong(StringScrambler.scramble("").intern(), 0L);
        this.realtimeSeq.set(preferences.getLong(StringScrambler.scramble("").intern(), 0L));
        this.normalSeq.set(preferences.getLong(StringScrambler.scramble("").intern(), 0L));
        this.immediateSeq.set(preferences.getLong(StringScrambler.scramble("").intern(), 0L));
        this.realtimeMin = preferences.getLong(StringScrambler.scramble("").intern(), 0L);
        this.realtimeMax = preferences.getLong(StringScrambler.scramble("").intern(), 0L);
        this.normalMin = preferences.getLong(StringScrambler.scramble("").intern(), 0L);
        this.normalMax = preferences.getLong(StringScrambler.scramble("").intern(), 0L);
        this.immediateMin = preferences.getLong(StringScrambler.scramble("").intern(), 0L);
        this.immediateMax = preferences.getLong(StringScrambler.scramble("").intern(), 0L);
        LogUtil2.logTagged(StringScrambler.scramble("").intern() + this.instanceName + StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), Long.valueOf(this.lastEventTime), Long.valueOf(this.realtimeSeq.get()), Long.valueOf(this.normalSeq.get()), Long.valueOf(this.immediateSeq.get()));
    }

    private void reportStart() {
        HashMap map = new HashMap();
        map.put(StringScrambler.scramble("").intern(), this.instanceName);
        // The map carries only this sequencer's name; 14 is the bus event code the receivers match
        // on.
        EventBus.getInstance().post(new BusEvent(14, map));
    }

    private EventSequencer(Context context, String name) {
        this.context = context;
        this.instanceName = name;
    }

    // reports once a previous event exists and it does not fall on the same day as now
    private boolean shouldReport() {
        long now = EditorUtil.now();
        long last = this.lastEventTime;
        return (last == 0 || EditorUtil.isSameDay(now, last)) ? false : true;
    }

    /**
     * Returns the sequence as decimal text, "-1" for an unhandled type and an empty string for a
     * blocked name.
     */
    public synchronized String recordEvent(String eventName, EventType eventType) {
        if (!this.initialized) {
            init();
            this.initialized = true;
        }
        if (this.blockedEvents.contains(eventName)) {
            return "";
        }
        long sequence = nextSequence(eventType);
        // Runs before lastEventTime is updated, so the day check compares now with the previous
        // event and the summary closes the old window.
        reportStats();
        this.lastEventTime = EditorUtil.now();
        // Placed after reportStats so the new number opens the fresh window. Example: with
        // normalMax 20 on a new day, the report covers up to 20, normalMin becomes 21, and then
        // sequence 21 sets normalMax to 21.
        updateStats(sequence, eventType);
        LogUtil2.logTagged(StringScrambler.scramble("").intern() + this.instanceName + StringScrambler.scramble("").intern(), StringScrambler.scramble("").intern(), eventType, eventName, Long.valueOf(sequence));
        // The saver locks this sequencer, so it cannot read state until this synchronized method
        // returns.
        handler.post(this.saveTask);
        return "" + sequence;
    }

    /**
     * Guarded by the flag, so the blocked names are added and the stored state is loaded at most
     * once per instance.
     */
    public synchronized void init() {
        if (this.initialized) {
            return;
        }
        LogUtil2.log(StringScrambler.scramble("").intern(), this.instanceName);
        handler = ThreadPool.getInstance().getHandler(113);
        this.blockedEvents.add(StringScrambler.scramble("").intern());
        this.blockedEvents.add(StringScrambler.scramble("").intern());
        // State is restored before the start event is posted and before any sequence is handed
        // out, so counters carry on from their saved values.
        loadState();
        reportStart();
        this.initialized = true;
    }

    public synchronized boolean isInitialized() {
        return this.initialized;
    }

    /**
     * These getters read fields without locking; SequenceSaver calls them while holding the
     * sequencer's monitor. The counter getters return the live AtomicLong fields.
     */
    public static AtomicLong getRealtimeSeq(EventSequencer sequencer) {
        return sequencer.realtimeSeq;
    }

    public static AtomicLong getNormalSeq(EventSequencer sequencer) {
        return sequencer.normalSeq;
    }

    public static String getInstanceName(EventSequencer sequencer) {
        return sequencer.instanceName;
    }

    public static AtomicLong getImmediateSeq(EventSequencer sequencer) {
        return sequencer.immediateSeq;
    }

    public static long getImmediateMax(EventSequencer sequencer) {
        return sequencer.immediateMax;
    }

    public static long getImmediateMin(EventSequencer sequencer) {
        return sequencer.immediateMin;
    }

    public static long getNormalMax(EventSequencer sequencer) {
        return sequencer.normalMax;
    }

    public static long getNormalMin(EventSequencer sequencer) {
        return sequencer.normalMin;
    }

    public static long getRealtimeMax(EventSequencer sequencer) {
        return sequencer.realtimeMax;
    }

    public static long getRealtimeMin(EventSequencer sequencer) {
        return sequencer.realtimeMin;
    }

    public static long getLastEventTime(EventSequencer sequencer) {
        return sequencer.lastEventTime;
    }
}
