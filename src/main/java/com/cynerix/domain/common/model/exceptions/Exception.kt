/*
 * Returns true for UnknownHostException or ConnectException, subclasses included, and false for
 * anything else.
 */
package com.cynerix.domain.common.model.exceptions

import java.net.ConnectException
import java.net.UnknownHostException

fun Throwable.isInternetConnectionException(): Boolean =
    this is UnknownHostException || this is ConnectException
