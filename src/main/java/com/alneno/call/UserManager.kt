/*
 * Reads the logged-in user's id on every access, giving an empty string when no login model or uid
 * is stored.
 */
package com.alneno.call

import com.alneno.base.utils.SpManager

/**
 * 当前登录用户
 */
object UserManager {

    val userId: String
        get() = SpManager.getInstance().loginModel?.userUID ?: ""
}
