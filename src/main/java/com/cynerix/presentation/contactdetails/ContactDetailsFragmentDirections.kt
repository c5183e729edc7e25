/*
 * Builds the navigation requests that leave the contact details screen, each pairing a navigation
 * action id with a Bundle of arguments. Each private data class implements NavDirections for one
 * action and holds its arguments as properties. Its getArguments method copies those properties
 * into a new Bundle under fixed string keys. The companion object's factory functions are the only
 * way code outside this class can get one of these requests, and they return it typed as
 * NavDirections. Custom-typed arguments are stored as Parcelable, then Serializable, or fail with
 * an exception, and that failure surfaces only when the Bundle is built, not when the request is
 * created.
 */
package com.cynerix.presentation.contactdetails

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.cynerix.R
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.contact.calendar.CalendarEvent
import com.cynerix.domain.contact.crm.model.CrmObjectType
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.Mode
import java.io.Serializable

/**
 * The private constructor means this class is never instantiated and serves only as a namespace
 * for the companion factories below.
 */
class ContactDetailsFragmentDirections private constructor() {
  /**
   * Being a data class gives value equality, so two requests built from equal arguments compare
   * equal and share a hash code.
   */
  private data class ActionToEmailsDetailsFragment(
    val id: String,
    val title: String,
    val source: IntegrationSource,
    val contactId: String
  ) : NavDirections {
    /**
     * The id has to name an action in the navigation graph that can start from the current
     * destination, or navigating with this request fails at runtime.
     */
    override fun getActionId(): Int = R.id.action_to_emails_details_fragment

    /**
     * A fresh Bundle is built on each call, so changing the returned Bundle does not affect this
     * object or later calls.
     */
    override fun getArguments(): Bundle {
        val result = Bundle()
        result.putString("id", this.id)
        result.putString("title", this.title)
        // Parcelable is checked first, so a type implementing both interfaces is stored with
        // putParcelable, while an enum type that is not Parcelable reaches the Serializable branch
        // because Java enums implement Serializable.
        if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          result.putSerializable("source", this.source as Serializable)
        } else {
          // This runs only when getArguments is called, so a source type that is neither
          // Parcelable nor Serializable makes navigation fail rather than construction.
          throw UnsupportedOperationException(IntegrationSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("contactId", this.contactId)
        return result
      }
  }

  /**
   * Carries a single argument, the CalendarEvent stored under the key "event".
   */
  private data class ActionToEventDetailsFragment(
    val event: CalendarEvent
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_event_details_fragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // The check is on the declared class CalendarEvent, not on the runtime class of
        // this.event, so the same branch is taken for every event passed in.
        if (Parcelable::class.java.isAssignableFrom(CalendarEvent::class.java)) {
          result.putParcelable("event", this.event as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CalendarEvent::class.java)) {
          result.putSerializable("event", this.event as Serializable)
        } else {
          throw UnsupportedOperationException(CalendarEvent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Example: actionToCrmDetailsFragment(type, "42", source, "7") yields a Bundle with four
   * entries, "type", "id" = "42", "source" and "contactId" = "7".
   */
  private data class ActionToCrmDetailsFragment(
    val type: CrmObjectType,
    val id: String,
    val source: IntegrationSource,
    val contactId: String
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_crm_details_fragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Uses the same Parcelable, then Serializable, then exception order as the other
        // custom-typed arguments in this file.
        if (Parcelable::class.java.isAssignableFrom(CrmObjectType::class.java)) {
          result.putParcelable("type", this.type as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CrmObjectType::class.java)) {
          result.putSerializable("type", this.type as Serializable)
        } else {
          throw UnsupportedOperationException(CrmObjectType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("id", this.id)
        // The "source" key and this storage order are repeated in the email, CRM activity and
        // add-activity requests, so whatever reads "source" can use one reading method for all of
        // them.
        if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          result.putSerializable("source", this.source as Serializable)
        } else {
          throw UnsupportedOperationException(IntegrationSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("contactId", this.contactId)
        return result
      }
  }

  /**
   * Sends a whole CrmActivity object, not an id, so the receiving screen gets the activity's data
   * inside the arguments Bundle.
   */
  private data class ActionToCrmActivityDetailsFragment(
    val activity: CrmActivity,
    val source: IntegrationSource
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_crm_activity_details_fragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // An unsupported CrmActivity type throws here, before "source" is written.
        if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          result.putParcelable("activity", this.activity as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          result.putSerializable("activity", this.activity as Serializable)
        } else {
          throw UnsupportedOperationException(CrmActivity::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          result.putSerializable("source", this.source as Serializable)
        } else {
          throw UnsupportedOperationException(IntegrationSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * activity and contactId are the only nullable properties in this file, and both default to
   * null.
   */
  private data class ActionStartAddActivity(
    val activity: CrmActivity? = null,
    val subtype: ActivitySubtype,
    val activityParentType: ActivityParentType,
    val crmObjectId: String,
    val contactId: String? = null,
    val mode: Mode,
    val source: IntegrationSource
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_start_add_activity

    override fun getArguments(): Bundle {
        val result = Bundle()
        // This is the only argument in the file with no throwing branch: if CrmActivity were
        // neither Parcelable nor Serializable, no "activity" entry would be written. When activity
        // is null, the key is still stored with a null value.
        if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          result.putParcelable("activity", this.activity as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          result.putSerializable("activity", this.activity as Serializable?)
        }
        if (Parcelable::class.java.isAssignableFrom(ActivitySubtype::class.java)) {
          result.putParcelable("subtype", this.subtype as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActivitySubtype::class.java)) {
          result.putSerializable("subtype", this.subtype as Serializable)
        } else {
          throw UnsupportedOperationException(ActivitySubtype::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(ActivityParentType::class.java)) {
          result.putParcelable("activityParentType", this.activityParentType as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(ActivityParentType::class.java)) {
          result.putSerializable("activityParentType", this.activityParentType as Serializable)
        } else {
          throw UnsupportedOperationException(ActivityParentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("crmObjectId", this.crmObjectId)
        // A null contactId is still written, so the key is present in the Bundle with a null value
        // rather than left out.
        result.putString("contactId", this.contactId)
        if (Parcelable::class.java.isAssignableFrom(Mode::class.java)) {
          result.putParcelable("mode", this.mode as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(Mode::class.java)) {
          result.putSerializable("mode", this.mode as Serializable)
        } else {
          throw UnsupportedOperationException(Mode::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        if (Parcelable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          result.putParcelable("source", this.source as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(IntegrationSource::class.java)) {
          result.putSerializable("source", this.source as Serializable)
        } else {
          throw UnsupportedOperationException(IntegrationSource::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        return result
      }
  }

  /**
   * Each factory forwards its parameters unchanged and in order to the matching private class.
   */
  companion object {
    fun actionToEmailsDetailsFragment(
      id: String,
      title: String,
      source: IntegrationSource,
      contactId: String
    ): NavDirections = ActionToEmailsDetailsFragment(id, title, source, contactId)

    fun actionToEventDetailsFragment(event: CalendarEvent): NavDirections =
        ActionToEventDetailsFragment(event)

    fun actionToCrmDetailsFragment(
      type: CrmObjectType,
      id: String,
      source: IntegrationSource,
      contactId: String
    ): NavDirections = ActionToCrmDetailsFragment(type, id, source, contactId)

    fun actionToCrmActivityDetailsFragment(activity: CrmActivity, source: IntegrationSource):
        NavDirections = ActionToCrmActivityDetailsFragment(activity, source)

    /**
     * Because activity and contactId have defaults, callers use named arguments to skip them. For
     * example, actionStartAddActivity(subtype = s, activityParentType = p, crmObjectId = "9", mode
     * = m, source = src) stores null under "activity" and "contactId".
     */
    fun actionStartAddActivity(
      activity: CrmActivity? = null,
      subtype: ActivitySubtype,
      activityParentType: ActivityParentType,
      crmObjectId: String,
      contactId: String? = null,
      mode: Mode,
      source: IntegrationSource
    ): NavDirections = ActionStartAddActivity(activity, subtype, activityParentType, crmObjectId,
        contactId, mode, source)
  }
}
