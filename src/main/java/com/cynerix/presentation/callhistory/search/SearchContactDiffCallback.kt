/*
 * Tells DiffUtil that rows match by contact id and need a rebind only when the expanded flag or
 * the query changes; no other contact field is compared.
 */
package com.cynerix.presentation.callhistory.search

import androidx.recyclerview.widget.DiffUtil

internal class SearchContactDiffCallback : DiffUtil.ItemCallback<SearchContactModel>(){
    override fun areItemsTheSame(oldItem: SearchContactModel, newItem: SearchContactModel): Boolean {
        return oldItem.contact.id == newItem.contact.id
    }

    override fun areContentsTheSame(oldItem: SearchContactModel, newItem: SearchContactModel): Boolean {
        return oldItem.isExpanded == newItem.isExpanded
               && oldItem.query == newItem.query
    }
}
