/*
 * Shows one certificate passed in through the fragment arguments and lets the user save its image
 * to the gallery. newInstance packs the CertificateItem under a key that loadData reads back into
 * the view model. initViews fills the view model with localized strings and theme colors, then
 * tints the toolbar and download button with those colors. Tapping download saves the displayed
 * logo bitmap at once when storage permission is held; otherwise it requests the permission with
 * code 5, and onRequestPermissionsResult saves the image if it is granted.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter

import android.Manifest
import android.content.pm.PackageManager
import android.graphics.drawable.BitmapDrawable
import android.os.Build
import android.os.Bundle
import app.databinding.AbstractCertificateDetailBinding
import com.talsazo.hrd.base.BaseBindingFragment
import com.talsazo.hrd.ui.main.MainActivity
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.PermissionUtils
import con.conicle.aia.betogether.R
import certificatemodel.CertificateItem
import localization.LocalizedStrings
import org.koin.android.ext.android.inject
import preferences.AppearanceManager
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setImageTintHex
import style.setDebouncedClickListener
import style.setTextColorHex

class CertificateDetailFragment : BaseBindingFragment<AbstractCertificateDetailBinding>(R.layout.fragment_e_certificate_detail) {

    private val certificateSource: AppearanceManager by inject()
    private val stringResources: LocalizedStrings by inject()

    lateinit var viewModel: CertificateDetailViewModel

    companion object {
        fun newInstance(item: CertificateItem): CertificateDetailFragment {
            val fragment = CertificateDetailFragment()
            val args = Bundle()
            // The key must match the one loadData reads, or the view model keeps its empty default
            // item.
            args.putParcelable("EXTRA_E_CERTIFICATE", item)
            fragment.arguments = args
            return fragment
        }
    }

    override fun initViews() {
        viewModel.title = stringResources.get("e_certification")
        viewModel.content = stringResources.get("content") + " " + stringResources.get("name")
        viewModel.description = stringResources.get("description")
        viewModel.downloadLabel = stringResources.get("download")
        // imageUrl, name and issuer get color values from AppearanceManager rather than text; the
        // lines below apply them as the toolbar background, the toolbar tint and the button tint.
        viewModel.imageUrl = certificateSource.getHeaderBackgroundColor()
        viewModel.name = certificateSource.getHeaderTextColor()
        viewModel.issuer = certificateSource.getPrimaryColor()
        viewModel.notifyChange()

        binding.toolbar.backButton.setImageTintHex(viewModel.name)
        binding.toolbar.titleView.setTextColorHex(viewModel.name)
        binding.toolbar.titleView.text = viewModel.title
        binding.toolbar.root.setBackgroundColorHex(viewModel.imageUrl)
        binding.downloadButton.setBackgroundTintHex(viewModel.issuer)
    }

    override fun loadData() {
        // If the arguments hold no item, the view model keeps its default CertificateItem.
        arguments?.getParcelable<CertificateItem>("EXTRA_E_CERTIFICATE")?.let { viewModel.item = it }
        binding.toolbar.backButton.setDebouncedClickListener { MainActivity.drawerController?.closeDrawer() }
        binding.downloadButton.setDebouncedClickListener {
            val activity = requireActivity()
            if (!PermissionUtils.isStoragePermissionGranted(activity)) {
                // Below API 23 nothing is requested, so the tap has no effect while permission is
                // missing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), 5)
                }
            } else {
                saveCertificateImage()
            }
        }
        binding.setPresenter(viewModel)
    }

    fun saveCertificateImage() {
        // The logo view must hold a BitmapDrawable; any other drawable, or none, makes this cast
        // throw.
        val drawable = binding.logoImage.drawable as BitmapDrawable
        ImageUtils.saveImageToGallery(requireContext(), drawable.bitmap)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // grantResults is empty when the permission request was interrupted
        if (requestCode == 5 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            saveCertificateImage()
        }
    }

}
