package model

import com.talsazo.hrd.base.ObservableViewModel

/**
 * The item shown by TaskDetailBinding (activity_flash_card_ugc): the texts it binds.
 */
class FlashCardViewModel : ObservableViewModel() {
    /**
     * These are plain properties. Setting one later does not notify the binding by itself.
     */
    var title: String? = null
    var value: String? = null
    var subtitle: String? = null
    var description: String? = null
    var name: String? = null
    var detail: String? = null
}
