/*
 * Exposes the View extension removeSelfFromParent as a plain function that takes the view as an
 * argument.
 */
package com.alneno.call.util

import android.view.View

fun removeSelfFromParent(view: View) = view.removeSelfFromParent()
