package activity

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectActivity; nothing else shows what it holds. */
class ActivityFragment : Fragment()
