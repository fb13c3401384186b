package teamrequest

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectTeamPerformanceRequest; nothing else shows what it holds. */
class TeamRequestFragment : Fragment()
