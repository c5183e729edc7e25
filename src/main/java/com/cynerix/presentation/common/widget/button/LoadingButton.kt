/*
 * Builds a button-with-spinner frame from one of four style layouts, inflating a MaterialButton
 * and a centered ProgressBar as its children. Values read from XML attributes or set through
 * properties are cached in fields, so updateStyle can discard both views, inflate the pair for the
 * new style and reapply text, icon, stroke, colors, listener and the enabled and clickable flags.
 * Loading hides the label and icon through transparency, keeping the button's size, and restores
 * the saved text colors when it ends.
 */
package com.cynerix.presentation.common.widget.button

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar

import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.google.android.material.button.MaterialButton
import com.cynerix.R

/*
 * Custom button which has two states: default and loading.
 * Can change its style and text color
 * */
class LoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoadingButton(context, attrs, defStyleAttr) {

    private lateinit var progressBar: ProgressBar
    private lateinit var button: MaterialButton

    /**
     * Saved text colors: showLoading refreshes this from the button before making the text
     * transparent, and both hideLoading and addButton reapply it.
     */
    var buttonTextColorStateList: ColorStateList? = null
        private set(value) {
            field = value
            button.setTextColor(value)
        }

    /**
     * Applied only when non-null; the stored value is reapplied each time the button is rebuilt.
     */
    private var _buttonStrokeColorResource: Int? = null

    /**
     * Kept so that a rebuilt button gets the same listener.
     */
    private var onClickListener: OnClickListener? = null

    /**
     * Each style maps to its button layout and its progress bar layout; the two outlined styles
     * share one progress bar layout, as do the two contained ones.
     */
    private val styleMapping = mapOf(
        Style.Outlined to Pair(R.layout.view_loading_button_outlined_button, R.layout.view_loading_button_outlined_progress_bar),
        Style.Contained to Pair(R.layout.view_loading_button_contained_button, R.layout.view_loading_button_contained_progress_bar),
        Style.ContainedSmall to Pair(R.layout.view_loading_button_contained_small_button, R.layout.view_loading_button_contained_progress_bar),
        Style.OutlinedSmall to Pair(R.layout.view_loading_button_outlined_small_button, R.layout.view_loading_button_outlined_progress_bar)
    )

    private var _style: Style = Style.Contained

    /**
     * Layout width for the button; the default -1 equals LayoutParams.MATCH_PARENT, so without the
     * attribute the button fills the frame.
     */
    private var _buttonWidth = -1

    private var _buttonText: String? = null

    var buttonText: String?
        get() = _buttonText
        set(value) {
            if (value == _buttonText) {
                return
            }

            _buttonText = value

            // Only the current button is updated; the cached value covers later rebuilds.
            button.text = value
        }

    private var _buttonIcon: Drawable? = null

    var style: Style
        get() = _style
        set(value) {
            if (value == _style) {
                return
            }

            _style = value
            // A different style rebuilds both child views.
            updateStyle()
        }

    init {
        // Indices into R.styleable.LoadingButton:
        // 0 text color state list, 1 icon, 2 text, 3 width, 4 loading, 5 style
        context.theme.obtainStyledAttributes(attrs, R.styleable.LoadingButton, defStyleAttr, 0)
            .apply {
                try {
                    // The stored int is used as an ordinal, so it must be 0 to 3 in enum order;
                    // the default 0 is Contained.
                    _style = Style.values()[getInt(5, _style.ordinal)]
                    _buttonText = getString(2)
                    _buttonIcon = getDrawable(1)
                    _buttonWidth = getInt(3, -1)

                    // Both views are inflated before the text color is assigned, because that
                    // property's setter calls the lateinit button.
                    addButton()
                    addProgressBar()

                    if (hasValue(0)) {
                        buttonTextColorStateList = getColorStateList(0)
                    }
                    // Set directly instead of through setLoading, whose equality check would skip
                    // a false value; invalidateState below then draws whichever look applies.
                    _isLoading = getBoolean(4, _isLoading)
                } finally {
                    recycle()
                }
            }
        invalidateState()
    }

    fun setTextColorStateList(@ColorRes colorStateList: Int) {
        buttonTextColorStateList = ContextCompat.getColorStateList(context, colorStateList)
    }

    fun setTextColor(@ColorInt color: Int) {
        buttonTextColorStateList = ColorStateList.valueOf(color)
    }

    var buttonStrokeColorResource: Int?
        get() = _buttonStrokeColorResource
        set(value) {
            if (value == _buttonStrokeColorResource) {
                return
            }

            _buttonStrokeColorResource = value
            _buttonStrokeColorResource?.let {
                button.setStrokeColorResource(it)
            }
        }

    /**
     * The frame itself gets no listener; taps reach it only through the inner button.
     */
    override fun setOnClickListener(listener: OnClickListener?) {
        onClickListener = listener
        button.setOnClickListener(listener)
    }

    /**
     * Forwarded to both children; addButton and addProgressBar read these flags back when
     * rebuilding.
     */
    override fun setEnabled(value: Boolean) {
        super.setEnabled(value)
        button.isEnabled = value
        progressBar.isEnabled = value
    }

    override fun setClickable(clickable: Boolean) {
        super.setClickable(clickable)
        button.isClickable = clickable
        progressBar.isClickable = clickable
    }

    private fun addButton() {
        // Height always wraps content; width comes from the width attribute.
        val buttonLayoutParams = LayoutParams(_buttonWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
        val buttonLayoutRes = styleMapping[_style]?.first
            ?: throw RuntimeException("button style not found")

        button =
            LayoutInflater.from(context).inflate(buttonLayoutRes, this, false) as MaterialButton
        button.text = _buttonText
        _buttonIcon?.let {
            button.icon = it
        }
        _buttonStrokeColorResource?.let {
            button.setStrokeColorResource(it)
        }
        buttonTextColorStateList?.let {
            button.setTextColor(it)
        }
        button.setOnClickListener(onClickListener)
        button.isClickable = isClickable
        button.isEnabled = isEnabled
        addView(button, buttonLayoutParams)
    }

    private fun addProgressBar() {
        // A square of the dimen size, centered over the button.
        val sizeInPx = resources.getDimensionPixelSize(R.dimen.loading_button_progress_bar_size)
        val progressBarLayoutParams = LayoutParams(sizeInPx, sizeInPx, Gravity.CENTER)
        val progressBarLayoutRes = styleMapping[_style]?.second
            ?: throw RuntimeException("button style not found")

        progressBar =
            LayoutInflater.from(context).inflate(progressBarLayoutRes, this, false) as ProgressBar
        // Children with higher elevation draw on top, so this keeps the spinner above the
        // MaterialButton's own elevation.
        progressBar.elevation = resources.getDimensionPixelSize(R.dimen.loading_button_progress_bar_elevation).toFloat()
        progressBar.isEnabled = isEnabled
        addView(progressBar, progressBarLayoutParams)
    }

    private fun updateStyle() {
        removeAllViews()
        addButton()
        addProgressBar()
        // Reapplies the current loading state to the freshly inflated views.
        invalidateState()
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
        // Assigning through the setter also resets the button's text color, so the transparent
        // color has to be set after this line.
        buttonTextColorStateList = button.textColors
        button.setTextColor(Color.TRANSPARENT)
        // Alpha 0 hides the icon but keeps its space, so the button's width stays the same while
        // the spinner shows.
        button.icon?.alpha = 0
        button.isClickable = false
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
        buttonTextColorStateList?.let {
            button.setTextColor(it)
        }
        button.icon?.alpha = 255
        button.isClickable = true
    }

    enum class Style {
        Contained,
        Outlined,
        ContainedSmall,
        OutlinedSmall
    }
}
