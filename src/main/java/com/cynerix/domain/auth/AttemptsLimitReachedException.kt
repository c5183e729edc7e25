/*
 * Signals that the allowed number of attempts has been used up.
 */
package com.cynerix.domain.auth

class AttemptsLimitReachedException : RuntimeException()
