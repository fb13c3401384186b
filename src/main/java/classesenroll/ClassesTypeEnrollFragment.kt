package classesenroll

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectClassesTypeEnroll; nothing else shows what it holds. */
class ClassesTypeEnrollFragment : Fragment()
