/*
 * Exposes setLoading to data binding as a "loading" layout attribute.
 */
@file:JvmName("LoadingButtonKt")

package com.cynerix.presentation.common.widget.button

import androidx.databinding.BindingAdapter

@BindingAdapter("loading")
fun LoadingButton.setLoading(value: Boolean) {
    // A member function wins over an extension with the same signature, so this calls
    // BaseLoadingButton.setLoading instead of recursing.
    setLoading(value)
}
