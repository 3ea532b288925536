/*
 * Detaches a view from its parent ViewGroup; unparented views are left alone.
 */
package com.alneno.call.util

import android.view.View
import android.view.ViewGroup

fun View.removeSelfFromParent() {
    (this.parent as? ViewGroup)?.removeView(this)
}
