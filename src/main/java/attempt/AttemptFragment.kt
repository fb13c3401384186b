package attempt

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectExamAttempt; nothing else shows what it holds. */
class AttemptFragment : Fragment()
