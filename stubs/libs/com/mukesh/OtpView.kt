// Stand-in for the OtpView PIN field library (com.mukesh): only the members this app calls.
package com.mukesh

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.text.InputFilter
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatEditText

/**
 * A text field that takes one character per box: it accepts at most [itemCount] characters and
 * draws each in its own box, over the item background and above a line in the line colour.
 * The item count is the layout's android:maxLength, or six (the PIN length) without one.
 */
class OtpView(context: Context, attrs: AttributeSet?) : AppCompatEditText(context, attrs) {

    val itemCount: Int =
        attrs?.getAttributeIntValue(ANDROID_NAMESPACE, "maxLength", 0)?.takeIf { it > 0 }
            ?: DEFAULT_ITEM_COUNT

    private val density = resources.displayMetrics.density
    private val itemSize = (48 * density).toInt()
    private val itemSpacing = (8 * density).toInt()
    private val linePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        strokeWidth = 2 * density
        color = currentTextColor
    }
    private var itemBackground: Drawable? = null
    private val itemRect = Rect()

    init {
        filters = filters + InputFilter.LengthFilter(itemCount)
        // The boxes are the field's look; the usual underline of a text field would run below them.
        background = null
    }

    fun setLineColor(@ColorInt color: Int) {
        linePaint.color = color
        invalidate()
    }

    fun setItemBackground(background: Drawable?) {
        itemBackground = background
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val width = paddingLeft + paddingRight + itemCount * itemSize + (itemCount - 1) * itemSpacing
        val height = paddingTop + paddingBottom + itemSize
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        val shown = transformationMethod?.getTransformation(text, this) ?: text ?: ""
        val contentWidth = width - paddingLeft - paddingRight
        val boxWidth = (contentWidth - (itemCount - 1) * itemSpacing) / itemCount
        val top = paddingTop
        val bottom = height - paddingBottom
        val textPaint = paint
        textPaint.color = currentTextColor
        val baseline = (top + bottom) / 2f - (textPaint.descent() + textPaint.ascent()) / 2f
        for (index in 0 until itemCount) {
            val left = paddingLeft + index * (boxWidth + itemSpacing)
            itemRect.set(left, top, left + boxWidth, bottom)
            itemBackground?.let {
                it.bounds = itemRect
                it.draw(canvas)
            }
            val lineY = bottom - linePaint.strokeWidth / 2
            canvas.drawLine(left.toFloat(), lineY, (left + boxWidth).toFloat(), lineY, linePaint)
            if (index < shown.length) {
                val charWidth = textPaint.measureText(shown, index, index + 1)
                canvas.drawText(shown, index, index + 1, left + (boxWidth - charWidth) / 2f, baseline, textPaint)
            }
        }
    }

    private companion object {
        const val ANDROID_NAMESPACE = "http://schemas.android.com/apk/res/android"
        const val DEFAULT_ITEM_COUNT = 6
    }
}
