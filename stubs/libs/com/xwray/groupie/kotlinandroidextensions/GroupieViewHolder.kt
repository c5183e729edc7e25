// Stand-in for the Groupie list library: only the members this app calls.
package com.xwray.groupie.kotlinandroidextensions

import android.view.View

/**
 * A plain row holder; the app names it only as the adapter's type argument.
 */
open class GroupieViewHolder(containerView: View) :
    com.xwray.groupie.GroupieViewHolder(containerView)
