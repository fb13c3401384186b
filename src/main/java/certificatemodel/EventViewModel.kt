package certificatemodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

/**
 * Activity-scoped events of the certificate screen: the certificate tabs post here and the
 * two-tab header (ECertificateFragment) observes `notice` (its count text) and `upload` (its status
 * text). Values must be set on the main thread.
 */
class EventViewModel : ViewModel() {
    val notice = MutableLiveData<String>()
    val upload = MutableLiveData<String>()

    /**
     * The external tab reports its category after each load; the header shows it as the count.
     */
    fun updateCategoryId(categoryId: String) {
        notice.value = categoryId
    }
}
