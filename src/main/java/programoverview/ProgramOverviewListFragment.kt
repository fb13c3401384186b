package programoverview

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectProgramOverview; nothing else shows what it holds. */
class ProgramOverviewListFragment : Fragment()
