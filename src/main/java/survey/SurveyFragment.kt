package survey

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectSurveyActivity; nothing else shows what it holds. */
class SurveyFragment : Fragment()
