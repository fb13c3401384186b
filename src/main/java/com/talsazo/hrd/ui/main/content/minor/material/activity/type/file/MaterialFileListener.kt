/*
 * Opens a material's file for one slot. update stores the slot's ids and mode, then
 * startIdentification either hands off to an IdentificationHelper or calls onContinueMaterial,
 * which checks the network and storage permission before requestDownload picks one presenter load
 * call. The ContentDownloadPresenter answers through the ContentView callbacks: showFile opens the
 * file with an ACTION_VIEW intent and showError shows a toast. attach must run before update,
 * because it sets the lateinit activity, context, lifecycle and presenter that every later step
 * reads. A storage permission request uses code 5, and its result has to be passed to
 * onRequestPermissionsResult for the flow to resume.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.file

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import app.download.ContentDownloadPresenter
import app.download.ContentView

import com.talsazo.hrd.custom.dialog.custom.ConfirmDialog
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.material.Material
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.main.content.minor.identification.IdentificationHelper
import com.talsazo.hrd.util.NetworkUtils
import com.talsazo.hrd.util.FilePathUtils
import com.talsazo.hrd.util.PermissionUtils

import con.conicle.aia.betogether.R

import java.io.File

import logging.Logger

class MaterialFileListener(private val dataManager: DataManager):LifecycleObserver, ContentView,IdentificationHelper.IdentificationHelperListener, ConfirmDialog.ConfirmListener {


    private var mode = 0 // 0 class - 1 course
    private var chapterId = 0
    private var chapterStep = 0
    private var sectionId = 0
    private var sectionStep = 0
    private var unitId = 0
    private var identifyId = 0
    private var slotId = 0
    private var materialId=0
    /**
     * Sent to the presenter only in class mode (mode 0).
     */
    private var flagged = false

    /**
     * Read only by showFile to find the last slot; when it is null, the congratulations check is
     * skipped.
     */
    private var materials: ArrayList<Material> ?=null


    /**
     * update never resets this, so one listener instance shows the dialog at most once.
     */
    private var congratulationsShown = false

    private var fragment: Fragment?=null

    private  val version = 2

    /**
     * In course mode a nonzero chapterId wins over sectionId. For example, chapterId 3 with
     * sectionId 7 loads the onboarding section, and only chapterId 0 with sectionId 7 reaches the
     * learning path call. A mode other than 0 or 1 loads nothing.
     */
    private  fun requestDownload(){
        if (mode == 0)
            presenter.loadClassSlot(unitId,  slotId,  flagged,  sectionId,  sectionStep)
        else if(mode==1) {
            if (chapterId == 0 && sectionId == 0)
                presenter.loadCourseSlot(unitId, slotId)
            else if(chapterId != 0)
                presenter.loadOnboardingSection(
                    chapterId,
                    chapterStep,
                    unitId,
                    slotId
                )
            else
                presenter.loadLearningPathSection(
                    sectionId,
                    sectionStep,
                    unitId,
                    slotId
                )

         }

    }

    override fun showError(error: Throwable) {
        Logger.error(error.message.toString())
        Toast.makeText(activity, activity.getString(R.string.download_file_open_fail), Toast.LENGTH_SHORT).show()
        ServiceResult.onThrowableException(activity,error)
    }


    lateinit var presenter: ContentDownloadPresenter
    lateinit var activity: Activity
    lateinit var context: Context
    lateinit var lifecycle: Lifecycle
    /**
     * Creates a fresh presenter on each call. When a fragment is given, it receives the permission
     * request instead of the activity.
     */
    fun attach(activity: Activity, lifecycle: Lifecycle, _fragment:Fragment?=null){
        this.activity=activity
        this.context=activity
        this.lifecycle=lifecycle
        this.fragment=_fragment
        this.lifecycle.addObserver(this)
        presenter= ContentDownloadPresenter()
        presenter.attachView(this, context)
        presenter.setDataManager(dataManager)
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {

        when (requestCode) {
            5 -> {
                // An empty grantResults array gives null, so a cancelled or denied request ends
                // the flow without a message.
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED)
                    startIdentification()
            }
        }
    }



    fun startIdentification() {
        hideProgress()
        // Identification runs only for a plain course slot: course mode, nonzero identifyId and
        // slotId, and no chapter or section. Every other combination goes straight on.
        if(mode == 1 && identifyId != 0 && slotId != 0 && chapterId == 0 && sectionId == 0) {
            val identificationHelper = IdentificationHelper(this)
            identificationHelper.initWithSection(unitId, identifyId, slotId, dataManager ,lifecycle,context)
        }
        else {
            onContinueMaterial()
        }
    }

    @SuppressLint("NewApi")
    override fun onContinueMaterial() {
        // If the network check fails, nothing further happens here.
        if (NetworkUtils.checkNetworkAvailable(activity, true, dataManager)) {
            // After a grant, onRequestPermissionsResult calls startIdentification again, so the
            // identification branch can run a second time before the download.
            if(!PermissionUtils.isStoragePermissionGranted(activity)){
                if (fragment!=null)
                    fragment!!.requestPermissions(PermissionUtils.getStoragePermissions(), 5)
                else
                    activity.requestPermissions(PermissionUtils.getStoragePermissions(), 5)
            }
            else
                requestDownload()
        }
    }

    /**
     * Every field is overwritten, so any omitted argument resets to 0 or false; materials has no
     * default and must be passed. The whole flow starts immediately.
     */
    fun update(mode:Int, chapterId:Int = 0, chapterStep:Int = 0, sectionId:Int = 0, sectionStep:Int = 0, unitId:Int = 0, identifyId:Int = 0, slotId:Int = 0, materialId:Int = 0, flagged:Boolean = false, materials:ArrayList<Material>?){
        this.mode = mode
        this.chapterId = chapterId
        this.chapterStep = chapterStep
        this.sectionId = sectionId
        this.sectionStep = sectionStep
        this.unitId = unitId
        this.identifyId = identifyId
        this.slotId = slotId
        this.flagged = flagged
        this.materials = materials
        this.materialId=materialId
        startIdentification()

    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(activity,code,dataManager)
    }

    /**
     * Fires for the lifecycle passed to attach, which registered this observer.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        presenter.dispose()
    }

    override fun showFile(file: File) {
        Toast.makeText(activity, activity.getString(R.string.download_file_completed), Toast.LENGTH_SHORT).show()
        val mainIntent = Intent(Intent.ACTION_VIEW)

        // A URI from FilePathUtils plus the read-grant flag lets the receiving app read the file.
        mainIntent.setDataAndType(FilePathUtils.getUriForFile2(activity, file), FilePathUtils.getMimeTypeFromFile(file))
        mainIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        // If no app can handle the intent, a toast appears, but the congratulations check below
        // still runs.
        if (mainIntent.resolveActivity(activity.packageManager) != null) {
            activity.startActivity(mainIntent)
        } else {
            Toast.makeText(activity, activity.getString(R.string.download_file_open_fail), Toast.LENGTH_SHORT).show()
        }



        // Show the congratulations dialog once the last slot of the last material has been opened
        if(materialId!=0 && slotId!=0){
            // Position of the current material in the list; stays null if materials is null or no
            // entry has this id, which skips the dialog below.
            val materialIndex = materials?.indices?.firstOrNull { materials!![it].id==materialId }
            // Searches only inside the found material; the result is null when materialIndex is
            // null or slotId is not in that material's slot_list.
            val slotIndex = materialIndex?.let { index -> materials!![index].slot_list.indices.firstOrNull { materials!![index].slot_list[it].id==slotId } }
            // Both indices must point at the final entries. For example, with 3 materials where
            // the last has 5 slots, only materialIndex 2 and slotIndex 4 pass.
            if(materialIndex!=null && slotIndex!=null && slotIndex+1==materials!![materialIndex].slot_list.size && materialIndex+1==materials!!.size){
                if (!congratulationsShown) {
                    congratulationsShown = true
                    // This object is passed as the dialog's listener, and onConfirm and onCancel2
                    // below have empty bodies.
                    ConfirmDialog(
                        context,
                        dataManager
                    )
                        .show(
                            dataManager.getDict("congratulations"),
                            dataManager.getDict("you_have_finished_last_material"),
                            dataManager.getDict("back_to_curriculum"),
                            dataManager.getDict("cancel"),
                            this, null, false
                        )
                }
            }
        }
    }

    override fun hideProgress() {

    }

    override fun showContent() {

    }

    override fun onCancel2() {

    }

    override fun onConfirm(textHeader: String) {

    }

    companion object Holder {

    }
}
