/*
 * Shared constants and fixed build values: a Koin qualifier, auth header helpers, MIME and
 * encoding names, and application ids.
 */
package com.cynerix.common

import org.koin.core.qualifier.StringQualifier

val CONTACTS_SYNC_CACHE_QUALIFIER = StringQualifier("contacts_sync_cache")
const val HEADER_AUTHORIZATION = "Authorization"
/**
 * Builds the Authorization header value, so token abc gives "Bearer abc".
 */
fun bearerToken(token:String) = "Bearer $token"
fun fileProvider() = applicationId() + ".fileprovider"
const val MIME_TYPE_TEXT_HTML = "text/html"
const val ENCODING_UTF8 = "UTF-8"

fun flavor() = "prodOnetalkReal"
fun applicationId() = "com.verizon.sideview"
const val PROD_FLAVOR = "prod"
fun oneTalkApplicationId() = "com.verizon.onetalk"
fun oneTalkBaseProviderAuthority() = "com.verizon.onetalk"
