package flashcardpreview

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectLearningMaterialFlashCardPreview; nothing else shows what it holds. */
class FlashCardPreviewFragment : Fragment()
