/*
 * Activity helpers for runtime permissions. requestPermissions asks for a list of permissions
 * through Dexter and reports the result to the allow or deny callback. openAppSettings opens this
 * app's system details screen, where a user can grant permissions that were refused for good.
 */
package app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import callback.VoidCallback
import com.google.android.material.snackbar.BaseTransientBottomBar
import com.google.android.material.snackbar.Snackbar
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

fun Activity.openAppSettings() {
    startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
        // The package URI chooses which app's details screen opens, and here it is this app.
        data = Uri.fromParts("package", packageName, null)
    })
}

fun Activity.requestPermissions(permissions: List<String>, allow: VoidCallback<Unit>, deny: VoidCallback<Unit>) {
    // An empty list needs no prompt, so allow runs at once and Dexter is never used.
    if (permissions.isEmpty()) {
        allow.invoke()
    } else {
        Dexter.withActivity(this)
            .withPermissions(permissions)
            .withListener(object : MultiplePermissionsListener {
                override fun onPermissionRationaleShouldBeShown(
                    rationale: MutableList<PermissionRequest>?,
                    token: PermissionToken?
                ) {
                    // Continuing straight away shows the system prompt without any custom
                    // rationale.
                    token?.continuePermissionRequest()
                }

                override fun onPermissionsChecked(report: MultiplePermissionsReport) {
                    if (report.areAllPermissionsGranted()) {
                        allow.invoke()
                    } else if (report.isAnyPermissionPermanentlyDenied) {
                        deny.invoke()
                    }
                }

            }).check()
    }
}
