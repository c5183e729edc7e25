// Stand-in for navigation-fragment-ktx (Fragment.findNavController): only what this app calls.
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavController

/**
 * The NavController of the NavHostFragment this fragment sits in.
 */
fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)
