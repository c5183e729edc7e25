package com.cynerix.presentation.common

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView

/**
 * Swiping a row to the left reveals the buttons that [instantiateUnderlayButton] gives for it, each
 * [buttonWidth] pixels wide. Tapping one calls its listener with the row's adapter position; a
 * touch outside the swiped row slides it back. The helper attaches itself to [recyclerView].
 */
abstract class SwipeHelper(
    context: Context,
    private val recyclerView: RecyclerView,
    private val buttonWidth: Int
) : ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {

    private var swipedPosition = -1
    private var buttons: MutableList<UnderlayButton> = mutableListOf()
    private val buttonsBuffer = mutableMapOf<Int, MutableList<UnderlayButton>>()
    private val recoverQueue = ArrayDeque<Int>()

    private val gestureDetector = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            if (buttons.any { it.onClick(e.x, e.y) }) recoverSwipedPosition()
            return true
        }
    })

    // Touches stay unconsumed, so the list still scrolls and its rows still get their clicks.
    @SuppressLint("ClickableViewAccessibility")
    private val onTouchListener = View.OnTouchListener { _, event ->
        if (swipedPosition < 0) return@OnTouchListener false
        val swipedItem = recyclerView.findViewHolderForAdapterPosition(swipedPosition)?.itemView
        val rect = Rect()
        swipedItem?.getGlobalVisibleRect(rect)
        if (swipedItem != null && rect.top < event.rawY && rect.bottom > event.rawY) {
            gestureDetector.onTouchEvent(event)
        } else if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
            recoverSwipedPosition()
        }
        false
    }

    init {
        recyclerView.setOnTouchListener(onTouchListener)
        ItemTouchHelper(this).attachToRecyclerView(recyclerView)
    }

    /**
     * Adds the buttons shown under [viewHolder]'s row; a row that gets none can't be swiped open.
     */
    abstract fun instantiateUnderlayButton(
        viewHolder: RecyclerView.ViewHolder,
        underlayButtons: MutableList<UnderlayButton>?
    )

    override fun onMove(
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        target: RecyclerView.ViewHolder
    ): Boolean = false

    // A new swipe gets the buttons of the row swiped now, not those of a row that stood at its position before.
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && viewHolder != null) buttonsBuffer.remove(viewHolder.adapterPosition)
        super.onSelectedChanged(viewHolder, actionState)
    }

    override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
        val position = viewHolder.adapterPosition
        if (swipedPosition != position) recoverQueue.add(swipedPosition)
        swipedPosition = position
        buttons = buttonsBuffer[position] ?: mutableListOf()
        buttonsBuffer.clear()
        recoverSwipedItems()
    }

    // The row counts as swiped once half of its buttons are shown.
    override fun getSwipeThreshold(viewHolder: RecyclerView.ViewHolder): Float {
        val width = viewHolder.itemView.width.takeIf { it > 0 } ?: return 0.5f
        val buttonsCount = buttonsBuffer[viewHolder.adapterPosition]?.size ?: 0
        return if (buttonsCount == 0) 1f else 0.5f * buttonsCount * buttonWidth / width
    }

    override fun getSwipeEscapeVelocity(defaultValue: Float): Float = 0.1f * defaultValue

    override fun getSwipeVelocityThreshold(defaultValue: Float): Float = 5.0f * defaultValue

    override fun onChildDraw(
        c: Canvas,
        recyclerView: RecyclerView,
        viewHolder: RecyclerView.ViewHolder,
        dX: Float,
        dY: Float,
        actionState: Int,
        isCurrentlyActive: Boolean
    ) {
        val position = viewHolder.adapterPosition
        val itemView = viewHolder.itemView
        var translationX = dX
        if (position < 0) {
            swipedPosition = position
            return
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0 && itemView.width > 0) {
            val rowButtons = buttonsBuffer.getOrPut(position) {
                mutableListOf<UnderlayButton>().also { instantiateUnderlayButton(viewHolder, it) }
            }
            // The row slides at most by the width of its buttons.
            translationX = dX * rowButtons.size * buttonWidth / itemView.width
            drawButtons(c, itemView, rowButtons, position, translationX)
        }
        super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive)
    }

    private fun recoverSwipedPosition() {
        recoverQueue.add(swipedPosition)
        swipedPosition = -1
        recoverSwipedItems()
    }

    // Redrawing a row lays it out again at rest, which slides it back.
    private fun recoverSwipedItems() {
        while (recoverQueue.isNotEmpty()) {
            val position = recoverQueue.removeFirst()
            if (position > -1) recyclerView.adapter?.notifyItemChanged(position)
        }
    }

    private fun drawButtons(
        c: Canvas,
        itemView: View,
        rowButtons: List<UnderlayButton>,
        position: Int,
        dX: Float
    ) {
        if (rowButtons.isEmpty()) return
        var right = itemView.right.toFloat()
        val width = -dX / rowButtons.size
        rowButtons.forEach { button ->
            val left = right - width
            button.onDraw(c, RectF(left, itemView.top.toFloat(), right, itemView.bottom.toFloat()), position)
            right = left
        }
    }

    /**
     * A button drawn under a swiped row: [text] in white, [textSize] pixels, on [color].
     */
    class UnderlayButton(
        private val text: String,
        private val textSize: Float,
        private val color: Int,
        private val clickListener: UnderlayButtonClickListener
    ) {
        private var position = -1
        private var clickRegion: RectF? = null

        fun onClick(x: Float, y: Float): Boolean {
            if (clickRegion?.contains(x, y) != true) return false
            clickListener.onClick(position)
            return true
        }

        fun onDraw(c: Canvas, rect: RectF, position: Int) {
            val paint = Paint(Paint.ANTI_ALIAS_FLAG)
            paint.color = color
            c.drawRect(rect, paint)

            paint.color = Color.WHITE
            paint.textSize = textSize
            paint.textAlign = Paint.Align.CENTER
            val textBounds = Rect()
            paint.getTextBounds(text, 0, text.length, textBounds)
            c.drawText(text, rect.centerX(), rect.centerY() + textBounds.height() / 2f, paint)

            clickRegion = rect
            this.position = position
        }
    }

    interface UnderlayButtonClickListener {
        fun onClick(pos: Int)
    }
}
