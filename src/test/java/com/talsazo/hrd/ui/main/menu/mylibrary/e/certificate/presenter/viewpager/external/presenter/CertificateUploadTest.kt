package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.collection
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.openLibraryTab
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.util.PermissionUtils
import con.conicle.aia.betogether.R
import java.io.File
import java.net.URL
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** An e-certificate image picked on the external tab is uploaded, kept by the stand-in and listed; a failed upload says why. */
@Config(qualifiers = "w411dp-h2000dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CertificateUploadTest : BackendTest() {

    private fun FragmentManager.all(): List<Fragment> = fragments.flatMap { listOf(it) + it.childFragmentManager.all() }

    /** The debounced buttons take clicks a second after the last one. */
    private fun tap(view: View) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        view.performClick()
    }

    @Test
    fun pickedImageIsUploadedAndListed() {
        val main = signIn()
        openLibraryTab(main, "E-certificate")
        val pager = waitFor { main.supportFragmentManager.all().filterIsInstance<ECertificateFragment>().firstOrNull() }
        tap(pager.binding.toolbarLayout.rootLayout)
        val external = waitFor { main.supportFragmentManager.all().filterIsInstance<ExamDetailPreFragment>().firstOrNull { it.isResumed } }

        // add → upload file: the gallery picker opens once storage may be read
        shadowOf(main.application).grantPermissions(*PermissionUtils.getStoragePermissions())
        tap(external.binding.addECertificateTextView)
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.uploadFile))
        val pick = nextScreen(main)
        assertEquals(Intent.ACTION_PICK, pick.action)
        // the picker answers with an image file in the app's cache
        val image = File(main.cacheDir, "picked-certificate.png")
        image.outputStream().use { Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))

        // the cropped image opens the upload form; it is named and saved
        val formIntent = nextScreen(main)
        val form = open(AddECertificateUploadFileActivity::class.java, formIntent)
        form.binding.nameEditText.setText("Welding level 2")
        tap(form.binding.saveButton)
        waitFor { form.takeIf { it.isFinishing } }
        shadowOf(main).receiveResult(formIntent, shadowOf(form).resultCode, shadowOf(form).resultIntent)

        // the list reloads with it, and the stand-in serves the uploaded image at its certificate URL
        waitFor { main.shownTexts().takeIf { "Welding level 2" in it } }
        val saved = collection("certificate").first { it.get("name").asString == "Welding level 2" }
        val bytes = URL(saved.get("certificate_url").asString).readBytes()
        // the image the form showed, as a JPEG (Robolectric's MediaStore.getBitmap stands in for the cropped file's pixels)
        assertEquals("ffd8", bytes.take(2).joinToString("") { Integer.toHexString(it.toInt() and 255) })
        val uploaded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
        val shown = form.viewModel.bitmap!!
        assertEquals(shown.width to shown.height, uploaded.width to uploaded.height)
    }

    @Test
    fun uploadThatCannotBeSentSaysWhyAndTheFormStays() {
        val main = signIn()
        val form = open(AddECertificateUploadFileActivity::class.java, AddECertificateUploadFileActivity.createIntent(main, null))
        form.binding.nameEditText.setText("Welding level 2")
        whileServerDown {
            tap(form.binding.saveButton)
            waitFor { ShadowAlertDialog.getLatestAlertDialog()?.takeIf { it.isShowing } }
            assertFalse(form.isFinishing)
        }
    }
}
