/*
 * Decides when to ask for feedback and drives the dialogs through a single LiveData state. A
 * call-count flow collected from init raises Feedback once enough calls are counted, and a
 * persisted counter caps how many times that happens. The dialogs call the action methods, which
 * move the state between Feedback, PositiveFeedback, NegativeFeedback and None. Opening the store
 * page or sending mail also stores a flag that stops all later prompts.
 */
package com.cynerix.presentation.feedback

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.annotation.UiThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.cynerix.data.logger.LogLevel
import com.cynerix.data.logger.Logger
import com.cynerix.domain.callhistory.CallHistoryRepository
import com.cynerix.local.datasource.SimpleDataSource
import com.cynerix.presentation.common.base.BaseViewModel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * View model to help with displaying feedback to the user.
 */
class FeedbackViewModel(
    private val simpleDataSource: SimpleDataSource,
    callHistoryRepository: CallHistoryRepository,
) : BaseViewModel(tag = "FeedbackViewModel") {

    /**
     * The current state of feedback display.
     */
    val state = MutableLiveData<State>(State.None)

    /**
     * The `dismiss` action.
     */
    @UiThread
    fun dismiss() {
        log.d { "dismiss" }
        // Setting None makes the fragment close any open dialog.
        state.value = State.None
    }

    /**
     * The `positive feedback` action.
     */
    @UiThread
    fun handlePositiveFeedback() {
        log.d { "handlePositiveFeedback" }
        // Swaps the first dialog for the positive one; the shown counter is left unchanged.
        state.value = State.PositiveFeedback
    }

    /**
     * The `negative feedback` action.
     */
    @UiThread
    fun handleNegativeFeedback() {
        log.d { "handleNegativeFeedback" }
        state.value = State.NegativeFeedback
    }

    /**
     * The `open play market` action.
     */
    @UiThread
    fun openPlayMarket(context: Context) {
        log.d { "openPlayMarket" }
        state.value = State.None
        // Stored before launching, so prompting stays off even if no app can open the page.
        simpleDataSource.putBoolean(KEY_FEEDBACK_GIVEN, true)

        val appPackageName = "com.example.sideview"
        try {
            // The store app URI is tried first; if starting it throws, the web page is tried, and
            // a second failure is only logged.
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$appPackageName")))
        } catch (e: Exception) {
            log.e(e) { "openPlayMarket: failed to open market://details?id=$appPackageName" }
            try {
                context.startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=$appPackageName")
                    )
                )
            } catch (e: Exception) {
                log.e(e) { "openPlayMarket: failed to open https://play.google.com/store/apps/details?id=$appPackageName" }
            }
        }
    }

    /**
     * The `send feedback` action.
     */
    @UiThread
    fun sendFeedback(context: Context) {
        log.d { "sendFeedback" }
        state.value = State.None
        simpleDataSource.putBoolean(KEY_FEEDBACK_GIVEN, true)

        // ACTION_SENDTO with a mailto: URI limits the choice to apps that handle that scheme; the
        // subject carries the Android release and SDK level.
        val sendMailIntent = Intent(Intent.ACTION_SENDTO)
            .setType("message/rfc822")
            .setData(Uri.parse("mailto:"))
            .putExtra(Intent.EXTRA_EMAIL, arrayOf("feedback@mail.example"))
            .putExtra(
                Intent.EXTRA_SUBJECT,
                "Customer feedback - One Talk Side View, 2.3.101, " +
                    "Android ${Build.VERSION.RELEASE} (${Build.VERSION.SDK_INT})"
            )
        try {
            context.startActivity(sendMailIntent)
        } catch (e: Exception) {
            log.e(e) { "openPlayMarket: failed to send feedback" }
        }
    }

    @UiThread
    private fun onCallsCountChanged(callsCount: Long) {
        log.d { "onCallsCountChanged: count = $callsCount" }
        // Once feedback is marked as given, no call count prompts again.
        if (simpleDataSource.getBoolean(KEY_FEEDBACK_GIVEN)) {
            log.d { "onCallsCountChanged: already given" }
            return
        }
        val shownCount = simpleDataSource.getLong(KEY_SHOWN_COUNTER)
        if (shownCount >= FEEDBACK_SHOW_LIMIT) {
            log.d { "onCallsCountChanged: show limit reached" }
            return
        }
        // The threshold grows with each prompt: with 20 calls per prompt, shownCount 0 prompts at
        // 20 calls and 1 at 40; at 2 the limit check above stops further prompts.
        if (callsCount >= (CALLS_PER_FEEDBACK * (shownCount + 1))) {
            log.d { "onFinishedCallsCountChanged: showing feedback dialog" }
            state.value = State.Feedback
            // The prompt is counted when it is raised, not when it is answered, so a dismissed
            // prompt still uses up one of the limited showings.
            simpleDataSource.putLong(KEY_SHOWN_COUNTER, simpleDataSource.getLong(KEY_SHOWN_COUNTER) + 1)
        }
    }

    /**
     * Declared after state so the property is set before the first count arrives; collection runs
     * in viewModelScope and stops when the view model is cleared.
     */
    init {
        callHistoryRepository.trackCallsCount()
            .onEach { onCallsCountChanged(it) }
            .launchIn(viewModelScope)
    }

    /**
     * The current state of feedback display.
     */
    enum class State {
        None,
        Feedback,
        PositiveFeedback,
        NegativeFeedback,
    }

    companion object {
        const val KEY_FEEDBACK_GIVEN = "feedback_given"
        const val KEY_SHOWN_COUNTER = "feedback_shown_counter"
        const val CALLS_PER_FEEDBACK = 20L
        const val FEEDBACK_SHOW_LIMIT = 2L
    }
}
