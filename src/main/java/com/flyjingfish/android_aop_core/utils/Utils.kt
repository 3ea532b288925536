/*
 * Supports code built around ProceedJoinPoint. It builds a label from a class name and a method
 * name, and registers a one-shot ON_DESTROY hook on a LifecycleOwner found on the join point. It
 * also shows toasts, either through a registered listener or as a plain Toast.
 */
package com.flyjingfish.android_aop_core.utils

import android.widget.Toast

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

import apkmanager.stringen.v1.StringScrambler

import com.flyjingfish.android_aop_annotation.ProceedJoinPoint
import com.flyjingfish.android_aop_core.AndroidAopContentProvider

internal object Utils {
    /**
     * The observer removes itself before running stopRunnable, so each registration fires the
     * runnable at most once.
     */
    private fun addObserver(lifecycleOwner: LifecycleOwner, stopRunnable: Runnable){
        lifecycleOwner.lifecycle.addObserver(object :LifecycleEventObserver{
            override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                if (event == Lifecycle.Event.ON_DESTROY){
                    source.lifecycle.removeObserver(this)
                    stopRunnable.run()
                }
            }

        })
    }

    // Anonymous classes are reported under the name of their enclosing class
    private fun getClassName(cls: Class<*>?): String = when {
        // A null class yields the fixed StringScrambler string, which also stops the recursion
        // through enclosing classes.
        cls == null -> StringScrambler.scramble("").intern()
        cls.isAnonymousClass -> getClassName(cls.enclosingClass)
        else -> cls.simpleName
    }

    fun getMethodName(joinPoint: ProceedJoinPoint): String {
        val signature = joinPoint.a()
        val methodName = signature.a()
        // The label is the class name, then a fixed StringScrambler string, then the method name.
        return getClassName(joinPoint.c) + StringScrambler.scramble("").intern() + methodName
    }

    fun invokeLifecycle(joinPoint: ProceedJoinPoint,stopRunnable: Runnable){
        val instance = joinPoint.b
        // b is tried first. Only if it is not a LifecycleOwner is the first element of a checked,
        // and later elements are never checked. If neither matches, nothing is registered and
        // stopRunnable is never run from here.
        if (instance is LifecycleOwner){
            addObserver(instance,stopRunnable)
        }else {
            val args = joinPoint.a
            if (!args.isNullOrEmpty()){
                val arg = args[0]
                if (arg is LifecycleOwner){
                    addObserver(arg,stopRunnable)
                }
            }
        }
    }


    fun toast(text: CharSequence, duration: Int) {
        val listener = AndroidAop.getOnToastListener()
        // A registered listener replaces the default Toast entirely; both paths use the
        // application context from AndroidAopContentProvider.
        if (listener != null) {
            listener.onToast(AndroidAopContentProvider.appContext, text, duration)
        } else {
            Toast.makeText(AndroidAopContentProvider.appContext, text, duration).show()
        }
    }

}
