package teamperformance

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectTeamPerformance; nothing else shows what it holds. */
class TeamPerformanceFragment : Fragment()
