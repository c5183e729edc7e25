/*
 * Parcelable holder for an optional mdn string.
 */
package com.cynerix.local.onetalk.model

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UserMdn(val mdn: String? = null) : Parcelable
