/*
 * Gives a View a Lifecycle that is RESUMED while the view is attached to a window and has at least
 * one observer, and CREATED otherwise. The overridden registry subscribes to attach changes when
 * the observer count reaches one and unsubscribes when it reaches zero. Every observer change and
 * every attach or detach re-evaluates the state, so LiveData observed through this owner delivers
 * only while the view is attached.
 */
package com.cynerix.presentation.common.util

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry

/**
 * A [LifecycleOwner] whose scope matches a View, implemented using the View's attach state.
 */
internal class ViewLifecycleOwner(val view: View) : LifecycleOwner, View.OnAttachStateChangeListener {
    private val lifecycleRegistry =
        object : LifecycleRegistry(this) {
            override fun addObserver(observer: LifecycleObserver) {
                super.addObserver(observer)
                updateSubscription()
            }

            override fun removeObserver(observer: LifecycleObserver) {
                super.removeObserver(observer)
                updateSubscription()
            }
        }

    init {
        // The owner starts in INITIALIZED, and the first addObserver moves it to CREATED or
        // RESUMED.
        lifecycleRegistry.currentState = Lifecycle.State.INITIALIZED
    }

    override fun getLifecycle() = lifecycleRegistry

    override fun onViewAttachedToWindow(v: View) = updateLifecycleState()

    override fun onViewDetachedFromWindow(v: View) = updateLifecycleState()

    private fun updateSubscription() {
        // Runs after the registry has updated its count, so 1 means the first observer was just
        // added and 0 means the last one left.
        when (lifecycleRegistry.observerCount) {
            0 -> view.removeOnAttachStateChangeListener(this)
            1 -> view.addOnAttachStateChangeListener(this)
            else -> {
                // Do nothing since we're already subscribed!
            }
        }
        updateLifecycleState()
    }

    private fun updateLifecycleState() {
        val newState = when {
            lifecycleRegistry.observerCount > 0 && view.isAttachedToWindow -> Lifecycle.State.RESUMED
            else -> Lifecycle.State.CREATED
        }
        lifecycleRegistry.currentState = newState
    }
}
