/*
 * Runs a repeating main-thread tick that counts firings and calls each subscribed block with the
 * count. start and stop switch a running flag that every step of the tick checks again.
 */
package com.alneno.call.util.interval

import android.os.Handler
import android.os.Looper
import java.util.concurrent.TimeUnit

/**
 * 主线程定时器：start 后先等 initialDelay，再每隔 period 回调一次 subscribe 的代码块，参数为已触发次数（从 1 起）；stop 后不再回调
 */
class Interval @JvmOverloads constructor(
    private val period: Long,
    private val unit: TimeUnit,
    private val initialDelay: Long = period,
) {
    private val handler = Handler(Looper.getMainLooper())
    private val subscribers = ArrayList<Interval.(Long) -> Unit>()
    private var count = 0L
    private var running = false

    private val tick = object : Runnable {
        override fun run() {
            if (!running) return
            count++
            for (block in ArrayList(subscribers)) {
                if (!running) return
                block(this@Interval, count)
            }
            if (running) handler.postDelayed(this, unit.toMillis(period))
        }
    }

    fun subscribe(block: Interval.(Long) -> Unit): Interval {
        subscribers.add(block)
        return this
    }

    fun start(): Interval {
        if (running) return this
        running = true
        // Restarting after stop resets the count, so the first tick again passes 1; with period 2
        // in SECONDS and the default delay, ticks come at 2 s, 4 s and 6 s.
        count = 0
        handler.postDelayed(tick, unit.toMillis(initialDelay))
        return this
    }

    fun stop() {
        running = false
        handler.removeCallbacks(tick)
    }
}
