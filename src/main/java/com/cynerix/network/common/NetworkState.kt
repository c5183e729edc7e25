/*
 * The two connectivity states emitted by the network state provider.
 */
package com.cynerix.network.common

enum class NetworkState {
    CONNECTED,
    DISCONNECTED
}
