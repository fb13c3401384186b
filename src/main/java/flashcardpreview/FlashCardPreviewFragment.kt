package flashcardpreview

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectObviLinFlashCardPreview; nothing else shows what it holds. */
class FlashCardPreviewFragment : Fragment()
