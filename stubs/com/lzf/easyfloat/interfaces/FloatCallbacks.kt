// Stand-in for EasyFloat (com.lzf.easyfloat, not served): the callbacks registered with registerCallback { ... }.
package com.lzf.easyfloat.interfaces

import android.view.MotionEvent
import android.view.View

class FloatCallbacks {
    var builder: Builder? = null

    /**
     * Unlike EasyFloat, whose Builder also takes hide and touchEvent callbacks, this stub's
     * Builder offers only these five.
     */
    inner class Builder {
        internal var createdFunc: ((Boolean, String?, View?) -> Unit)? = null
        internal var showFunc: ((View) -> Unit)? = null
        internal var dismissFunc: (() -> Unit)? = null
        internal var dragFunc: ((View, MotionEvent) -> Unit)? = null
        internal var dragEndFunc: ((View) -> Unit)? = null

        fun createResult(action: (Boolean, String?, View?) -> Unit) {
            createdFunc = action
        }

        fun show(action: (View) -> Unit) {
            showFunc = action
        }

        fun dismiss(action: () -> Unit) {
            dismissFunc = action
        }

        fun drag(action: (View, MotionEvent) -> Unit) {
            dragFunc = action
        }

        fun dragEnd(action: (View) -> Unit) {
            dragEndFunc = action
        }
    }

    fun registerListener(builder: Builder.() -> Unit) {
        this.builder = Builder().also(builder)
    }
}
