/*
 * Renders an integration entry as a button whose logo, label, background and separator follow an
 * IntegrationItemState, and adds a spinner while loading. bind fills the content from
 * IntegrationItemData and applies its state through setState. The loading overrides reuse setState
 * and then adjust the label, so ending a load always leaves the DEFAULT look. One click listener
 * serves both the whole button and its inner disconnect button.
 */
package com.cynerix.presentation.common.widget.button

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View

import androidx.core.content.res.ResourcesCompat

import com.cynerix.R
import com.cynerix.databinding.ViewIntegrationButtonBinding
import com.cynerix.presentation.integrations.model.IntegrationItemData
import com.cynerix.presentation.integrations.model.IntegrationItemState

class IntegrationLoadingButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseLoadingButton(context, attrs, defStyleAttr) {

    private val bindings =
        ViewIntegrationButtonBinding.inflate(LayoutInflater.from(context), this, true)

    /**
     * Takes a logo drawable resource and a resource that is applied as the label's background.
     */
    fun bind(logoResId: Int, color: Int) {
        bindings.logo.apply {
            setImageDrawable(ResourcesCompat.getDrawable(context.resources, logoResId, null))
        }
        bindings.text.setBackgroundResource(color)
    }

    override fun setOnClickListener(listener: OnClickListener?) {
        super.setOnClickListener(listener)
        // The inner disconnect button consumes its own taps, so it needs the listener too; the
        // view argument passed to the listener tells which of the two was tapped.
        bindings.disconnectButton.setOnClickListener(listener)
    }

    fun bind(itemData: IntegrationItemData) {
        val loadingButtonOptions = itemData.loadingButtonOptions
        bindings.logo.setImageResource((loadingButtonOptions.logoId))
        bindings.text.setText((loadingButtonOptions.text))
        bindings.root.setBackgroundResource(loadingButtonOptions.bgImageId)
        setState(itemData.state)
    }

    fun setState(state: IntegrationItemState) {
        with(bindings) {
            when(state){
                IntegrationItemState.DEFAULT -> {
                    root.isEnabled = true
                    text.visibility = View.VISIBLE
                    logo.visibility = View.VISIBLE
                    disconnectButton.visibility = View.GONE
                    updateVerticalLineSeparator(android.R.color.transparent)
                }
                // Leaves the separator with whatever color the previous state gave it.
                IntegrationItemState.CONNECTED -> {
                    root.isEnabled = true
                    text.visibility = View.GONE
                    logo.visibility = View.GONE
                    disconnectButton.visibility = View.VISIBLE
                }
                // Both states look the same: content visible, root disabled and a gray separator.
                IntegrationItemState.DISABLED, IntegrationItemState.SUSPENDED -> {
                    root.isEnabled = false
                    logo.visibility = View.VISIBLE
                    text.visibility = View.VISIBLE
                    disconnectButton.visibility = View.GONE
                    updateVerticalLineSeparator(R.color.colorGray2)
                }
                else -> {}
            }
        }
    }

    private fun updateVerticalLineSeparator(colorRes: Int) {
        // Resolves the color resource to an int before applying it as the separator background.
        val color = resources.getColor(colorRes)
        bindings.logoVerticalSeparator.setBackgroundColor(color)
    }

    override fun showLoading() {
        bindings.progressBar.visibility = View.VISIBLE
        // setState(DISABLED) disables the root and makes the label visible, so the label can only
        // be hidden after that call.
        setState(IntegrationItemState.DISABLED)
        bindings.text.visibility = View.GONE
    }

    override fun hideLoading() {
        bindings.progressBar.visibility = View.GONE
        // Always lands on DEFAULT, so a CONNECTED or other state must be set again after loading
        // ends.
        setState(IntegrationItemState.DEFAULT)
        bindings.text.visibility = View.VISIBLE
    }
}
