/*
 * Turns taps on the about screen into one-shot events. Each show method logs and then posts an
 * OpenEmbeddedUrl, holding a url and a title resource id, on events for an observer to act on.
 */
package com.cynerix.presentation.about

import androidx.annotation.StringRes
import com.cynerix.R
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.presentation.common.EventLiveData
import com.cynerix.presentation.common.base.BaseViewModel

class AboutViewModel : BaseViewModel("AboutViewModel") {

  val events = EventLiveData<Event>()

  fun showTos() {
    log.d { "showTos" }
    events.eventValue =
        Event.OpenEmbeddedUrl(R.string.terms_and_conditions_url, R.string.about_tos)
  }

  fun showPolicy() {
    log.d { "showPolicy" }
    events.eventValue =
        Event.OpenEmbeddedUrl(R.string.privacy_policy__url, R.string.about_policy)
  }

  sealed class Event {
    /**
     * Both fields are string resource ids, not text. The constructor takes url first and then
     * title, the reverse of the order in showEmbeddedWebPage.
     */
    data class OpenEmbeddedUrl(
      @StringRes val url: Int,
      @StringRes val title: Int
    ) : Event()
  }
}
