/*
 * Stand-in for androidx.navigation:navigation-fragment-ktx (not served): the Fragment extensions
 * that the login and onboarding screens call, over the served navigation-fragment and
 * navigation-common-ktx.
 */
package androidx.navigation.fragment

import androidx.fragment.app.Fragment
import androidx.navigation.NavArgs
import androidx.navigation.NavArgsLazy
import androidx.navigation.NavController

/** The NavController of the NavHostFragment that holds this fragment. */
fun Fragment.findNavController(): NavController = NavHostFragment.findNavController(this)

/** The fragment's arguments, read into Args the first time they are used. */
inline fun <reified Args : NavArgs> Fragment.navArgs() =
    NavArgsLazy(Args::class) { arguments ?: throw IllegalStateException("Fragment $this has null arguments") }
