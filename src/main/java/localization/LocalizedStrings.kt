package localization

import com.talsazo.hrd.data.DataManager

/**
 * The server's dictionary of display texts, read by key: strings["ok"] or strings.get("ok").
 */
class LocalizedStrings(private val dataManager: DataManager) {
    /**
     * The get operator allows strings[key]. What a missing key yields is up to the DataManager.
     */
    operator fun get(key: String): String = dataManager.getDict(key)
}
