/*
 * Defines the two navigation actions leaving the CRM details screen: one opens an activity's
 * details, the other opens the add-activity screen. Each action pairs a fixed action resource id
 * with a Bundle of arguments. Callers use the companion factories, which build a private data
 * class and hand it back only as NavDirections. Its getArguments builds a new Bundle on every
 * call, writing each field under a string key that the destination must read by the same name.
 */
package com.cynerix.presentation.contactdetails.crmdetail

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.cynerix.R
import com.cynerix.domain.common.model.IntegrationSource
import com.cynerix.domain.crmdetails.model.ActivityParentType
import com.cynerix.domain.crmdetails.model.ActivitySubtype
import com.cynerix.domain.crmdetails.model.CrmActivity
import com.cynerix.presentation.contactdetails.crmdetail.addactivity.Mode
import java.io.Serializable

/**
 * The private constructor keeps the class from being instantiated, so it only groups the companion
 * factories.
 */
class CrmDetailsFragmentDirections private constructor() {
  /**
   * Both values are required. getArguments throws UnsupportedOperationException if either declared
   * type is neither Parcelable nor Serializable.
   */
  private data class ActionToCrmActivityDetailsFragment(
    val activity: CrmActivity,
    val source: IntegrationSource
  ) : NavDirections {
    override fun getActionId(): Int = R.id.action_to_crm_activity_details_fragment

    override fun getArguments(): Bundle {
        val result = Bundle()
        // Parcelable is tested before Serializable on the declared class, so the storage form is
        // fixed per type, and a type implementing both is stored as Parcelable.
        if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          result.putParcelable("activity", this.activity as Parcelable)
        } else if (Serializable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          result.putSerializable("activity", this.activity as Serializable)
        } else {
          throw UnsupportedOperationException(CrmActivity::class.java.name +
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
   * activity and contactId are optional and default to null, while the other five values must be
   * given.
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
        // A null activity is still written, so the key exists in the Bundle and holds null.
        if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          result.putParcelable("activity", this.activity as Parcelable?)
        } else if (Serializable::class.java.isAssignableFrom(CrmActivity::class.java)) {
          result.putSerializable("activity", this.activity as Serializable?)
        }
        // subtype, activityParentType and mode use the same branch choice as the other typed
        // values. A type failing both checks throws before any Bundle is returned.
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
          result.putSerializable("activityParentType", this.activityParentType as
              Serializable)
        } else {
          throw UnsupportedOperationException(ActivityParentType::class.java.name +
              " must implement Parcelable or Serializable or must be an Enum.")
        }
        result.putString("crmObjectId", this.crmObjectId)
        // contactId may be written as null, for example when the caller left it at its default.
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
   * Both factories return the NavDirections interface, which keeps the private classes hidden.
   */
  companion object {
    fun actionToCrmActivityDetailsFragment(activity: CrmActivity, source: IntegrationSource):
        NavDirections = ActionToCrmActivityDetailsFragment(activity, source)

    /**
     * activity has a default but comes before required parameters, so a caller that omits it must
     * pass the rest by name. For example, actionStartAddActivity(subtype = s, activityParentType =
     * p, crmObjectId = "42", mode = m, source = src) yields a Bundle with crmObjectId "42" and
     * null under activity and contactId.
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
