/*
 * Builds the navigation requests that leave the about screen. Its companion factories return
 * NavDirections for a NavController: one carries its own title and url argument bundle to open the
 * embedded web page, and the rest forward to NavGraphDirections for actions shared across the
 * graph.
 */
package com.cynerix.presentation.about

import android.os.Bundle
import androidx.navigation.NavDirections
import com.cynerix.NavGraphDirections
import com.cynerix.R

class AboutFragmentDirections private constructor() {
  private data class ShowEmbeddedWebPage(
    val title: Int = 0,
    val url: String
  ) : NavDirections {
    /**
     * The keys here must match the ones EmbeddedWebFragmentArgs.fromBundle reads, or the
     * destination treats url as missing and throws.
     */
    override fun getArguments(): Bundle {
        val __result = Bundle()
        __result.putInt("title", this.title)
        __result.putString("url", this.url)
        return __result
      }

    override fun getActionId(): Int = R.id.show_embedded_web_page
  }

  companion object {
    fun showEmbeddedWebPage(title: Int = 0, url: String): NavDirections =
        ShowEmbeddedWebPage(title, url)

    fun startPermissionsFragment(): NavDirections =
        NavGraphDirections.startPermissionsFragment()

    fun actionShowDebugOptions(requireLogout: Boolean): NavDirections =
        NavGraphDirections.actionShowDebugOptions(requireLogout)

    fun actionShowLicenses(): NavDirections = NavGraphDirections.actionShowLicenses()
  }
}
