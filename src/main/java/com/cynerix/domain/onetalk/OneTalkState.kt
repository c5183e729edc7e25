package com.cynerix.domain.onetalk

import com.cynerix.common.secure.SecureString

/**
 * Current state of the OneTalk app.
 */
sealed class OneTalkState {
    /**
     * OneTalk app is not installed.
     */
    object NotInstalled : OneTalkState() {
        /**
         * Both objects override toString so logged states print a fixed name instead of the
         * default class name with hash.
         */
        override fun toString(): String = "NotInstalled"
    }

    /**
     * OneTalk is installed, but not authorized.
     */
    object Unauthorized : OneTalkState() {
        override fun toString(): String = "Unauthorized"
    }

    /**
     * OneTalk is installed and active, however the MDN of the current session is different than
     * what is currently signed-in on OneTalk.
     */
    data class DifferentMdn(val userMdn: SecureString) : OneTalkState()

    /**
     * OneTalk is installed, and its user MDN is active.
     */
    data class Authorized(val userMdn: SecureString) : OneTalkState()
}
