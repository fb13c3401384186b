package session

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectSessionDetail; nothing else shows what it holds. */
class SessionDetailFragment : Fragment()
