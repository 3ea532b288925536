/*
 * Chooses a call implementation by type and stores the choice in shared state.
 * getCallAbilityListener records the type, and getCallEngine then builds an engine from that
 * record, so the listener lookup must run first.
 */
package com.alneno.call

import apkmanager.stringen.v1.StringScrambler
import com.alneno.base.ability.CallAbilityManager
import com.alneno.call.engine.CallEngine
import com.alneno.call.engine.zego.ZegoEngineImpl

object CallAbilityFactory {

    fun getCallAbilityListener(callType: String, engineKey: Long): CallAbilityManager.OnCallAbilityListener? {
        val zegoType = StringScrambler.scramble("").intern()
        if (callType == zegoType) {
            curCallEngineType = zegoType
            return CallAbilityListenerImpl(engineKey)
        }
        // An unmatched type records this value and yields no listener.
        curCallEngineType = StringScrambler.scramble("").intern()

        return null
    }

    fun getCallEngine(): CallEngine? {
        // Each call builds a new engine rather than reusing one.
        return when (curCallEngineType) {
            StringScrambler.scramble("").intern() -> ZegoEngineImpl()
            else -> null
        }
    }

    const val CALL_ENGINE_TYPE_NOT_SUPPORT: String = ""
    const val CALL_ENGINE_TYPE_ZEGO: String = ""

    private var curCallEngineType: String = StringScrambler.scramble("").intern()

    fun getCurrentCallEngineType() = curCallEngineType
}
