package coursedetail

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectCourseDetailOverview; nothing else shows what it holds. */
class CourseDetailOverviewFragment : Fragment()
