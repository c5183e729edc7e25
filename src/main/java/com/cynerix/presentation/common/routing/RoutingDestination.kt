/*
 * Describes where the app should navigate as a parcelable value, so a route can be stored in an
 * Intent or Bundle and replayed later. Each subtype turns its own fields into an ordered list of
 * destination ids with argument bundles while it is being constructed. navigateWith then opens the
 * first entry on a cleared back stack and pushes each later entry on top of it. Each subtype
 * writes and reads its fields in the same fixed order, and its Creator rebuilds the route by
 * calling the constructor again.
 */
package com.cynerix.presentation.common.routing

import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.navigation.NavController
import androidx.navigation.navOptions
import com.cynerix.R
import com.cynerix.domain.callhistory.Call
import com.cynerix.domain.contact.contact.Contact

/**
 * The list is built once from the subtype's fields and is never written to the parcel; each
 * Creator gets it back by running the subtype's constructor.
 */
sealed class RoutingDestination(private val destinations: List<Pair<Int, Bundle>>) : Parcelable {

    /**
     * Builds a two-entry route, so Back from the contact graph lands on call history rather than
     * leaving the app.
     */
    class ContactDetails(val contactId: String) : RoutingDestination(contactDetailsDestinations(contactId)) {

        override fun describeContents() = 0

        /**
         * Only contactId is written; the route list is derived again from it when the parcel is
         * read.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(contactId)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<ContactDetails> = Creator()

            private fun contactDetailsDestinations(contactId: String): List<Pair<Int, Bundle>> {
                val bundleWithContactId = Bundle().apply { putString("contactId", contactId) }
                return listOf(
                    Pair(R.id.call_history_fragment, Bundle.EMPTY),
                    Pair(R.id.contact_graph, bundleWithContactId)
                )
            }

        }

        class Creator : Parcelable.Creator<ContactDetails> {

            /**
             * The non-null assertion means a parcel holding a null string throws
             * NullPointerException instead of producing a ContactDetails.
             */
            override fun createFromParcel(parcel: Parcel): ContactDetails = ContactDetails(parcel.readString()!!)

            override fun newArray(size: Int): Array<ContactDetails?> = arrayOfNulls(size)
        }
    }

    class SearchMultipleContacts(
        val contacts: List<Contact>,
        val mdn: String
    ) : RoutingDestination(searchMultipleContactsDestinations(contacts, mdn)) {

        override fun describeContents() = 0

        /**
         * Parcel layout is the contact count, then each Contact, then mdn; createFromParcel must
         * read in exactly this order.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(contacts.size)
            for (i in contacts.indices) {
                // writeParcelable also records the class name, which is why the read side needs
                // Contact's class loader.
                dest.writeParcelable(contacts[i], 0)
            }
            dest.writeString(mdn)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SearchMultipleContacts> = Creator()

            private fun searchMultipleContactsDestinations(contacts: List<Contact>, mdn: String): List<Pair<Int, Bundle>> {
                val contactsList = Bundle().apply {
                    putParcelableArray("contacts", contacts.toTypedArray())
                    putString("mdn", mdn)
                }

                return listOf(Pair(R.id.select_contact_fragment, contactsList))
            }
        }

        class Creator : Parcelable.Creator<SearchMultipleContacts> {

            override fun createFromParcel(parcel: Parcel): SearchMultipleContacts {
                val contacts = mutableListOf<Contact>()
                // The count written first sets how many Contacts are read; with a count of 2, two
                // Contacts are read before mdn.
                repeat(parcel.readInt()) {
                    contacts.add(parcel.readParcelable(Contact::class.java.classLoader)!!)
                }
                return SearchMultipleContacts(contacts, parcel.readString()!!)
            }

            override fun newArray(size: Int): Array<SearchMultipleContacts?> = arrayOfNulls(size)
        }
    }

    class MultipleContacts(val calls: List<Call>, val multipleMdnMatches: Boolean) : RoutingDestination(multipleContactsDestinations(calls, multipleMdnMatches)) {

        override fun describeContents() = 0

        /**
         * Each Call writes only its own fields, with no class name, so the read side must call
         * Call.CREATOR directly; using readParcelable there would misread the data.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(calls.size)
            for (i in calls.indices) {
                calls[i].writeToParcel(dest, 0)
            }
            // The Boolean is stored as 1 or 0, and createFromParcel treats any non-zero value as
            // true.
            dest.writeInt(if (multipleMdnMatches) 1 else 0)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<MultipleContacts> = Creator()

            private fun multipleContactsDestinations(calls: List<Call>, multipleMdnMatches: Boolean): List<Pair<Int, Bundle>> {
                val contactList = Bundle().apply {
                    putParcelableArray("calls", calls.toTypedArray())
                    putBoolean("multipleMdnMatches", multipleMdnMatches)
                }

                return listOf(Pair(R.id.multiple_contacts_fragment, contactList))
            }
        }

        class Creator : Parcelable.Creator<MultipleContacts> {

            override fun createFromParcel(parcel: Parcel): MultipleContacts {
                val numCalls = parcel.readInt()
                val calls = mutableListOf<Call>()
                repeat(numCalls) {
                    calls.add(Call.CREATOR.createFromParcel(parcel))
                }
                val multipleMdnMatches = parcel.readInt() != 0
                return MultipleContacts(calls, multipleMdnMatches)
            }

            override fun newArray(size: Int): Array<MultipleContacts?> = arrayOfNulls(size)
        }
    }

    class Calls : RoutingDestination(listOf(Pair(R.id.call_history_fragment, Bundle.EMPTY))) {

        override fun describeContents() = 0

        /**
         * Calls has no fields, so a single marker int is written in their place.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<Calls> = Creator()
        }

        class Creator : Parcelable.Creator<Calls> {

            /**
             * A marker of 0 gives null. writeToParcel always writes 1, so a Calls parcelled here
             * always reads back as a new instance.
             */
            override fun createFromParcel(parcel: Parcel): Calls? {
                return if (parcel.readInt() != 0) {
                    Calls()
                } else {
                    null
                }
            }

            override fun newArray(size: Int): Array<Calls?> {
                return arrayOfNulls(size)
            }
        }
    }

    fun navigateWith(navController: NavController) {
        // Popping up to nav_graph with inclusive set removes the whole back stack, graph root
        // included, so the first destination becomes the only entry.
        val navOptions = navOptions {
            popUpTo(R.id.nav_graph) {
                inclusive = true
            }
        }
        // Only the first entry clears the stack; later entries are pushed above it without
        // options. For example, ContactDetails opens call history and then the contact graph on
        // top of it.
        destinations.forEachIndexed { i, destination ->
            if (i == 0) {
                navController.navigate(destination.first, destination.second, navOptions)
            } else {
                navController.navigate(destination.first, destination.second)
            }
        }
    }
}
