/*
 * Unchecked exception that carries no message or cause of its own.
 */
package com.cynerix.domain.user

class UserUnauthorizedException : RuntimeException()
