package classesexplore

import androidx.fragment.app.DialogFragment

/** Named only by app.di2.FragmentComponent.injectClassesAddToLibrary; nothing else shows what it holds. */
class ClassesExploreDialog : DialogFragment()
