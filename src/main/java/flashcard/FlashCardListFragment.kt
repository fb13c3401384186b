package flashcard

import androidx.fragment.app.Fragment

/** Named only by app.di2.FragmentComponent.injectFlashCardList; nothing else shows what it holds. */
class FlashCardListFragment : Fragment()
