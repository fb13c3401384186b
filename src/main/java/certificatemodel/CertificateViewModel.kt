/*
 * Carries two one-shot string events; setExternal posts to externalLiveData, and nothing in this
 * class posts to fallbackLiveData.
 */
package certificatemodel

import com.talsazo.hrd.base.ObservableViewModel
import ui.common.livedata.SingleLiveEvent

class CertificateViewModel : ObservableViewModel() {
    val externalLiveData = SingleLiveEvent<String>()
    val fallbackLiveData = SingleLiveEvent<String>()

    fun setExternal(external: String) {
        externalLiveData.value = external
    }
}
