/*
 * Provides lazy ViewModel delegates for FragmentActivity. One delegate keeps ViewModels in a
 * single store shared by every activity. The other builds them with a caller lambda in the
 * activity's own store.
 */
package com.alneno.call.util

import androidx.annotation.MainThread
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import apkmanager.stringen.v1.StringScrambler

/**
 * Created on first access and never cleared here, so ViewModels kept in it outlive any one
 * activity.
 */
val applicationViewModelStore: ViewModelStore by lazy {
    ViewModelStore()
}

@MainThread
inline fun <reified VM : ViewModel> FragmentActivity.applicationViewModels(
    noinline factoryProducer: (() -> ViewModelProvider.Factory)? = null,
): Lazy<VM> {
    // With no factory producer given, the activity's default factory is used.
    val factoryPromise = factoryProducer ?: {
        defaultViewModelProviderFactory
    }
    return ViewModelLazy(VM::class, {
        applicationViewModelStore
    }, factoryPromise)
}

fun <VM> createViewModelFactoryFactory(create: () -> VM): ViewModelProvider.Factory {
    return object : ViewModelProvider.Factory {
        /**
         * modelClass is ignored, and create runs each time the provider needs a new instance; a
         * null cast result throws IllegalArgumentException.
         */
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            // Javaのジェネリクスで無理やりできた
            @Suppress("UNCHECKED_CAST")
            return (create() as? T)
                ?: throw IllegalArgumentException(StringScrambler.scramble("").intern())
        }
    }
}

inline fun <reified VM : ViewModel> FragmentActivity.viewModelByFactory(noinline create: () -> VM): Lazy<VM> {
    val factoryProducer: () -> ViewModelProvider.Factory = { createViewModelFactoryFactory(create) }
    // The activity's own store and creation extras tie the ViewModel to that activity, and create
    // runs only when no stored instance exists.
    return ViewModelLazy(
        VM::class,
        { viewModelStore },
        factoryProducer,
        { defaultViewModelCreationExtras })
}
