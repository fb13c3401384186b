/*
 * Form for adding an e-certificate as a URL link, with name and content fields and a save button.
 * initViews fills the view model with localized hints and labels and with theme colors, then
 * styles the toolbar. initData registers the presenter on the lifecycle, binds the view model to
 * the layout, wires the text watchers and starts with save disabled. Each edit writes its text and
 * length into the view model; URL and name edits also notify the presenter. The presenter answers
 * through the view callbacks, which toggle the save button, alert icon, field strokes and progress
 * bar, and showProgress closes the screen.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import app.databinding.ActivityUrlLinkBinding
import com.talsazo.hrd.base.BaseActivityBinding
import com.talsazo.hrd.data.remote.ServiceResult
import con.conicle.aia.betogether.R
import localization.LocalizedStrings
import org.koin.android.ext.android.inject
import preferences.AppearanceManager
import style.setBackgroundTintHex
import style.setBackgroundTintRes
import style.setDebouncedClickListener
import style.setStrokeResAndColor

class AddECertificateUrlActivity : BaseActivityBinding<ActivityUrlLinkBinding>(R.layout.activity_e_certificate_url_link), AddECertificateUrlView {

    lateinit var viewModel: AddECertificateUrlViewModel

    lateinit var presenter: AddECertificateUrlPresenter2

    /**
     * Resolved through Koin on first use; it supplies the header and primary colors read in
     * initViews.
     */
    private val settings: AppearanceManager by inject()

    private val localizer: LocalizedStrings by inject()

    override fun showProgress() {
        // Sets RESULT_OK before closing, so a caller that started this screen for a result sees
        // success. Cancel finishes without setting a result, which Android reports as
        // RESULT_CANCELED.
        setResult(Activity.RESULT_OK)
        finish()
    }

    override fun showError(error: Throwable) {
        ServiceResult.onThrowableException(this, error)
    }

    private fun bindListeners() {
        binding.urlLinkEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // The text and its length are stored before the presenter runs, so
                    // onUrlChanged and onValidate see the new value.
                    viewModel.urlInput = s.toString()
                    viewModel.urlCounter = s?.length.toString()
                    presenter.onUrlChanged()
                    presenter.onValidate()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            }
        )
        binding.nameEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.nameInput = s.toString()
                    viewModel.nameCounter = s?.length.toString()
                    // Name edits notify the presenter only through onUrlCleared; onValidate is not
                    // run here.
                    presenter.onUrlCleared()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            }
        )
        binding.contentEditText.addTextChangedListener(
            object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    viewModel.contentInput = s.toString()
                    // Content edits only update the view model; the presenter is not told.
                    viewModel.contentCounter = s?.length.toString()
                }

                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
            }
        )
        binding.cancelButton.setDebouncedClickListener { finish() }
        // Saving is left to the presenter; the screen closes only when showProgress is called
        // back.
        binding.saveButton.setDebouncedClickListener { presenter.onUrlSubmitted() }
    }

    companion object Launcher {

        fun createIntent(context: Context): Intent = Intent(context, AddECertificateUrlActivity::class.java)

    }

    override fun showUrlError() {
        binding.saveButton.isEnabled = false
        binding.saveButton.setBackgroundTintRes(R.color.color_base)
    }

    override fun setButtonsEnabled(urlEmpty: Boolean, urlInvalid: Boolean) {
        // Example: an empty URL makes urlEmpty true, so the alert icon shows and the field gets a
        // red stroke of width 2. Only a non-empty, valid URL hides the icon, which keeps its
        // layout space as INVISIBLE, and restores the gray stroke.
        binding.iconAlert.visibility = if (!urlEmpty && !urlInvalid) View.INVISIBLE else View.VISIBLE
        binding.urlLinkEditText.setStrokeResAndColor(2, if (!urlEmpty && !urlInvalid) R.color.gray_medium else R.color.red)
    }

    override fun showSuccess() {
        binding.saveButton.isEnabled = true
        // certificateUrl holds the primary color set in initViews, so an enabled button takes that
        // tint, while showUrlError resets it to the base color.
        binding.saveButton.setBackgroundTintHex(viewModel.certificateUrl)
    }

    override fun setLoadingVisible(loadingVisible: Boolean) {
        binding.progressBar.visibility = if (loadingVisible) View.VISIBLE else View.INVISIBLE
        // While loading, the name field is outlined in red; otherwise it is gray.
        binding.nameEditText.setStrokeResAndColor(2, if (loadingVisible) R.color.red else R.color.gray_medium)
    }

    override fun initViews() {
        viewModel.apply {
            linkHint = String.format(localizer["input_xx"], localizer["link"])
            nameHint = String.format(localizer["input_xx"], localizer["name"])
            contentHint = String.format(localizer["xx_name"], localizer["content"])
            // Built from contentHint, so contentHint must be assigned first, as the order here
            // ensures.
            contentLabel = String.format(localizer["input_xx"], contentHint)
            toolbarTitle = String.format(localizer["add_xx"], localizer["e_certification"])
            // headerText holds the header background color and ownerName the header text color;
            // setupToolbar passes both on.
            headerText = settings.getHeaderBackgroundColor()
            ownerName =  settings.getHeaderTextColor()
            characterLimitLabel = localizer["character_limit"]
            saveLabel = localizer["save"]
            urlLinkLabel = localizer["url"] + " " + localizer["link"]
            nameLabel = localizer["name"]
            certificateUrl = settings.getPrimaryColor()
        }
        // Called last because setupToolbar reads the toolbarTitle, headerText and ownerName set
        // above.
        setupToolbar()
    }

    override fun initData() {
        // Added as a lifecycle observer, so the presenter receives this activity's lifecycle
        // events.
        lifecycle.addObserver(presenter)
        binding.setPresenter(viewModel)
        bindListeners()
        // Save starts disabled and base-colored until the presenter calls showSuccess.
        showUrlError()
    }

    fun setupToolbar() {
        with(binding.toolbarLayout.toolbar) {
            setupToolbar(this, viewModel.toolbarTitle, viewModel.headerText, viewModel.ownerName)
        }
    }
}
