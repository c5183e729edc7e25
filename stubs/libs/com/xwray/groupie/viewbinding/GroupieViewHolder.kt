// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie.viewbinding

import androidx.viewbinding.ViewBinding

/**
 * Holds the view binding of one row.
 */
open class GroupieViewHolder<T : ViewBinding>(val binding: T) :
    com.xwray.groupie.GroupieViewHolder(binding.root)
