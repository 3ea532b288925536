/*
 * Posts and lifecycle-bound observes typed events on the shared LiveDataBus, each channel picked
 * by string key plus the reified class.
 */
package com.alneno.base.ext

import androidx.lifecycle.LifecycleOwner

import com.alneno.base.utils.LiveDataBus

inline fun <reified T> LifecycleOwner.observeEvent(
    key: String,
    noinline onEvent: (T) -> Unit
) {
    // Null values are skipped, so onEvent only ever receives non-null payloads.
    LiveDataBus.getInstance().getTypedChannel(key, T::class.java).observe(this) { value ->
        value?.let { onEvent(it) }
    }
}

inline fun <reified T> postEvent(key: String, value: T) {
    LiveDataBus.getInstance().getTypedChannel(key, T::class.java).postValue(value)
}
