/*
 * Builds the navigation action that leads from the activity details screen to the add-activity
 * screen. The companion factory wraps its seven values in a private NavDirections. That object
 * reports R.id.action_start_add_activity as its action id, and getArguments packs each value into
 * a Bundle keyed by its parameter name. Typed values go in as Parcelable or Serializable according
 * to a runtime interface check, and strings go in directly. activity and contactId may be null,
 * and the screen that reads these arguments must use the same keys.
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

class CrmActivityDetailsFragmentDirections private constructor() {
  /**
   * The class is private, so callers only ever see it as the NavDirections returned by
   * actionStartAddActivity.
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
    override fun getArguments(): Bundle {
      val result = Bundle()
      // activity has no throwing else branch, unlike the other typed arguments. If CrmActivity
      // implemented neither interface, the "activity" key would simply not be written.
      if (Parcelable::class.java.isAssignableFrom(CrmActivity::class.java)) {
        // The cast is to a nullable Parcelable, so a null activity is still written under
        // "activity", with a null value.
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
      // A null contactId is stored under its key as a null string rather than being left out of
      // the bundle.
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

    /**
     * The navigation controller resolves this id against the nav graph to find the destination
     * screen.
     */
    override fun getActionId(): Int = R.id.action_start_add_activity
  }

  companion object {
    /**
     * Only activity and contactId have defaults, so the other five arguments must always be
     * passed. For example, actionStartAddActivity(subtype = s, activityParentType = p, crmObjectId
     * = "42", mode = m, source = src) yields a bundle in which "activity" and "contactId" both
     * hold null.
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
