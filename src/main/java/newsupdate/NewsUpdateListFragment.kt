package newsupdate

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectNewsUpdateList; nothing else shows what it holds. */
class NewsUpdateListFragment : Fragment()
