/*
 * Carries the embedded page's title resource id and url between a Bundle and a typed object.
 * toBundle and fromBundle use the same two keys, so a round trip gives back equal arguments.
 */
package com.cynerix.presentation.about.embedded

import android.os.Bundle
import androidx.navigation.NavArgs
import kotlin.jvm.JvmStatic

data class EmbeddedWebFragmentArgs(
  val title: Int = 0,
  val url: String
) : NavArgs {
  fun toBundle(): Bundle {
    val __result = Bundle()
    __result.putInt("title", this.title)
    __result.putString("url", this.url)
    return __result
  }

  companion object {
    @JvmStatic
    fun fromBundle(bundle: Bundle): EmbeddedWebFragmentArgs {
      bundle.classLoader = EmbeddedWebFragmentArgs::class.java.classLoader
      val __title : Int
      // If the title key is absent, the title falls back to 0, the same as the constructor
      // default.
      if (bundle.containsKey("title")) {
        __title = bundle.getInt("title")
      } else {
        __title = 0
      }
      // url has no default. A missing key throws IllegalArgumentException, and so does a key that
      // is present but holds null, so no args object is built without a url.
      val __url : String?
      if (bundle.containsKey("url")) {
        __url = bundle.getString("url")
        if (__url == null) {
          throw IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.")
        }
      } else {
        throw IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue")
      }
      return EmbeddedWebFragmentArgs(__title, __url)
    }
  }
}
