package inspector

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectInspector; nothing else shows what it holds. */
class InspectorListFragment : Fragment()
