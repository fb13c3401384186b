package flashcard

import com.talsazo.hrd.base.ObservableViewModel

/**
 * The flash card shown by FlashCardBinding: the texts and the cover image URL it binds.
 */
class FlashCardViewModel : ObservableViewModel() {
    /**
     * Plain properties with no notify call, so setting one after binding doesn't refresh the view
     * by itself.
     */
    var id: String? = null
    var name: String? = null
    var desc: String? = null
    var descEdit: String? = null
    var category: String? = null
    var createdBy: String? = null
    var coverImage: String? = null
    var updateDate: String? = null
}
