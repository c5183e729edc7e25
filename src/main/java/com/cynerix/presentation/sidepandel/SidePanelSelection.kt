package com.cynerix.presentation.sidepandel

import com.cynerix.R

/**
 * Enum that associates the item [R.id] with its select state id.
 */
enum class SidePanelSelection(val destinationId: Int) {
    /**
     * Destination ids must be distinct, since lookups return the first match.
     */
    CallHistory(R.id.call_history_fragment),
    BusinessIntegrations(R.id.integrations_fragment),
    MyDevices(R.id.devices_fragment),
    Settings(R.id.settings_fragment),
    About(R.id.about_fragment),
    ;

    companion object {
        /**
         * Maps a [R.id] to an enum.
         */
        fun fromDestinationId(id: Int): SidePanelSelection? {
            // Returns null for destinations outside the panel, which locks the drawer closed.
            return values().firstOrNull { it.destinationId == id }
        }
    }
}
