/*
 * Each read of lifecycleOwner builds a new attach-driven owner, so separate reads share no state.
 */
@file:JvmName("ViewLifecycleOwnerKt")

package com.cynerix.presentation.common.util

import android.view.View
import androidx.lifecycle.LifecycleOwner

val View.lifecycleOwner: LifecycleOwner
    get() = ViewLifecycleOwner(this)
