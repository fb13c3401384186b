/*
 * Shows a profile as a list of fields, lets the user switch into an edit mode, and sends edited
 * values or a new avatar back through the presenter. Data flows from presenter.loadProfile into
 * baseMyProfile, from which buildChangedValues seeds the changedValues map that the adapter
 * receives and the listener callbacks update. validateProfile checks that map against the required
 * fields before toggleEditMode submits it. The editMode flag drives the options menu, the
 * save/cancel bar and the adapter's editable state, and each successful save reloads the profile.
 * Avatar changes take their own path: the image dialog, a gallery pick, a crop, then a Base64
 * string held in pendingImage until an image is selected.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.canhub.cropper.CropImageContract
import com.canhub.cropper.CropImageView
import com.canhub.cropper.options
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.custom.dialog.custom.ChangeProfileImageDialog
import com.talsazo.hrd.custom.dialog.custom.ProgressDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog
import com.talsazo.hrd.custom.dialog.custom.WarningDialog2
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.account.Avatar
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.util.ImageUtils
import com.talsazo.hrd.util.KeyboardUtil
import com.talsazo.hrd.util.PermissionUtils
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.R
import app.profile.form.PersonalDetailHolder
import app.profile.form.ProfileHeaderHolder
import java.util.Locale
import javax.inject.Inject
import logging.Logger
import style.setBackgroundColorHex
import style.setBackgroundTintHex
import style.setTextColorHex

class MyProfileActivity : BaseMvpActivity(),
    MyProfileView,
    ProfileHeaderHolder.ProfileHeaderListener,
    PersonalDetailHolder.PersonalDetailListener,
    ChangeProfileImageDialog.ProfileImageListener,
    WarningDialog.DialogListener
{
    /**
     * View
     */
    private lateinit var progressDialog: ProgressDialog
    // Created in onEditRequested and used again by onCropResult, so a crop result can only be
    // handled after that dialog has been opened once.
    private lateinit var profileImageDialog: ChangeProfileImageDialog

    /**
     * Data
     */
    private var editMode = false
    // Holds the Base64 of the last cropped image. An empty string means nothing was cropped, and
    // onImageSelected then sends only the avatar id.
    private var pendingImage = ""

    // Registered as a property initializer so the launcher exists before the activity starts,
    // which registerForActivityResult requires. Results go to onCropResult.
    private val cropImageLauncher = registerForActivityResult(CropImageContract()) {
        onCropResult(it)
    }
    // Keyed by field key, this holds the values a save sends. buildChangedValues may store a key
    // with a null value, while putChangedValue removes the key instead; validateProfile reads both
    // as null. The same instance is handed to the adapter in refreshAdapter.
    private var changedValues = HashMap<String, Any?>()
    private lateinit var dataManager: DataManager
    private lateinit var baseMyProfile: BaseMyProfile

    @Inject
    lateinit var presenter: MyProfilePresenter

    @Inject
    lateinit var adapter: MyProfileAdapter

    override fun getLayoutId() = R.layout.activity_my_profile

    /**
     * Override
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Injection must run first because presenter and adapter are lateinit and used on the next
        // lines.
        activityComponent.injectMyProfile(this)
        presenter.attachView(this)
        // Must be set before bindViews, which reads dictionary strings and colors from it.
        dataManager = dataManagerUtils.dataManager
        presenter.hideLoading()
        bindViews()
        loadProfile()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_edit, menu)

        // In edit mode every item is hidden, so editing cannot be restarted until a save or
        // cancel. switchEditMode calls invalidateOptionsMenu to rerun this.
        if (editMode) {
            for (i in 0 until menu.size()) {
                menu.getItem(i).isVisible = false
            }
        }

        for (i in 0 until menu.size()) {
            val icon = menu.getItem(i).icon
            // mutate gives this drawable its own state, so the tint does not leak into other uses
            // of the same resource. Color.parseColor throws if headerTextColor is malformed.
            icon?.mutate()
            icon?.setColorFilter(
                Color.parseColor(dataManager.headerTextColor), PorterDuff.Mode.SRC_ATOP
            )
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The toolbar arrow goes through onBackPressed, so it gets the same unsaved-edit
            // warning as the back key.
            android.R.id.home -> onBackPressed()
            R.id.menu_edit -> switchEditMode()
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        when (requestCode) {
            // storage permission request
            5 -> {
                // firstOrNull handles the empty result array that an interrupted request delivers.
                // In that case nothing happens and the user must tap upload again.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    // Uses the same chooser and request code 7 as onUploadClicked, so the pick
                    // lands in the 7 branch of onActivityResult.
                    startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select image"), 7)
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            // image picked from the gallery
            7 -> {
                if (resultCode == RESULT_OK) {
                    val imageUri1 = data!!.data

                    val projection = arrayOf(MediaStore.Images.Media.DATA)
                    val cursor = contentResolver.query(imageUri1!!, projection, null, null, null)
                    val hasRow = cursor?.moveToFirst() == true
                    var columnIndex = cursor?.getColumnIndex(projection[0])
                    if (hasRow && columnIndex != null && columnIndex >= 0) {
                        cursor?.getString(columnIndex)
                    }

                    cursor?.close()

                    // The picked URI goes to the cropper with guidelines shown. The cropped result
                    // arrives in onCropResult.
                    cropImageLauncher.launch(
                        options(imageUri1) {
                            setGuidelines(CropImageView.Guidelines.ON)
                        }
                    )
                }
            }
            // 999 is the request code Launcher.launch uses. An OK result leaves edit mode and
            // reloads the profile.
            999 -> {
                if (resultCode == RESULT_OK) {
                    editMode = false
                    bindViews()
                    loadProfile()
                }
            }
        }
    }

    override fun onBackPressed() {
        // Leaving with unsaved edits opens the warning dialog in state 0, and confirming it calls
        // onSubmitButtonClicked. Outside edit mode the caller receives RESULT_OK.
        if (editMode) {
            WarningDialog(this, dataManager, this).showForState(0)
        } else {
            setResult(RESULT_OK)
            super.onBackPressed()
        }
    }

    override fun onImageSelected(dialog: Dialog, image: Avatar.Image) {
        // The payload always carries the chosen avatar id. A preset with id 12 sends avatar=12 and
        // is_upload_avatar=false. A null id with pendingImage set sends avatar=null, the Base64
        // image and is_upload_avatar=true.
        val data = HashMap<String, Any?>()
        data["avatar"] = image.id
        data["is_upload_avatar"] = false

        if (image.id == null) {
            if (pendingImage.isNotEmpty()) {
                data["image"] = pendingImage
                data["is_upload_avatar"] = true
            }
        }

        // The dialog closes only when the presenter's success callback runs. That callback also
        // leaves edit mode and reloads.
        presenter.editProfile(data) {
            dialog.dismiss()
            editMode = false
            invalidateOptionsMenu()
            bindViews()
            loadProfile()
        }
    }

    override fun onUploadClicked(dialog: Dialog) {
        // When permission is missing, the picker opens later from onRequestPermissionsResult with
        // code 5. Below API 23 there is no runtime request, so nothing happens in that case.
        if (!PermissionUtils.isStoragePermissionGranted(this)) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(PermissionUtils.getStoragePermissions(), 5)
            }
        } else {
            startActivityForResult(Intent.createChooser(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), "Select image"), 7)
        }
    }

    /**
     * ProfileHeaderListener Override
     */
    override fun onEditRequested() {
        // The dialog is rebuilt on every request from the avatars the presenter returns. This
        // replaces the profileImageDialog that onCropResult later updates.
        presenter.loadAvatar {
            profileImageDialog = ChangeProfileImageDialog(
                this,
                dataManager,
                this
            )
            profileImageDialog.showWithImages(it)
        }
    }

    override fun onSubmitButtonClicked(dialog: Dialog, state: Int?) {
        // Reached from the warning dialog opened by back or cancel. Because switchEditMode
        // rebuilds changedValues from the loaded profile, leaving edit mode this way discards
        // unsaved edits.
        switchEditMode()

        dialog.dismiss()
    }

    /**
     * PersonalDetailListener Override
     */
    override fun onFieldChanged(key: String, value: Any?) {
        // Edits only update the local map. Nothing is sent until save.
        putChangedValue(key, value)
    }

    override fun onExperienceChanged(key: String, value: CountExperience) {
        putChangedValue(key, value)
    }

    override fun onBooleanChanged(key: String, value: Boolean) {
        // Boolean toggles bypass changedValues and save at once as a one-key payload. The adapter
        // shows the new state only after the presenter reports success.
        val data = HashMap<String, Any?>()
        data[key] = value

        presenter.editProfile(data) {
            adapter.setSubscribed(value)
        }
    }

    override fun onValueChanged(key: String, value: Any?) {
        putChangedValue(key, value)
    }

    /**
     * Function
     */
    private fun bindViews() {
        // Runs after every mode change and reload. The save/cancel bar is shown only in edit mode,
        // and the click listeners are replaced on each call rather than stacked.
        val view = findViewById<LinearLayout>(ViewIds.rootView)
        KeyboardUtil.hideKeyboard(this@MyProfileActivity, view);

        val tvSave = findViewById<TextViewCustom>(ViewIds.tvSave)
        val tvCancel = findViewById<TextViewCustom>(ViewIds.tvCancel)

        tvSave.text = dataManager.getDict("save").uppercase(Locale.getDefault())
        tvCancel.text = dataManager.getDict("cancel").uppercase(Locale.getDefault())
        tvSave.setBackgroundTintHex(dataManager.getPrimaryColor())
        tvCancel.setTextColorHex("#AFB1B4")

        if (editMode) {
            findViewById<LinearLayout>(ViewIds.layoutSaveCancel).visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(ViewIds.layoutSaveCancel).visibility = View.GONE
        }

        tvCancel.setOnClickListener { onCancelClicked(it) }
        tvSave.setOnClickListener { onSaveClicked(it) }
    }

    fun loadProfile() {
        // Order matters here. baseMyProfile must be assigned before buildChangedValues and
        // refreshAdapter read it, and the RecyclerView gets the adapter only after setup. A null
        // image is stored as an empty string.
        presenter.loadProfile {
            dataManager.saveImageProfile(it.image ?: "")
            changedValues.clear()
            baseMyProfile = it
            initToolbar()
            buildChangedValues()
            refreshAdapter()
            setupRecyclerView()
        }
    }

    fun initToolbar() {
        findViewById<Toolbar>(ViewIds.toolBar).apply {
            setupToolbar(this, dataManager.getDict("my_profile"), dataManager)
            this.setBackgroundColorHex(dataManager.headerBackgroundColor)
        }
    }

    fun setupRecyclerView() {
        findViewById<RecyclerView>(ViewIds.recyclerView).apply {
            layoutManager = LinearLayoutManager(this@MyProfileActivity)
            adapter = this@MyProfileActivity.adapter
        }
    }

    // Both directions start from a fresh copy of the loaded values. Entering edit mode begins with
    // server data, and leaving it drops unsaved edits.
    fun switchEditMode() {
        editMode = !editMode
        changedValues.clear()
        buildChangedValues()
        adapter.setEditable(editMode)
        invalidateOptionsMenu()
        bindViews()
    }

    fun refreshAdapter() {
        adapter.setup(this, dataManager, baseMyProfile, editMode, changedValues)
        adapter.setListeners(this, this)
    }

    fun buildChangedValues() {
        // Keeps only editable fields and skips the credential and subscription keys. Subscription
        // is saved separately by onBooleanChanged.
        val profiles = baseMyProfile.field_list?.filter { it.is_editable!! && it.key != "username"
                && it.key != "password"
                && it.key != "confirm_password"
                && it.key != "is_subscribe" }

        changedValues.clear()

        for (i in profiles?.indices ?: listOf()) {
            val key = profiles?.get(i)!!.key.toString()

            // Null and empty data both become a null entry, so the key exists but counts as
            // missing in validateProfile.
            if ((profiles[i].data ?: "").toString().isNotEmpty()) {
                // type 2 fields hold whole numbers
                if (profiles[i].type == 2) {
                    changedValues[key] = profiles[i].data.toString().toDouble().toInt() as Any
                } else {
                    changedValues[key] = profiles[i].data as Any
                }
            } else {
                changedValues[key] = null
            }
        }
    }

    fun putChangedValue(key: String, value: Any?) {
        // A null value deletes the key rather than storing null.
        if (value != null) {
            changedValues[key] = value
        } else {
            changedValues.remove(key)
        }
    }

    private fun validateProfile() {
        val errorList = ArrayList<String>()
        // Required fields are the editable, non-optional ones, with the same key exclusions as
        // buildChangedValues.
        val profiles = baseMyProfile.field_list?.filter { it.is_editable!! && !it.is_optional!!
                    && it.key != "username"
                    && it.key != "password"
                    && it.key != "confirm_password"
                    && it.key != "is_subscribe"
        }

        // When the map is empty the checks are skipped and the save proceeds.
        if (changedValues.isNotEmpty() && profiles != null) {
            for (i in profiles.indices) {
                val key = profiles[i].key.toString()

                if (changedValues[key] == null) {
                    errorList.add(key)
                } else if (profiles[i].min_length != null && changedValues[key].toString().length < (profiles[i].min_length ?: 0)) {
                    errorList.add(key)
                } else if (key == "id_card" && changedValues[key].toString().contains("+")) {
                    errorList.add(key)
                } else if (key == "phone" && changedValues[key].toString()[0].toString() != "0") {
                    errorList.add(key)
                }
            }
        }

        if (errorList.isNotEmpty()) {
            Logger.log("errorList = $errorList")
            showValidationErrors(errorList)
        } else {
            toggleEditMode()
        }
    }

    fun showValidationErrors(errorList: ArrayList<String>) {
        adapter.setErrors(errorList)
        showSaved()
    }

    fun toggleEditMode() {
        // Sends the whole changedValues map, not only the fields the user touched. The mode flips
        // only on presenter success, and the reload then rebuilds the map from fresh data.
        presenter.editProfile(changedValues) {
            editMode = !editMode
            invalidateOptionsMenu()
            bindViews()
            loadProfile()
        }
    }

    private fun onCancelClicked(view: View) {
        WarningDialog(this, dataManager, this).showForState(0)
    }

    private fun onSaveClicked(view: View) {
        // The progress dialog opens before validation. showValidationErrors dismisses it when
        // checks fail.
        showSaving()
        KeyboardUtil.hideKeyboard(this@MyProfileActivity, findViewById(ViewIds.rootView));
        validateProfile()
    }

    private fun onCropResult(result: CropImageView.CropResult) {
        // A failed or cancelled crop leaves pendingImage and the dialog unchanged.
        if (result.isSuccessful) {
            val imageUri = result.uriContent
            val bitmap = MediaStore.Images.Media.getBitmap(contentResolver, imageUri)
            // The Base64 string is kept until onImageSelected sends it for an avatar without an
            // id.
            pendingImage = ImageUtils.toBase64(bitmap)
            profileImageDialog.updateImage(bitmap)
        }
    }

    companion object Launcher {
        fun launch(activity: Activity) {
            // Uses request code 999, the code matched in onActivityResult.
            activity.startActivityForResult(Intent(activity, MyProfileActivity::class.java), 999)
        }
    }

    override fun showContent() {
        val contentView = findViewById<EmptyView>(ViewIds.emptyView)

        // findViewById returns null when the layout lacks this id, and then nothing is shown.
        if (contentView != null) {
            contentView.showContent()
        }
    }


    /**
     * View Control
     */
    override fun showProfile() {
        // Only creates the dialog. showSaving and showSaved depend on this having run first, which
        // onCreate ensures through presenter.hideLoading.
        progressDialog = ProgressDialog(this)
    }

    override fun hideProgress() {
        val contentView = findViewById<EmptyView>(ViewIds.emptyView)

        if (contentView != null) {
            contentView.showEmpty()
        }
    }

    override fun showSaving() {
        // progressDialog is lateinit and is created in showProfile.
        progressDialog.show()
    }

    override fun showSaved() {
        progressDialog.dismiss()
    }

    override fun showProgress(progress: Int) { }

    override fun showError(errorMessage: String) {
        // The message is shown in a WarningDialog2 in state 0.
        WarningDialog2(this, dataManager).show(0, errorMessage)
    }

    override fun showError(error: Throwable) {

    }
}
