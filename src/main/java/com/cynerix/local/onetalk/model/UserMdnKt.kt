/*
 * A UserMdn counts as active only when it is non-null and has a non-blank mdn.
 */
@file:JvmName("UserMdnKt")

package com.cynerix.local.onetalk.model

fun UserMdn?.isActive(): Boolean = !this?.mdn.isNullOrBlank()
