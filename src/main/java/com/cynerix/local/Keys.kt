/*
 * String keys under which SessionSourceImpl stores each session value; renaming a key leaves
 * values saved under the old name unread.
 */
package com.cynerix.local

internal object Keys {

    const val USER_MDN = "key_user_mdn"
    const val TOKEN = "key_token"
    const val REFRESH_TOKEN = "key_refresh_token"
    const val EXPIRATION_TIME = "key_expiration_time"
    const val DEVICE_NAME = "key_device_name"
    const val LATEST_LOGGED_IN_DEVICE_NAME = "latest_logged_in_device_name"
    const val APP_MODE = "app_mode"
    const val LATEST_LOGGED_IN_MDN = "latest_logged_in_mdn"
}
