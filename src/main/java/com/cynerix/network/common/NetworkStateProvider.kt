/*
 * Tracks whether the device has internet access and exposes it as a flow. observeNetworkState
 * first sets the state by querying the active network, then registers a callback that updates it
 * as networks appear and disappear. stopNetworkStateObserving unregisters that same callback and
 * clears the tracked networks, so the two calls must be made in pairs. The flow emits nothing
 * until observeNetworkState has run once.
 */
package com.cynerix.network.common

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.common.dispatcher.AppDispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.onEach

class NetworkStateProvider(
    private val context: Context,
    private val appDispatchers: AppDispatchers
) {

    private val log = Logger("NetworkStateProvider")
    /**
     * Starts at null so collectors receive nothing until a real state is known. Because this is a
     * StateFlow, tryEmit always succeeds and only the latest value is kept.
     */
    private val _connectionState = MutableStateFlow<NetworkState?>(null)

    /**
     * Repeated values are dropped, so a callback that reports CONNECTED while the state is already
     * connected produces no new emission.
     */
    fun getConnectionState(): Flow<NetworkState> =
        _connectionState
            .filterNotNull()
            .distinctUntilChanged()
            .onEach { log.d { "Internet state: $it" } }
            .flowOn(appDispatchers.io)

    fun observeNetworkState() {
        log.d { "observeNetworkState" }
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        updateNetworkState(manager)
        // From API 24 the default network callback follows only the network the system uses. Below
        // that, every network with the internet capability is reported, which is why
        // availableNetworks is kept.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            manager.registerDefaultNetworkCallback(callback)
        } else {
            manager.registerNetworkCallback(NetworkRequest.Builder().addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET).build(), callback)
        }
    }

    fun stopNetworkStateObserving() {
        log.d { "stopNetworkStateObserving" }
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        manager.unregisterNetworkCallback(callback)
        // Registering again reports every network that is up anew.
        availableNetworks.clear()
    }

    private fun updateNetworkState(manager: ConnectivityManager) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // On API 23 and above, the active network must carry the internet capability. With no
            // active network the capabilities are null, so the state becomes DISCONNECTED.
            val networkCapabilities = manager.getNetworkCapabilities(manager.activeNetwork)
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                log.d { "updateNetworkState = hasNetwork" }
                _connectionState.tryEmit(NetworkState.CONNECTED)
            } else {
                log.d { "updateNetworkState = noNetwork" }
                _connectionState.tryEmit(NetworkState.DISCONNECTED)
            }
        } else {
            // Below API 23 the older NetworkInfo connection flag is used instead.
            val networkInfo = manager.activeNetworkInfo
            if (networkInfo != null && networkInfo.isConnected) {
                log.d { "updateNetworkState = hasNetwork" }
                _connectionState.tryEmit(NetworkState.CONNECTED)
            } else {
                log.d { "updateNetworkState = noNetwork" }
                _connectionState.tryEmit(NetworkState.DISCONNECTED)
            }
        }
    }

    /**
     * The networks reported available and not yet lost. Below API 24 one network can be lost while
     * another is still up, so the state reads offline only once none is left.
     */
    private val availableNetworks = mutableSetOf<Network>()

    private val callback = object : ConnectivityManager.NetworkCallback() {
        override fun onAvailable(network: Network) {
            super.onAvailable(network)
            availableNetworks.add(network)
            _connectionState.tryEmit(NetworkState.CONNECTED)
            log.d { "onAvailable" }
        }

        override fun onLost(network: Network) {
            super.onLost(network)
            availableNetworks.remove(network)
            // Example below API 24: with Wi-Fi and mobile both up, losing Wi-Fi leaves one network
            // in the set, so no DISCONNECTED is emitted. From API 24, losing the default network
            // always emits it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N || availableNetworks.isEmpty()) {
                _connectionState.tryEmit(NetworkState.DISCONNECTED)
            }
            log.d { "onLost" }
        }
    }
}
