/*
 * Shows contact search results in a RecyclerView, diffing submitted lists by contact id and
 * binding each row through SearchContactViewHolder. The adapter is also the holders' listener: a
 * row click passes that row's contact to onClick, and an expand click flips the item's flag and
 * rebinds that row.
 */
package com.cynerix.presentation.callhistory.search

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter

import com.cynerix.R
import com.cynerix.domain.common.utils.PhoneNumberFormatter
import com.cynerix.domain.contact.contact.Contact

internal class SearchAdapter(
    private val phoneNumberFormatter: PhoneNumberFormatter,
    private val onClick: (Contact) -> Unit
) : ListAdapter<SearchContactModel, SearchContactViewHolder>(SearchContactDiffCallback()),
    SearchContactViewHolder.SearchItemListener {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SearchContactViewHolder {
        return SearchContactViewHolder(phoneNumberFormatter, this,
            LayoutInflater.from(parent.context).inflate(R.layout.item_search_contact, parent, false))
    }

    override fun onBindViewHolder(holder: SearchContactViewHolder, position: Int) {
        with(holder) {
            val item = getItem(position)
            bind(item)
        }
    }

    override fun onToggleExpand(position: Int) {
        val oldItem = getItem(position)
        // The flag is flipped on the stored object and no new list is submitted, so DiffUtil never
        // sees the change, and notifyItemChanged is what forces the rebind.
        oldItem.isExpanded = getItem(position).isExpanded.not()
        notifyItemChanged(position)
    }

    override fun onItemClick(position: Int) {
        onClick(getItem(position).contact)
    }

    fun update(newItems: List<SearchContactModel>, onUpdateFinished: Runnable) {
        submitList(newItems, onUpdateFinished)
    }
}
