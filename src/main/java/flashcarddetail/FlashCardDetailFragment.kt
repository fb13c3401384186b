package flashcarddetail

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectLearningMaterialFlashCardDetail; nothing else shows what it holds. */
class FlashCardDetailFragment : Fragment()
