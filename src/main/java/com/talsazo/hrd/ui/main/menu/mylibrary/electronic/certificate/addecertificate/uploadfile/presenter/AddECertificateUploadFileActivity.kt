/*
 * A form screen for adding a certificate from an image. It shows the image bytes passed in the
 * intent and copies the name, description and content fields into UploadFileViewModel as they
 * change. On save it puts the image into the view model as Base64 and asks the presenter to
 * upload. initViews fills labels, hints and colours from LocalizedStrings and AppearanceManager,
 * then sets up the toolbar and save button from those view-model values. The presenter reports
 * back through the view callbacks: a name error, an upload response (which closes the screen with
 * RESULT_OK), or an error.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import com.talsazo.hrd.base.BaseActivityBinding
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ImageUtils
import con.conicle.aia.betogether.R
import app.databinding.ActivityUploadFileBinding
import localization.LocalizedStrings
import org.koin.android.ext.android.inject
import preferences.AppearanceManager
import style.setBackgroundTintHex
import style.setDebouncedClickListener
import style.setStrokeResAndColor

class AddECertificateUploadFileActivity : BaseActivityBinding<ActivityUploadFileBinding>(R.layout.activity_e_certificate_upload_file), AddECertificateUploadFileView {

    private val certificateInfo: AppearanceManager by inject()

    private val stringProvider: LocalizedStrings by inject()

    /**
     * Read by initData and the save click, so it must be assigned before initData runs.
     */
    lateinit var presenter: AddECertificateUploadFilePresenter2

    lateinit var viewModel: UploadFileViewModel


    override fun initData() {

        // Registering the presenter lets it receive this activity's lifecycle events.
        lifecycle.addObserver(presenter)
        binding.setPresenter(viewModel)

        // Create Bitmap Object
        val bundle = this.intent.extras
        if (bundle != null) {
            // Same key that createIntent writes; a null array leaves viewModel.bitmap unset and
            // the image view empty.
            val byteArray = bundle.getByteArray("EXTRA_BITMAP")

            if (byteArray != null) {
                viewModel.bitmap = ImageUtils.decodeBitmap(byteArray)
                // Configure the Bitmap into the Image View
                binding.mProfileImage.setImageBitmap(viewModel.bitmap)
            }
        }
        addTextWatchers()
    }

    private fun addTextWatchers() {
        binding.nameEditText.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.name = s.toString()
                // The counter receives the length as text, e.g. "12" for twelve characters.
                viewModel.updateNameCounter(s?.length.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.mDescriptionEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.description = s.toString()
                viewModel.updateDescriptionCounter(s?.length.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.mContentEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                viewModel.content = s.toString()
                viewModel.updateContentCounter(s?.length.toString())
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        binding.saveButton.setDebouncedClickListener {
            // With no bitmap the upload carries an empty image string; this must be set before
            // onFileSelected because the presenter builds its request from viewModel.imageData.
            viewModel.imageData = viewModel.bitmap?.let { ImageUtils.toBase64(it) } ?: ""
            presenter.onFileSelected()

        }
        // Cancel closes the form without setting a result.
        binding.cancelButton.setDebouncedClickListener { finish() }
    }

    override fun initViews() {
        viewModel.uploadFileTitle = stringProvider.get("upload_file")
        viewModel.nameLabel = stringProvider.get("name")
        viewModel.nameHint = String.format(stringProvider.get("input_xx"), stringProvider.get("name"))
        viewModel.contentLabel = String.format(stringProvider.get("xx_name"), stringProvider.get("content"))
        // The hint wraps the already formatted content label, so input_xx is applied around the
        // xx_name text.
        viewModel.contentHint = String.format(stringProvider.get("input_xx"), viewModel.contentLabel)
        viewModel.descriptionLabel = stringProvider.get("description")
        viewModel.descriptionHint = String.format(stringProvider.get("input_xx"), stringProvider.get("description"))
        viewModel.characterLimit = stringProvider.get("character_limit")
        viewModel.saveText = stringProvider.get("save")
        // fileInfo and the toolbar fields get colour values, not text; updateSaveButton and
        // setupToolbar read them.
        viewModel.fileInfo = certificateInfo.getPrimaryColor()
        viewModel.toolbarTitle = String.format(stringProvider.get("add_xx"), stringProvider.get("e_certification"))
        viewModel.toolbarSubtitle = certificateInfo.getHeaderBackgroundColor()
        viewModel.toolbarAction = certificateInfo.getHeaderTextColor()
        // notifyChange refreshes bound views after the batch of assignments; initUi comes last
        // because it reads the values just set.
        viewModel.notifyChange()
        initUi()
    }

    override fun showProgress() {
        // Called by the presenter for each upload response, so a successful upload returns
        // RESULT_OK to the caller and closes the form.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(error: Throwable) {
        ServiceResult.onThrowableException(this, error)
    }


    private fun initUi() {
        setupToolbar()
        updateSaveButton()

    }

    override fun setUploadEnabled(enabled: Boolean) {
        // The presenter passes true when the name is empty, so true shows the name error and a red
        // stroke of width 2; false hides the error but keeps its space (INVISIBLE).
        binding.mNameErrorLayout.visibility = if (enabled) View.VISIBLE else View.INVISIBLE
        binding.nameEditText.setStrokeResAndColor(2, if (enabled) R.color.red else R.color.gray_medium)
    }

    fun setupToolbar() {
        val mToolbar = binding.toolbarLayout.toolbar
        setupToolbar(mToolbar, viewModel.toolbarTitle, viewModel.toolbarSubtitle, viewModel.toolbarAction)
    }

    fun updateSaveButton() {
        // The save button is always enabled; an empty name is caught by the presenter's check on
        // save instead.
        binding.saveButton.isEnabled = true
        binding.saveButton.setBackgroundTintHex(viewModel.fileInfo)
    }

    companion object IntentFactory {

        /**
         * initData decodes these bytes back into a bitmap; passing null opens the form without an
         * image.
         */
        fun createIntent(context: Context, bitmapBytes: ByteArray?): Intent {
            val intent = Intent(context, AddECertificateUploadFileActivity::class.java)
            val bundle = Bundle()
            bundle.putByteArray("EXTRA_BITMAP", bitmapBytes)
            intent.putExtras(bundle)
            return intent
        }
    }
}
