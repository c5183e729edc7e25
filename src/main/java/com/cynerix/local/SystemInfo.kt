package com.cynerix.local

/**
 * Identifies the device, OS and app build.
 */
interface SystemInfo {
    val deviceId: String
    val osType: String
    val osVersion: String
    val appVersion: String
}
