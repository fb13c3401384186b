package search

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectSearchSuggestion; nothing else shows what it holds. */
class SearchFragment : Fragment()
