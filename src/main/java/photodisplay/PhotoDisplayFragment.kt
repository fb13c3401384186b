package photodisplay

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectPhotoDisplay; nothing else shows what it holds. */
class PhotoDisplayFragment : Fragment()
