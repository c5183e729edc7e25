/*
 * Upper limits on how many call history and contextual info entries are kept.
 */
package com.cynerix.domain.common

const val MAX_CALL_HISTORY_COUNT = 100
const val CONTEXTUAL_INFO_MAX_KEEP_COUNT = 50
