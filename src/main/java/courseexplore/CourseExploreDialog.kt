package courseexplore

import androidx.fragment.app.DialogFragment

/** Named only by app.di2.FragmentComponent.injectClassesCourseAddToLibrary; nothing else shows what it holds. */
class CourseExploreDialog : DialogFragment()
