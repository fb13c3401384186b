/*
 * Opens the tag picker directly from an intent with an empty selection and waits until the seeded
 * tags "safety" and "leadership" show. texts walks the view tree depth first and keeps the text of
 * each leaf TextView. Leaves of any other kind add nothing.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail.selecttag

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.data.model.response.base.BaseTagType
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The tag picker reads the tag list as the page it is (material-type-tag/) and shows the seeded tags. */
class TagListPageTest : BackendTest() {

    @Test
    fun tagPickerShowsTheSeededTags() {
        // signIn's result is unused; the call runs for its effect before the picker opens.
        signIn()
        // the intent SelectTagActivity.startWithSelection builds with nothing selected yet
        val intent = Intent(RuntimeEnvironment.getApplication(), SelectTagActivity::class.java)
            .putExtra("EXTRAS_SELECTED_TAG_LIST", ArrayList<BaseTagType.TagContent>())
            .putExtra("EXTRAS_IS_JUST_SHOW_TAG", false)
        val screen = open(SelectTagActivity::class.java, intent)
        waitFor {
            val root = screen.window.decorView as ViewGroup
            // Both tags must be present in the same pass for the wait to end.
            texts(root).takeIf { it.contains("safety") && it.contains("leadership") }
        }
    }

    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())
}
