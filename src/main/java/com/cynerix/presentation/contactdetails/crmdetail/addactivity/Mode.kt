/*
 * Two-value flag carried in AddActivityFragmentArgs and stored in bundles as Serializable.
 */
package com.cynerix.presentation.contactdetails.crmdetail.addactivity

enum class Mode {
    ADD,
    EDIT
}
