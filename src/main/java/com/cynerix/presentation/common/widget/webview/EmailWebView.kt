/*
 * Shows email content in a WebView that also takes part in nested scrolling, so a scrolling parent
 * can move once the page itself cannot scroll vertically. onTouchEvent tracks the active pointer
 * and its last Y, and starts a nested scroll on down. When a move passes the touch slop and the
 * page cannot scroll that way, it hands the delta to the nested parent. On up it may pass a fling
 * to the parent. Each event is shifted by the accumulated nested offset before the WebView handles
 * it. A page-loaded listener reaches the client only when that client is an EmailWebViewClient.
 */
package com.cynerix.presentation.common.widget.webview

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.ViewConfiguration
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import kotlin.math.abs

class EmailWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
): WebView(context, attrs, defStyleAttr) {
    /**
     * Kept in step by setWebViewClient so setOnPageLoadedListener can reach the current client.
     */
    private lateinit var client: WebViewClient
    private var lastMotionY = 0
    private var velocityTracker: VelocityTracker? = null
    private val touchSlop: Int
    private val minimumVelocity: Int
    private val maximumVelocity: Int
    private var isBeingDragged = false
    /**
     * -1 means there is no active pointer; it is set on down and cleared on cancel or up.
     */
    private var activePointerId = -1
    /**
     * Total Y shift that the nested parent reports during this gesture; it is added to each
     * event's location and reset on every ACTION_DOWN.
     */
    private var nestedYOffset = 0
    /**
     * Reused out-arrays for the nested scroll calls; index 1 holds the Y component.
     */
    private val scrollOffset = IntArray(2)
    private val scrollConsumed = IntArray(2)

    init {
        // Touch slop and the fling velocity limits come from ViewConfiguration, scaled for this
        // device.
        val configuration = ViewConfiguration.get(context)
        @Suppress("LeakingThis")
        touchSlop = configuration.scaledTouchSlop
        minimumVelocity = configuration.scaledMinimumFlingVelocity
        maximumVelocity = configuration.scaledMaximumFlingVelocity

        val webSettings = settings
        webSettings.javaScriptEnabled = true
        webSettings.setSupportZoom(true)
        webSettings.builtInZoomControls = true
        webSettings.displayZoomControls = false
        scrollBarStyle = SCROLLBARS_INSIDE_OVERLAY
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE
        isHorizontalScrollBarEnabled = false

        webSettings.allowFileAccess = false

        isVerticalScrollBarEnabled = false

        // Installs the default client through the overridden setWebViewClient, so client is set
        // before setOnPageLoadedListener can be called.
        webViewClient = EmailWebViewClient()
    }

    override fun setWebViewClient(client: WebViewClient) {
        super.setWebViewClient(client)
        this.client = client
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Asks ancestors not to intercept, so this view receives the whole gesture and decides
        // itself when to hand scrolling to the parent.
        requestDisallowInterceptTouchEvent(true)
        initVelocityTrackerIfNotExists()
        val action = ev.actionMasked

        if (action == MotionEvent.ACTION_DOWN) {
            nestedYOffset = 0
        }

        // Works on a copy so the offset leaves the caller's event unchanged; the copy is recycled
        // at the end.
        val event = MotionEvent.obtain(ev)
        event.offsetLocation(0f, nestedYOffset.toFloat())

        when (action) {
            MotionEvent.ACTION_DOWN -> {
                lastMotionY = ev.y.toInt()
                activePointerId = ev.getPointerId(0)
                startNestedScroll(SCROLL_AXIS_VERTICAL)
            }
            MotionEvent.ACTION_POINTER_DOWN -> {
                val index = ev.actionIndex
                lastMotionY = ev.getY(index).toInt()
                activePointerId = ev.getPointerId(index)
            }
            MotionEvent.ACTION_POINTER_UP -> {
                onSecondaryPointerUp(ev)
                lastMotionY = ev.getY(ev.findPointerIndex(activePointerId)).toInt()
            }
            MotionEvent.ACTION_MOVE -> {
                val activePointerIndex = ev.findPointerIndex(activePointerId)
                if (activePointerIndex != -1) {
                    val y = ev.getY(activePointerIndex).toInt()

                    // Positive when the finger moves up; for example, last 500 and now 480 gives
                    // 20, which asks canScrollVertically about scrolling down.
                    var deltaY = lastMotionY - y
                    if (!isBeingDragged && abs(deltaY) > touchSlop) {
                        isBeingDragged = true
                    }
                    // The parent is only scrolled when the page cannot scroll in this direction
                    // itself.
                    if (isBeingDragged && !canScrollVertically(deltaY)) {
                        // Scroll to follow the motion event
                        if (dispatchNestedPreScroll(
                                0,
                                deltaY,
                                scrollConsumed,
                                scrollOffset
                            )
                        ) {
                            // Keeps only the part the parent did not consume and adds up how far
                            // the parent moved this view.
                            deltaY -= scrollConsumed[1]
                            nestedYOffset += scrollOffset[1]
                        }
                        // Shifts the reference Y by the parent's movement so the next delta is not
                        // measured from a point that has moved.
                        lastMotionY = y - scrollOffset[1]
                        scrollConsumed[1] = 0

                        // Offers the remaining delta to the parent as unconsumed scroll.
                        dispatchNestedScroll(0, 0, 0, deltaY, scrollOffset)
                        lastMotionY -= scrollOffset[1]
                        nestedYOffset += scrollOffset[1]
                    }
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                activePointerId = -1
                endDrag()
            }
            MotionEvent.ACTION_UP -> {
                // Velocity in pixels per second, capped at the system maximum.
                velocityTracker?.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                val initialVelocity = velocityTracker?.getYVelocity(activePointerId)?.toInt() ?: 0
                // A fling goes to the parent only when it is at least the minimum fling velocity
                // and canScrollVertically reports false for it; the sign is flipped for the nested
                // fling calls.
                if (abs(initialVelocity) >= minimumVelocity && !canScrollVertically(initialVelocity)) {
                    val velocityY = -initialVelocity.toFloat()
                    // The parent is asked first; if it does not take the pre-fling, the fling is
                    // dispatched as not consumed by this view.
                    if (!dispatchNestedPreFling(0f, velocityY)) {
                        dispatchNestedFling(0f, velocityY, false)
                    }
                }
                activePointerId = -1
                endDrag()
            }
        }

        // The offset copy is fed to both the velocity tracker and the WebView's own touch
        // handling.
        velocityTracker?.addMovement(event)
        val result = super.onTouchEvent(event)
        event.recycle()
        return result
    }

    /**
     * When the lifted pointer was the active one, switches to the other of the first two pointers
     * and clears the velocity history so the old pointer's motion does not skew a fling.
     */
    private fun onSecondaryPointerUp(ev: MotionEvent) {
        val pointerIndex = ev.actionIndex
        val pointerId = ev.getPointerId(pointerIndex)
        if (pointerId == activePointerId) {
            // This was our active pointer going up. Choose a new
            // active pointer and adjust accordingly.
            val newPointerIndex = if (pointerIndex == 0) 1 else 0
            lastMotionY = ev.getY(newPointerIndex).toInt()
            activePointerId = ev.getPointerId(newPointerIndex)
            velocityTracker?.clear()
        }
    }

    private fun initVelocityTrackerIfNotExists() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain()
        }
    }

    /**
     * Resets the drag state, releases the velocity tracker and ends the nested scroll; the next
     * touch event creates a new tracker.
     */
    private fun endDrag() {
        isBeingDragged = false

        if (velocityTracker != null) {
            velocityTracker?.recycle()
            velocityTracker = null
        }
        stopNestedScroll()
    }

    /**
     * Does nothing if the current client is not an EmailWebViewClient.
     */
    fun setOnPageLoadedListener(listener: (WebView, String?) -> Unit) {
        (client as? EmailWebViewClient)?.setOnPageLoadedListener(listener)
    }
}
