package com.cynerix.common

import androidx.core.util.PatternsCompat

/**
 * Existing anchors come first in the alternation, so they are consumed whole and URLs inside them
 * are not wrapped again.
 */
private val pattern = ("(<a.*?</a>)|(" + PatternsCompat.WEB_URL.pattern() + ")").toRegex()

/**
 * Injects HTML anchor tags into the raw message text for all web URLs that have not already been
 * converted.
 */
fun String.injectHtmlLinks(): String =
    replace(pattern) {
        if (it.groupValues[1].isNotEmpty()) {
            // This group contains an already formed link, so just keep it
            it.groupValues[1]
        } else {
            // This group contains a match for a web url, so wrap it in a link tag
            "<a href=\"${it.groupValues[2]}\">${it.groupValues[2]}</a>"
        }
    }
