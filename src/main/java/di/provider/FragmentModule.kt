package di.provider

import androidx.fragment.app.Fragment

/**
 * The fragment a fragment component is built for.
 */
class FragmentModule(val fragment: Fragment)
