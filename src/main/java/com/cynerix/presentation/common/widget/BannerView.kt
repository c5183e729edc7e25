/*
 * Shows a colored banner with a title, an optional subtitle, an action button and a close button,
 * styled first from XML attributes and later replaceable through updateStyle. Each private setter
 * stores a value in its backing field and applies it to the matching child view, so XML parsing
 * and updateStyle share one path. The two click callbacks are held in fields and read only when a
 * child is tapped, so they can be set or cleared at any time after construction.
 */
package com.cynerix.presentation.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.cynerix.R
import com.cynerix.databinding.ViewNewVersionBinding
import com.cynerix.presentation.common.util.getColorCompat

class BannerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflates the layout with this view as parent, and runs before init, so the child views exist
     * when the attributes are applied.
     */
    private val binding = ViewNewVersionBinding.inflate(LayoutInflater.from(context), this)

    private var onCloseClick: (() -> Unit)? = null
    private var onUpdateClick: (() -> Unit)? = null

    /**
     * Backing fields for the setters below; each holds the last value applied to its child view.
     */
    private var textColor = 0
    private var titleText: String = ""
    private var subTitleText: String = ""
    private var isActionButtonVisible: Boolean = true
    private var actionBtnText: String = ""
    private var actionBtnBackgroundColor: Int = 0
    private var actionBtnTextColor: Int = 0
    private var bgColor: Int = 0
    private var closeBtnColor: Int = 0
    private var isCloseBtnVisible = false
    private var isSubTitleVisible = false

    private fun setTextColor(value: Int) {
        textColor = value
        binding.newVersionTitle.setTextColor(textColor)
        binding.newVersionSubTitle.setTextColor(textColor)
    }

    private fun setTitleText(value: String) {
        titleText = value
        binding.newVersionTitle.text = titleText
    }

    private fun setSubTitleText(value: String) {
        subTitleText = value
        binding.newVersionSubTitle.text = subTitleText
    }

    private fun setSubTitleVisible(value: Boolean) {
        isSubTitleVisible = value
        binding.newVersionSubTitle.isVisible = value
    }

    private fun setActionButtonVisible(value: Boolean) {
        isActionButtonVisible = value
        binding.newVersionUpdateButton.isVisible = isActionButtonVisible
    }

    private fun setActionBtnBackgroundColor(value: Int) {
        actionBtnBackgroundColor = value
        binding.newVersionUpdateButton.setBackgroundColor(actionBtnBackgroundColor)
    }

    private fun setActionBtnTextColor(value: Int) {
        actionBtnTextColor = value
        binding.newVersionUpdateButton.setTextColor(actionBtnTextColor)
    }

    private fun setActionBtnText(value: String) {
        actionBtnText = value
        binding.newVersionUpdateButton.text = actionBtnText
    }

    private fun setBgColor(value: Int) {
        bgColor = value
        setBackgroundColor(value)
    }

    private fun setCloseBtnColor(value: Int) {
        closeBtnColor = value
        binding.newVersionCloseButton.setColorFilter(closeBtnColor)
    }

    private fun setCloseBtnVisible(value: Boolean) {
        isCloseBtnVisible = value
        binding.newVersionCloseButton.isVisible = isCloseBtnVisible
    }

    /**
     * Replaces any earlier callback; passing null makes the close button do nothing when tapped.
     */
    fun setOnCloseListener(onCloseClick: (() -> Unit)?) {
        this.onCloseClick = onCloseClick
    }

    fun setOnActionClick(onUpdateClick: (() -> Unit)?) {
        this.onUpdateClick = onUpdateClick
    }

    private fun obtainStyledAttrs(attrs: AttributeSet?, defStyleAttr: Int) {
        // Attribute values are read by their index within the BannerView styleable array, falling
        // back to the color resources given as defaults.
        val ta = context.theme.obtainStyledAttributes(attrs, R.styleable.BannerView, defStyleAttr, 0)

        try {
            setTextColor(ta.getColor(7, ContextCompat.getColor(context, R.color.colorTextPrimaryDark)))
            // The title is only overwritten when the attribute is present, so an unset title keeps
            // the empty default.
            if (ta.hasValue(8)) setTitleText(ta.getString(8).orEmpty())

            setActionButtonVisible(ta.getBoolean(3, true))
            setActionBtnBackgroundColor(ta.getColor(0, ContextCompat.getColor(context, R.color.colorYellow)))
            setActionBtnTextColor(ta.getColor(2, context.getColorCompat(R.color.colorTextPrimaryDark)))
            setActionBtnText(ta.getString(1).orEmpty())

            setBgColor(ta.getColor(4, context.getColorCompat(R.color.colorYellow)))

            setCloseBtnColor(ta.getColor(5, context.getColorCompat(R.color.colorBlack)))
            setCloseBtnVisible(ta.getBoolean(6, true))
        } finally {
            // Recycling in finally returns the TypedArray even when a lookup throws.
            ta.recycle()
        }
    }

    init {
        context.resources.getDimensionPixelSize(R.dimen.view_new_version_padding_vertical).also {
            setPaddingRelative(0, it, 0, it)
        }

        // A clickable banner consumes touches itself, so taps on its empty area do not reach views
        // underneath.
        isClickable = true

        // The lambdas read the fields at tap time, so listeners registered after construction
        // still take effect.
        binding.newVersionCloseButton.setOnClickListener { onCloseClick?.invoke() }
        binding.newVersionUpdateButton.setOnClickListener { onUpdateClick?.invoke() }

        obtainStyledAttrs(attrs, defStyleAttr)
    }

    /**
     * Applies every Style field; subtitle visibility is only ever set here, never from XML
     * attributes.
     */
    fun updateStyle(style: Style) {
        setTitleText(style.titleText)
        setSubTitleText(style.subTitleText)
        setTextColor(style.textColor)
        setActionButtonVisible(style.isActionBtnVisible)
        setActionBtnBackgroundColor(style.actionBtnBgColor)
        setActionBtnTextColor(style.actionBtnTextColor)
        setBgColor(style.backgroundColor)
        setCloseBtnColor(style.closeBtnColor)
        setCloseBtnVisible(style.isCloseBtnVisible)
        setActionBtnText(style.actionBtnText)
        setSubTitleVisible(style.isSubtitleVisible)
    }

    /**
     * Color fields default to 0, which as an ARGB int is fully transparent.
     */
    open class Style(
        val titleText: String = "",
        val subTitleText: String = "",
        val isSubtitleVisible: Boolean = false,
        val textColor: Int = 0,
        val actionBtnTextColor: Int = 0,
        val actionBtnText: String = "",
        val isActionBtnVisible: Boolean = true,
        val actionBtnBgColor: Int = 0,
        val backgroundColor: Int = 0,
        val closeBtnColor: Int = 0,
        val isCloseBtnVisible: Boolean = true
    )
}
