/*
 * Declares a bare exception type with no message or cause.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity.viewmodel

class InvalidDateException : Exception()
