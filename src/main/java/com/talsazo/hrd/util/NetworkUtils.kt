/*
 * Checks whether the activity's active network is available and, when asked to, shows a
 * request-failure dialog if it is not.
 */
package com.talsazo.hrd.util

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager

import com.talsazo.hrd.custom.dialog.custom.RequestNotSuccessDialog
import com.talsazo.hrd.data.DataManager

/**
 * Network Utilities
 *
 * Centralizes network connectivity checks
 */
object NetworkUtils {

    fun checkNetworkAvailable(activity: Activity, showError: Boolean, mDataManager: DataManager): Boolean {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val netInfo = cm.activeNetworkInfo
        // Having no active network counts as unavailable, the same as a network that reports
        // itself unavailable.
        val networkAvailable = netInfo != null && netInfo.isAvailable

        if (!networkAvailable && showError) {
            RequestNotSuccessDialog(activity, mDataManager).show(999)
        }

        return networkAvailable
    }

}
