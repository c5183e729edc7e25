/*
 * Defines a shared top-level Duration constant of one day.
 */
package com.cynerix.data.common

import java.time.Duration

/**
 * Equals 24 hours, which is 86,400 seconds.
 */
val CACHE_DURATION = Duration.ofDays(1)
