/*
 * A Fragment that inflates the given layout resource as its view.
 */
package app.wallpaper.list

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class PreferenceFragmentBase(@LayoutRes layout: Int) : Fragment(layout)
