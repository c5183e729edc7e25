/*
 * Renders one contact search row, highlighting case-insensitive query matches in red in the name,
 * phone numbers and email addresses. bind drives it all: it reloads images only for a new model,
 * refreshes the texts and click handlers, and shows company details only when the row is expanded.
 * Clicks are reported by adapter position through SearchItemListener, so the adapter, not the
 * holder, changes expansion state.
 */
package com.cynerix.presentation.callhistory.search

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import com.cynerix.R
import com.cynerix.databinding.ItemSearchContactBinding
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.presentation.common.util.drawableRes
import com.cynerix.presentation.common.util.loadImage

internal class SearchContactViewHolder(
    private val phoneNumberFormatter: PhoneNumberFormatter,
    private val listener: SearchItemListener,
    view: View
) : RecyclerView.ViewHolder(view) {
    private val binding: ItemSearchContactBinding = ItemSearchContactBinding.bind(view)
    /**
     * The last bound model, compared by data-class equality so that unchanged rows skip image
     * loading.
     */
    private var searchModel: SearchContactModel? = null

    fun bind(searchContactModel: SearchContactModel) {
        val contact = searchContactModel.contact
        // Toggling expansion mutates the same object, so it still equals searchModel and the photo
        // is not reloaded; a different contact or query does trigger a reload.
        if (searchModel != searchContactModel) {
            binding.itemSearchContactImage.loadImage(
                contact.photo,
                R.drawable.ic_profile
            )

            binding.itemSearchContactServiceImage.setImageResource(contact.service.drawableRes())
        }

        onQueryChanged(searchContactModel, binding)
        setupCompanyInfo(binding, searchContactModel)
        searchModel = searchContactModel
    }

    private fun onQueryChanged(
        contactSearch: SearchContactModel,
        binding: ItemSearchContactBinding
    ) {
        val contact = contactSearch.contact
        val displayName = contact.displayName
        val query = contactSearch.query
        val mdns = contact.phoneNumbers?.map { it.number }
        val emails = contact.emailAddresses?.map { it.displayName }
        val isExpanded = contactSearch.isExpanded

        binding.itemSearchContactEmail.let { textView ->
            val context = textView.context

            binding.itemSearchContactName.text =
                if (displayName != null && displayName.contains(query, true))
                    highlightText(displayName, query, context)
                else displayName

            setupTextView(mdns, query, binding.itemSearchContactMdn, isExpanded, context, ::highlightMdn)
            setupTextView(emails, query, binding.itemSearchContactEmail, isExpanded, context, ::highlightText)

            binding.itemSearchContactIconExpand.setOnClickListener {
                // A negative adapterPosition means the holder has no current position, so the
                // click is ignored; the root listener below follows the same rule.
                if (adapterPosition >= 0) listener.onToggleExpand(adapterPosition)
            }

            binding.itemSearchContactIconExpand.setImageResource(
                if (contactSearch.isExpanded) R.drawable.ic_arrow_up
                else R.drawable.ic_arrow_down
            )

            binding.root.setOnClickListener {
                if (adapterPosition >= 0) listener.onItemClick(adapterPosition)
            }
        }
    }

    private fun setupCompanyInfo(
        binding: ItemSearchContactBinding,
        contactSearch: SearchContactModel
    ) {
        val contact = contactSearch.contact
        // Title and company each show only when the row is expanded and the value is non-empty,
        // but the text is set in every case.
        binding.itemSearchContactCompanyTitle.visibility =
            if (contact.organizationTitle.isNullOrEmpty().not() && contactSearch.isExpanded)
                View.VISIBLE
            else View.GONE

        binding.itemSearchContactCompanyTitle.text = contact.organizationTitle
        binding.itemSearchContactCompany.visibility =
            if (contact.organizationName.isNullOrEmpty().not() && contactSearch.isExpanded)
                View.VISIBLE
            else View.GONE

        binding.itemSearchContactCompany.text = contact.organizationName

    }

    /**
     * Builds one newline-joined text from items: matches are highlighted, and non-matches are
     * added only when expanded. Example with items 5551 and 7772 and query 55: collapsed shows
     * just 5551, expanded shows both lines, and query 9 while collapsed hides the view.
     */
    private fun setupTextView(
        items: List<String>?,
        query: String,
        textView: TextView,
        expanded: Boolean,
        context: Context,
        spannableCreator: (String, String, Context) -> Spannable
    ) {
        var hasQueryMatches = false
        val sb = SpannableStringBuilder()
        items.orEmpty().apply {
            forEach {
                if (it.contains(query, true)) {
                    sb.append(spannableCreator(it, query, context))
                    sb.append("\n")
                    hasQueryMatches = true
                } else if (expanded) {
                    sb.append(it).append("\n")
                }
            }
        }

        // Drops the trailing newline; the result is a subsequence of the builder, so its spans are
        // kept.
        textView.text = sb.removeSuffix("\n")
        // Hidden when nothing was appended, or when the row is collapsed and nothing matched.
        textView.visibility =
            if (sb.isBlank() || !hasQueryMatches && !expanded) {
                View.GONE
            } else View.VISIBLE
    }

    /**
     * Colors every non-overlapping, case-insensitive occurrence of query. For banana and an, the
     * spans cover 1..3 and 3..5; the search resumes after each match and steps one character at a
     * time once none is left.
     */
    private fun highlightText(
        text: String,
        query: String,
        context: Context
    ): Spannable {
        val spannable: Spannable = SpannableString(text)

        var indexOfQuery = 0

        while (indexOfQuery < text.length) {
            val matchIndex = text.indexOf(query, indexOfQuery, true)
            if (matchIndex != -1) {
                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.colorRed
                        )
                    ),
                    matchIndex,
                    matchIndex + query.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                indexOfQuery = matchIndex + query.length
            } else {
                indexOfQuery++
            }
        }

        return spannable
    }

    /**
     * Searches the raw number but highlights the formatted one, converting each raw match's bounds
     * into formatted positions.
     */
    private fun highlightMdn(
        text: String,
        query: String,
        context: Context
    ): Spannable {
        val formatted = phoneNumberFormatter.formatPhoneNumber(text)
        val spannable: Spannable = SpannableString(formatted)

        var indexOfQuery = 0
        val separationPixels = phoneNumberFormatter.getSeparationSymbolPositions(text)
        var indexOffset: Int

        while (indexOfQuery < text.length) {
            val matchIndex = text.indexOf(query, indexOfQuery, true)
            if (matchIndex != -1) {
                var startIndex = matchIndex
                // The next search starts after this match and is set before the bounds are
                // shifted, so it stays in raw coordinates.
                indexOfQuery = matchIndex + query.length
                indexOffset = indexOfQuery

                // Shift the match bounds past the separators added by formatting
                separationPixels.forEach {
                    // Example: with positions [3] and a raw match at 3..5, start 3 >= 3 becomes 4
                    // and end 5 > 3 becomes 6, giving the span 4..6. Start moves when it equals a
                    // position, end only when it is past one, and each check uses the
                    // already-shifted bound.
                    if (startIndex >= it) startIndex++
                    if (indexOffset > it) indexOffset++
                }

                spannable.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            context,
                            R.color.colorRed
                        )
                    ),
                    startIndex,
                    indexOffset,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            } else {
                indexOfQuery++
            }
        }

        return spannable
    }

    /**
     * Implemented by the adapter; positions come from adapterPosition.
     */
    interface SearchItemListener {
        fun onToggleExpand(position: Int)
        fun onItemClick(position: Int)
    }
}
