/*
 * Wraps one DataManager and returns that same instance on every call.
 */
package com.talsazo.hrd.util

import com.talsazo.hrd.data.DataManager

class DataManagerHolder(mDataManager: DataManager) {
    val dataManager = mDataManager

    fun getCurrentDataManager(): DataManager {
        return dataManager
    }
}
