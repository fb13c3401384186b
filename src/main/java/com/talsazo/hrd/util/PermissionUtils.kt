package com.talsazo.hrd.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

/**
 * Runtime permission checks shared by the screens that read files or use the camera.
 */
object PermissionUtils {

    /** The permissions needed to pick and save files on this Android version. */
    fun getStoragePermissions(): Array<String> =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // From Android 13 the media permissions replace the broad storage ones; audio is not
            // requested.
            arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        } else {
            arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        }

    /**
     * True only when every permission of getStoragePermissions is granted, so a partial grant
     * counts as not granted.
     */
    fun isStoragePermissionGranted(context: Context): Boolean =
        getStoragePermissions().all { isGranted(context, it) }

    /**
     * Checks only the read side: images from Android 13, broad read storage below it.
     */
    fun isReadStoragePermissionMissing(context: Context): Boolean =
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // Video is not checked here, unlike in getStoragePermissions.
            !isGranted(context, Manifest.permission.READ_MEDIA_IMAGES)
        } else {
            !isGranted(context, Manifest.permission.READ_EXTERNAL_STORAGE)
        }

    /** From Android 10 on, apps write to shared storage without this permission. */
    fun isWriteStoragePermissionMissing(context: Context): Boolean =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.Q &&
            !isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    fun isCameraPermissionMissing(context: Context): Boolean =
        !isGranted(context, Manifest.permission.CAMERA)

    private fun isGranted(context: Context, permission: String): Boolean =
        ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED
}
