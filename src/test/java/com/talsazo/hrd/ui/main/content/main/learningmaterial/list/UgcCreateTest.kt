/*
 * Walks the create-material flow from Home's menu to a new video listed in my materials. Each
 * screen opens from the intent its predecessor started. The file picker is answered by hand with a
 * 3000-byte file written to the cache, and the upload counts as done when the create screen starts
 * itself again with the material. The bytes fetched from the material's URL must equal the file's,
 * and the approval screen's button must swap in the material list showing "Untitled".
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ui.PlayerView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.data.model.response.success.flashcard.UgcMainResponse
import com.talsazo.hrd.ui.main.allViews
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.RequestApprovalActivity
import com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.ugc.UGCMaterialCreateActivity
import com.talsazo.hrd.ui.main.front
import com.talsazo.hrd.ui.main.shownTexts
import con.conicle.aia.betogether.R
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import java.io.File
import java.net.URL
import java.time.Duration

/**
 * Home's "create material" → the video cover → a new video; the file picked in the picker
 * is uploaded to the stand-in, the screen shows it, Post opens the approval form, and "go to my
 * material" lists the new material.
 */
class UgcCreateTest : BackendTest() {

    @Test
    fun videoIsCreatedUploadedAndListedInMyMaterials() {
        val main = signIn()
        // Calls the front fragment's menu handler with the create id, as a toolbar tap would.
        main.front()!!.onOptionsItemSelected(RoboMenuItem(R.id.menu_create_material))
        val chooser = open(ChooseMaterialTypeActivity::class.java, nextScreen(main))
        // All three covers must be laid out before the video cover is picked out.
        val covers = waitFor { chooser.findViewById<RecyclerView>(R.id.recyclerView).takeIf { it.childCount == 3 } }
        // single fails unless exactly one cover reads "Video".
        val video = (0 until covers.childCount).map { covers.getChildAt(it) }.single { row -> row.allViews().any { it is TextView && it.text.toString() == "Video" } }
        video.findViewById<View>(R.id.cardCover).performClick()
        val create = open(UGCMaterialCreateActivity::class.java, nextScreen(chooser))

        shadowOf(create.application).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        waitFor { create.shownTexts().takeIf { "Upload a Video" in it } }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // the button takes no taps in its first second
        create.findViewById<View>(R.id.btnUpload).performClick()
        // the for-result starts are one list for the app: the earlier screens' come first
        val picker = generateSequence { shadowOf(create).nextStartedActivityForResult }.first { it.intent.action == Intent.ACTION_GET_CONTENT }
        // Each byte is its index mod 251, so values run 0 to 250 and repeat. A truncated or
        // shifted upload would not compare equal.
        val clip = File(create.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(3000) { (it % 251).toByte() }) }
        // Answers as the picker would, with RESULT_OK and the file's URI as the data.
        shadowOf(create).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(clip)))

        // the upload ends when the stand-in has the file: the screen opens again on the material
        val again = waitFor { generateSequence { shadowOf(create).nextStartedActivity }.firstOrNull { it.component?.className == UGCMaterialCreateActivity::class.java.name } }
        val uploaded = open(UGCMaterialCreateActivity::class.java, again)
        waitFor { uploaded.findViewById<View>(R.id.cvPreview).takeIf { it.visibility == View.VISIBLE } }
        // The uploaded material travels in the restarted intent's extra, and !! fails if it is
        // absent.
        val material = uploaded.intent.getParcelableExtra<UgcMainResponse>("EXTRAS_MAIN_RESPONSE")!!
        // Fetches the file back from the material's URL and compares it with what was written.
        assertArrayEquals(clip.readBytes(), URL(material.url).readBytes())
        // the uploaded video's preview: the file goes to the player
        assertEquals(material.url, uploaded.findViewById<PlayerView>(R.id.playerView).player!!.currentMediaItem!!.localConfiguration!!.uri.toString())

        // The menu_text item is the Post action that opens the approval form.
        uploaded.onOptionsItemSelected(RoboMenuItem(R.id.menu_text))
        val approval = open(RequestApprovalActivity::class.java, nextScreen(uploaded))
        // Nothing in this flow sets a name, so the new material is expected to list as "Untitled"
        // once MaterialListFragment fills the frame layout.
        approval.findViewById<View>(R.id.goToMaterialButton).performClick()
        // my materials, in place of the form
        waitFor {
            (approval.supportFragmentManager.findFragmentById(R.id.frameLayout) as? MaterialListFragment)?.view?.findViewById<RecyclerView>(R.id.rvItem)
                ?.allViews()?.filterIsInstance<TextView>()?.map { it.text.toString() }?.takeIf { "Untitled" in it }
        }
    }
}
