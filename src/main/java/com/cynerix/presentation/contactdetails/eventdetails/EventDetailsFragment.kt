/*
 * Shows one calendar event: its title, date range and time zone, an HTML description in a web
 * view, a collapsible attendee list and a button that opens the event link. The event comes in as
 * a navigation argument and is handed to the view model in onCreate. Each emission of the view
 * model's event LiveData redraws every view through updateData. Before the description is loaded
 * into the web view, linkify turns bare web addresses into anchors.
 */
package com.cynerix.presentation.contactdetails.eventdetails

import android.os.Bundle
import android.text.Html
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.SpannedString
import android.text.style.ForegroundColorSpan
import android.text.util.Linkify
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import com.cynerix.R
import com.cynerix.common.ENCODING_UTF8
import com.cynerix.common.MIME_TYPE_TEXT_HTML
import com.cynerix.data.logger.Logger
import com.cynerix.databinding.FragmentEventDetailsBinding
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.presentation.common.base.BaseFragment
import com.cynerix.presentation.common.formatter.DateTimeFormatterFactory
import com.cynerix.presentation.common.util.openUrl
import com.cynerix.presentation.common.viewbinding.viewBinding
import java.time.format.DateTimeFormatter
import java.util.TimeZone
import org.koin.androidx.viewmodel.ext.android.viewModel

class EventDetailsFragment : BaseFragment(R.layout.fragment_event_details) {

    private val log: Logger = Logger("EventDetailsFragment")

    private val binding: FragmentEventDetailsBinding by viewBinding(FragmentEventDetailsBinding::bind)

    private val args: EventDetailsFragmentArgs by navArgs()

    private val dateFormatter: DateTimeFormatter =
        DateTimeFormatterFactory.createFullDateTimeFormatter()

    private val timeFormatter: DateTimeFormatter =
        DateTimeFormatterFactory.createTimeFormatter()

    private val viewModel: EventDetailsViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Called in onCreate rather than onViewCreated, so it is not repeated each time the view
        // is rebuilt from the back stack.
        viewModel.init(args.event)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.eventDetailsAttendeesHeader.setOnClickListener {
            // The list's current visibility is the only expand state: 270 degrees when expanded,
            // 90 when collapsed.
            val expand = !binding.eventDetailsAttendees.isVisible
            binding.eventDetailsAttendees.isVisible = expand
            binding.eventDetailsAttendeesExpandIcon.rotation = if (expand) 270f else 90f
        }

        binding.eventDetailsToolbar.setNavigationOnClickListener {
            findNavController().navigateUp()
        }

        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // updateData never touches a binding whose view is gone.
        viewModel.event.observe(viewLifecycleOwner) { event ->
            updateData(event)
        }
    }

    private fun updateData(event: CalendarEvent) {
        binding.eventDetailsTitle.text = if (event.subject?.value.isNullOrBlank()) {
            getString(R.string.no_title)
        } else {
            event.subject?.value
        }

        val start = dateFormatter.format(event.startDateTime)

        // When start and end share a local date, only the end time is shown, so a one-day meeting
        // does not print its date twice.
        val end = if (event.startDateTime.toLocalDate() == event.endDateTime.toLocalDate()) {
            timeFormatter.format(event.endDateTime)
        } else {
            dateFormatter.format(event.endDateTime)
        }

        binding.eventDetailsWhenDate.text =
            getString(R.string.event_details_date_time, start, end)

        // Shows the zone's display name followed by its ID; TimeZone.getTimeZone falls back to GMT
        // for IDs it does not recognise.
        binding.eventDetailsWhenTimezone.text = String.format(
            "%s (%s)",
            TimeZone.getTimeZone(event.startDateTime.zone.toString()).displayName,
            event.startDateTime.zone.toString()
        )

        val description = event.description?.value ?: ""

        // A whitespace-only description is still loaded here, but the blank check below hides its
        // group anyway.
        if (description.isNotEmpty()) {
            log.d { "Old description  : $description" }

            val newDescription = linkify(description)

            log.d { "New description  : $newDescription" }

            // The wrapping div lets long words break inside the web view's width.
            val finalDescription =
                "<div style=\"width: fit-content; height: fit-content; padding-right: 1px; word-break: break-word;\">" +
                        newDescription +
                        "</div>"

            binding.eventDetailsDescriptionTextView.loadDataWithBaseURL(
                null,
                finalDescription,
                MIME_TYPE_TEXT_HTML,
                ENCODING_UTF8,
                null
            )
        }

        binding.eventDetailsDescriptionGroup.isVisible = !event.description?.value.isNullOrBlank()

        // The organizer always counts as one attendee
        var attendeesCount = 1

        binding.eventDetailsAttendees.text = SpannableStringBuilder().apply {
            append(event.organizerEmail.value).append(" ")

            val colorSpan = ForegroundColorSpan(
                ContextCompat.getColor(requireContext(), R.color.colorTextSecondary)
            )

            // The secondary colour covers only the organizer label and the newline after it, not
            // the address.
            val start = length
            append(getString(R.string.event_details_organizer)).appendLine()
            setSpan(colorSpan, start, this.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)

            event.attendees.forEach { attendee ->
                if (attendee != event.organizerEmail) {
                    append(attendee).appendLine()
                    ++attendeesCount
                }
            }
        }.let { SpannedString(it) }

        binding.eventDetailsAttendeesSubtitle.text =
            getString(R.string.event_details_attendees, attendeesCount)

        val button = binding.eventDetailsOpenCalendarButton
        // Prefers mobWebLink unless it is null or blank, then falls back to htmlLink; if both are
        // blank, the button is hidden.
        val url = event.mobWebLink.takeUnless { it.isNullOrBlank() } ?: event.htmlLink

        if (url.isNullOrBlank()) {
            button.isVisible = false
        } else {
            button.isVisible = true
            button.setOnClickListener {
                button.openUrl(url)
            }
        }
    }

    private fun linkify(description: String): String {
        // if description contains anchor tag then return original string
        return if (description.contains("<a href=\"")) {
            description
        } else {
            val spannableString = SpannableString(Html.fromHtml(description))

            Linkify.addLinks(spannableString, Linkify.WEB_URLS);

            "<body>" + Html.toHtml(spannableString) + "</body>"
        }
    }
}
