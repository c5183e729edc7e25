/*
 * Defines the app's single Room database, stored in the file sidecar.db, with its entity tables,
 * the column converters and one accessor per DAO. Callers go through getInstance, which builds the
 * database on first use and reuses it afterwards. The migration list is filled when the companion
 * is initialized, which happens before any build. The builder receives that list so files at
 * schema 29 or 30 can be upgraded step by step to version 31.
 */
package com.cynerix.local

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.cynerix.local.calendar.CalendarEventsDao
import com.cynerix.local.calendar.LocalCalendarEvent
import com.cynerix.local.callhistory.CallHistoryDao
import com.cynerix.local.callhistory.LocalCall
import com.cynerix.local.common.IntegrationSourceConverter
import com.cynerix.local.common.ListOfStringsConverter
import com.cynerix.local.common.RecipientTypeConverter
import com.cynerix.local.common.ZonedDateTimeConverter
import com.cynerix.local.contact.ContactsDao
import com.cynerix.local.contact.model.ContactSearchEntity
import com.cynerix.local.contact.model.LocalContact
import com.cynerix.local.contact.model.LocalEmailAddress
import com.cynerix.local.contact.model.LocalPhoneNumber
import com.cynerix.local.crm.CrmObjectDao
import com.cynerix.local.crm.LocalCrmObject
import com.cynerix.local.crmdetails.activity.CrmActivityDao
import com.cynerix.local.crmdetails.activity.LocalCrmActivity
import com.cynerix.local.crmdetails.cas.CaseDetailsDao
import com.cynerix.local.crmdetails.cas.LocalCaseDetails
import com.cynerix.local.crmdetails.lead.LeadDetailsDao
import com.cynerix.local.crmdetails.lead.LocalLeadDetails
import com.cynerix.local.crmdetails.opportunity.LocalOpportunityDetails
import com.cynerix.local.crmdetails.opportunity.OpportunityDetailsDao
import com.cynerix.local.email.EmailDao
import com.cynerix.local.email.LocalEmail
import com.cynerix.local.emaildetails.EmailDetailsDao
import com.cynerix.local.emaildetails.LocalEmailAttachment
import com.cynerix.local.emaildetails.LocalEmailDetails
import com.cynerix.local.emaildetails.LocalEmailRecipient
import com.cynerix.local.integrations.IntegrationsDao
import com.cynerix.local.integrations.LocalIntegration
import com.cynerix.local.onetalk.SharedDataDao
import com.cynerix.local.onetalk.model.SharedData

/**
 * Any change to this entity list or to an entity's columns needs a version bump and a matching
 * Migration. Otherwise Room rejects the existing file when it opens it.
 */
@Database(
    entities = [
        LocalContact::class,
        LocalEmailAddress::class,
        LocalPhoneNumber::class,
        ContactSearchEntity::class,
        LocalCall::class,
        SharedData::class,
        // One table holds leads, opportunities and cases.
        LocalCrmObject::class,
        LocalLeadDetails::class,
        LocalCaseDetails::class,
        LocalOpportunityDetails::class,
        LocalCrmActivity::class,
        LocalEmail::class,
        LocalEmailDetails::class,
        LocalEmailAttachment::class,
        LocalEmailRecipient::class,
        LocalCalendarEvent::class,
        LocalIntegration::class
    ],
    version = 31
)
/**
 * Room applies these converters across every entity and DAO in this database, so a field type they
 * handle can be used in any table.
 */
@TypeConverters(
    ZonedDateTimeConverter::class,
    IntegrationSourceConverter::class,
    ListOfStringsConverter::class,
    RecipientTypeConverter::class
)
abstract class SidecarDatabase : RoomDatabase() {

    abstract fun contactsDao(): ContactsDao
    abstract fun callHistoryDao(): CallHistoryDao
    abstract fun sharedDataDao(): SharedDataDao
    abstract fun crmObjectsDao(): CrmObjectDao
    abstract fun leadDetailsDao(): LeadDetailsDao
    abstract fun caseDetailsDao(): CaseDetailsDao
    abstract fun opportunityDetailsDao(): OpportunityDetailsDao
    abstract fun crmActivityDao(): CrmActivityDao
    abstract fun emailsDao(): EmailDao
    abstract fun emailDetailsDao(): EmailDetailsDao
    abstract fun calendarEventsDao(): CalendarEventsDao
    abstract fun integrationsDao(): IntegrationsDao

    companion object {
        private var instance: SidecarDatabase? = null

        /**
         * Synchronized on the companion, so concurrent first calls build only one database; later
         * calls return the cached instance.
         */
        @Synchronized
        fun getInstance(context: Context) = instance ?: buildDatabase(context).also { instance = it }

        /**
         * This must stay declared above the init block. Companion initializers run in textual
         * order, so moving it below would leave it null when createMigrations adds to it.
         */
        private val migrations = ArrayList<Migration>()

        /**
         * Uses the application context so the long-lived singleton never holds on to an Activity
         * or other short-lived context.
         */
        private fun buildDatabase(context: Context) =
            Room.databaseBuilder(
                context.applicationContext,
                SidecarDatabase::class.java, "sidecar.db"
            )
                .addMigrations(*migrations.toTypedArray())
                .build()

        init {
            createMigrations()
        }

        private fun createMigrations() {
            // Adds mobWebLink as nullable TEXT with no default, so rows that already exist read
            // null for it.
            migrations.add(object : Migration(29, 30) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    @Suppress("LocalVariableName")
                    val ALTER_EVENT = "ALTER TABLE calendar_events ADD COLUMN mobWebLink TEXT"
                    database.execSQL(ALTER_EVENT)
                }
            })
            // Makes the same change to email_details. A file at version 29 runs both steps in
            // order, while one at version 30 runs only this step.
            migrations.add(object : Migration(30, 31) {
                override fun migrate(database: SupportSQLiteDatabase) {
                    @Suppress("LocalVariableName")
                    val ALTER_EVENT = "ALTER TABLE email_details ADD COLUMN mobWebLink TEXT"
                    database.execSQL(ALTER_EVENT)
                }
            })
        }
    }


}
