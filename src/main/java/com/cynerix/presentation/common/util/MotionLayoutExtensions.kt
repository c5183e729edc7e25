/*
 * Registers a MotionLayout transition listener that forwards only progress updates to a lambda.
 */
package com.cynerix.presentation.common.util

import androidx.constraintlayout.motion.widget.MotionLayout

/**
 * crossinline lets the listener object capture the lambda; each call adds another listener and
 * nothing here removes it.
 */
inline fun MotionLayout.doOnTransitionProgressChange(
        crossinline onProgressChange: (motionLayout: MotionLayout, progress: Float) -> Unit
) {
    this.addTransitionListener(object : MotionLayout.TransitionListener {
        // Start, completion and trigger callbacks are left empty, so those events never reach the
        // caller.
        override fun onTransitionStarted(motionLayout: MotionLayout?, startId: Int, endId: Int) {}
        override fun onTransitionCompleted(motionLayout: MotionLayout?, currentId: Int) {}
        override fun onTransitionTrigger(
                motionLayout: MotionLayout?,
                triggerId: Int,
                positive: Boolean,
                progress: Float) {
        }

        // Progress runs from 0 at the start state to 1 at the end state.
        override fun onTransitionChange(motionLayout: MotionLayout, startId: Int, endId: Int, progress: Float) {
            onProgressChange(motionLayout, progress)
        }
    })
}
