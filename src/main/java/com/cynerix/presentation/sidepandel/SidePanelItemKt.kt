/*
 * Lets data-binding layouts set isUnderlined on a SidePanelItem through an XML attribute.
 */
@file:JvmName("SidePanelItemKt")

package com.cynerix.presentation.sidepandel

import androidx.databinding.BindingAdapter

/**
 * Binding adapter for [SidePanelItem].
 */
@BindingAdapter("isUnderlined")
fun SidePanelItem.setIsUnderlined(value: Boolean) {
    isUnderlined = value
}
