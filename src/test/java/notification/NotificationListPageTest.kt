/*
 * Signs in through BackendTest, switches the bottom navigation to the item whose id is 3, and
 * inside waitFor lays out the main container at 1080x1920 and collects the text of every TextView
 * below it; the block yields the container once the seeded title is among those texts, and null
 * before that.
 */
package notification

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsazo.hrd.BackendTest
import con.conicle.aia.betogether.R
import org.junit.Test

/** The Notifications tab asks for page 1 of the notifications (not notification number 1) and shows the seeded rows. */
class NotificationListPageTest : BackendTest() {

    @Test
    fun notificationsTabShowsTheSeededNotifications() {
        val main = signIn()
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 3
        waitFor {
            val root = main.findViewById<ViewGroup>(R.id.mainContainer)
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, 1080, 1920)
            root.takeIf { texts(it).contains("First aid workshop opens for enrolment") }
        }
    }

    /**
     * Walks the tree depth first: a ViewGroup gives its children's texts in child order, a
     * TextView (or a subclass such as Button) gives its own text, and any other view gives
     * nothing.
     */
    private fun texts(v: View): List<String> =
        if (v is ViewGroup) (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        else listOfNotNull((v as? TextView)?.text?.toString())
}
