package com.cynerix.domain.onetalk

/**
 * Different "modes" that the app can be in.
 */
enum class AppMode {
    /**
     * Reordering these entries changes their ordinals and how they compare.
     */
    TETHERED, STANDALONE, UNKNOWN
}
