/*
 * Shows a searchable, pull-to-refresh list of certificates and lets the user add one from a
 * cropped gallery image or through a URL screen. loadData wires everything and then asks the
 * presenter for the first page. The presenter answers through the view callbacks: hideProgress
 * draws the list or the empty state, showItems opens a detail fragment, and appendItems opens a
 * web view. The add path runs from the dialog to the storage permission, the image pick, the crop
 * and then the upload screen, and a successful result from either add screen refreshes the list.
 * The presenter and eCertificateViewModel are lateinit and must be assigned before loadData runs.
 */
package com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.database.Cursor
import android.provider.MediaStore
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.ViewModelProvider
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import con.conicle.aia.betogether.R
import com.talsazo.hrd.base.BaseBindingFragment
import com.talsazo.hrd.custom.dialog.custom.AddCertificateDialog
import com.talsazo.hrd.custom.dialog.custom.NameCertificateDialog
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.AddECertificateUploadFileActivity
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailFragment
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.adapter.CertificateAdapter
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.PermissionUtils
import app.databinding.AbstractCertificateListBinding
import app.util.openAppSettings
import app.util.requestPermissions
import app.util.showSnackbar
import certificatemodel.CertificateItem
import certificatemodel.EventViewModel
import localization.LocalizedStrings
import org.koin.android.ext.android.inject
import style.setDebouncedClickListener
import style.setStrokeResAndColor

class ExamDetailPreFragment : BaseBindingFragment<AbstractCertificateListBinding>(R.layout.fragment_e_certificate_external), ExternalPagerView {

    override fun initViews() {

    }

    /**
     * Not assigned in this class; any use before it is set throws
     * UninitializedPropertyAccessException.
     */
    lateinit var presenter: ExternalPagerPresenter

    /**
     * Holds the search keyword, the loaded items, the messages and the picked image data that the
     * launchers and the upload screen read.
     */
    lateinit var eCertificateViewModel: ECertificateExternalViewModel

    private val localizedStrings: LocalizedStrings by inject()
    /**
     * Lazy, so requireContext is called only on first use, once the fragment is attached.
     */
    private val nameDialog: NameCertificateDialog by lazy { NameCertificateDialog(requireContext()) }
    /**
     * Scoped to the host activity in loadData, so every fragment that asks the activity's provider
     * gets this same instance.
     */
    private lateinit var eventViewModel: EventViewModel

    /**
     * Created in loadData; showing the add dialog before then would throw.
     */
    lateinit var dialogAddECertificate: AddCertificateDialog

    private val adapter by lazy {
        CertificateAdapter()
    }

    /**
     * Set by the adapter's load-more listener, then read and cleared by hideProgress to decide
     * whether to scroll back to the top.
     */
    private var isLoadingMore = false

    /**
     * Registered as a field initializer, because activity-result launchers must be registered
     * before the fragment is started.
     */
    private val pickImageLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            // Throws if the result carries no data URI.
            val imageUri = result.data?.data!!

            val filePathColumn: Array<String> = arrayOf(MediaStore.Images.Media.DATA)
            val cursor: Cursor? = requireContext().contentResolver
                .query(imageUri, filePathColumn, null, null, null)

            // False when the cursor is null or has no rows.
            val hasRow = cursor?.moveToFirst() == true

            // getColumnIndex gives -1 when the column is absent; then, as with a null cursor,
            // imagePath becomes an empty string.
            val columnIndex: Int? = cursor?.getColumnIndex(filePathColumn[0])
            eCertificateViewModel.imagePath =
                if (hasRow && columnIndex != null && columnIndex >= 0) cursor?.getString(columnIndex) ?: "" else ""

            cursor?.close()

            // Cropping starts from the picked URI, not from the file path looked up above.
            cropLauncher.launch(
                options(uri = imageUri) {
                    setGuidelines(CropImageView.Guidelines.ON)
                }
            )
        }
    }

    /**
     * On success the cropped image is decoded once and stored both as a bitmap and as base64.
     */
    private val cropLauncher = registerForActivityResult(CropImageContract()) { result ->
        if (result.isSuccessful) {
            val uriContent = result.uriContent
            val imageBitmap = MediaStore.Images.Media.getBitmap(requireContext().contentResolver, uriContent)
            eCertificateViewModel.bitmap = imageBitmap
            eCertificateViewModel.base64Image = ImageUtils.toBase64(imageBitmap)

            // Must come after the bitmap is set, since launchUploadActivity converts
            // eCertificateViewModel.bitmap to JPEG bytes.
            launchUploadActivity()
        }
    }

    /**
     * Wires the search action, the clear button, the add button and pull-to-refresh; each path
     * that changes the keyword then reloads through presenter.onRefresh.
     */
    private fun setupSearch(){
        binding.searchEditText.apply {
            setOnEditorActionListener { view, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    eCertificateViewModel.searchKeyword = binding.searchEditText.text.toString()
                    KeyboardUtil.hideKeyboard(this)
                    presenter.onRefresh()
                }
                // Returning false leaves the action unconsumed, so the default editor handling
                // still runs.
                false
            }

            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }
                override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) { }

                override fun afterTextChanged(p0: Editable?) {
                    // Typing "a" shows the clear button; deleting back to empty hides it again.
                    if(p0.toString().isNotEmpty()) binding.clearEditText.visibility = View.VISIBLE
                    else binding.clearEditText.visibility = View.GONE
                }
            })

            binding.addECertificateTextView.setDebouncedClickListener { showAddCertificateDialog() }

            binding.clearEditText.setDebouncedClickListener {
                // Clearing the text also fires afterTextChanged, which hides the clear button.
                binding.searchEditText.setText("")
                eCertificateViewModel.searchKeyword = ""
                presenter.onRefresh()
            }

            binding.refreshLayout.setOnRefreshListener {
                // hideProgress later sets this back to false.
                binding.refreshLayout.isRefreshing = true
                presenter.onRefresh()
            }
        }
    }

    private fun openImagePicker() {
        val activity = requireActivity()
        // On grant, the gallery pick starts through pickImageLauncher; on denial, a snackbar
        // offers a shortcut to the app settings.
        activity.requestPermissions(PermissionUtils.getStoragePermissions().toList(), {
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI).apply {
                pickImageLauncher.launch(this)
            }
        }, {
            activity.showSnackbar(localizedStrings.get("android_deny_permission_storage_msg"), actionText = localizedStrings.get("android_setting_msg")) {
                activity.openAppSettings()
            }
        })
    }

    private fun setupAdapter(){
        binding.recyclerView.adapter = adapter
        // Marks the next hideProgress as a load-more result, so the list keeps its scroll
        // position.
        adapter.loadMoreListener = {
            isLoadingMore = true
            presenter.showProgress()
        }
        adapter.setOnSeeDetailClick {
            presenter.showItems(it)
        }
        // A tapped item fills the name dialog with the view model's heading and subtitle plus the
        // item name.
        adapter.setOnItemClick { data ->
            nameDialog.setContent(eCertificateViewModel.heading, eCertificateViewModel.subtitle, null, data.name)
        }
    }

    private fun launchUrlActivity() {
        // Uses request code 999, the same as the upload screen, so onActivityResult refreshes
        // after either one.
        startActivityForResult(AddECertificateUrlActivity.createIntent(requireContext()), 999)
    }

    private fun launchUploadActivity() {
        startActivityForResult(
            AddECertificateUploadFileActivity.createIntent(
                requireContext(), ImageUtils.toJpegBytes(eCertificateViewModel.bitmap)
            ), 999)
    }

    private fun applyStyle(textView: View){
        textView.setStrokeResAndColor(2, R.color.gray68)
    }

    private fun showAddCertificateDialog(){
        // The first callback starts the image path and the second opens the URL screen.
        dialogAddECertificate.show(
            { openImagePicker() },
            { launchUrlActivity() }
        )
    }

    override fun appendItems(data: CertificateItem) {
        // Does nothing when the fragment is not attached to an activity.
        activity?.run {
            WebviewActivity.start(this, data.certificateUrl, 0, data.name, false)
        }
    }

    override fun loadData() {
        // Added first so the presenter receives lifecycle events for everything that follows.
        lifecycle.addObserver(presenter)
        binding.setPresenter(eCertificateViewModel)
        setupAdapter()
        setupSearch()
        applyStyle(binding.searchEditText)
        applyStyle(binding.addECertificateTextView)
        eventViewModel = ViewModelProvider(requireActivity())[EventViewModel::class.java]
        // The event view model and the dialog are created before onPageSelected, because
        // hideProgress uses eventViewModel.
        dialogAddECertificate = AddCertificateDialog(requireContext(), localizedStrings)

        // Called last, so every view and field touched by the presenter's callbacks is ready.
        presenter.onPageSelected()
    }

    override fun showEmpty() {
        // Only sets the text; hideProgress decides whether the empty layout is visible.
        binding.emptyStateLayout.noContentText.setText(eCertificateViewModel.emptyMessage)
    }

    override fun hideProgress() {
        binding.refreshLayout.isRefreshing = false
        // The flag is copied and then cleared, so each hideProgress consumes it. For example, a
        // load-more followed by hideProgress does not scroll, and the next refresh's hideProgress
        // scrolls to 0.
        val isLoadingMore = this.isLoadingMore
        this.isLoadingMore = false

        if(eCertificateViewModel.items.isNotEmpty()) {
            // Unless more items were appended, the list scrolls back to the top before new items
            // are shown, so a refresh starts at the first item.
            if (!isLoadingMore) binding.recyclerView.smoothScrollToPosition(0)
            binding.recyclerView.visibility = View.VISIBLE
            binding.emptyStateLayout.root.visibility = View.GONE
            // The category id is passed on only when there are items to show.
            eventViewModel.updateCategoryId(eCertificateViewModel.categoryId)
            adapter.submitList(eCertificateViewModel.items)
            adapter.notifyDataSetChanged()
        } else {
            // INVISIBLE keeps the list's layout space while the empty state shows.
            binding.recyclerView.visibility = View.INVISIBLE
            binding.emptyStateLayout.root.visibility = View.VISIBLE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled or failed result leaves the list as it is.
        if(requestCode == 999 && resultCode == Activity.RESULT_OK){ presenter.onRefresh() }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        when (requestCode) {
            5 -> {
                // Needs a non-empty grant array whose first permission was granted; the gallery
                // chooser then opens under request code 7.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    val getIntent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
                    startActivityForResult(Intent.createChooser(getIntent, "Select image"), 7)
                }
            }
        }
    }

    override fun showError() {
        // An error shows no message here; it only calls the adapter's markEndReached.
        adapter.markEndReached()
    }

    override fun onRefresh() {
        presenter.onRefresh()
    }

    override fun onCancel() {
    }

    override fun showItems(data: CertificateItem) {
        // If hostCallbacks is null, tapping see-detail does nothing.
        hostCallbacks?.onFragmentAttached(CertificateDetailFragment.newInstance(data))
    }

    companion object {
        fun newInstance() = ExamDetailPreFragment()
    }
}
