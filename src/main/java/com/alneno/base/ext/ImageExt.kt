/*
 * Loads any source Glide accepts into an ImageView and returns Glide's target, with loadAvatar
 * using the default avatar drawable as both placeholder and error image.
 */
package com.alneno.base.ext

import android.graphics.drawable.Drawable
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.ViewTarget
import com.alneno.base.R

fun ImageView.load(any: Any?, placeholder: Int = 0, error: Int = 0): ViewTarget<ImageView, Drawable> =
    Glide.with(this).load(any).placeholder(placeholder).error(error).into(this)

fun ImageView.loadAvatar(any: Any?): ViewTarget<ImageView, Drawable> = load(any, R.drawable.default_avatar, R.drawable.default_avatar)
