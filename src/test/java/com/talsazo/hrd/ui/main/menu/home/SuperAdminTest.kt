/*
 * Signs in as a superuser and opens More. It waits for the version text, long-presses it, and then
 * follows each started intent in turn: first to the super-admin screen, then to the login screen,
 * and then to the QR scanner.
 */
package com.talsazo.hrd.ui.main.menu.home

import android.view.View
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.main.shownTexts
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * More's header shows the app's version; a superuser's long press on the version in More
 * opens the super-admin screen; its log
 * out opens the login screen in super-admin mode, which starts the QR scanner at once.
 */
class SuperAdminTest : BackendTest() {

    @Test
    fun superuserSwitchesToSuperAdminLogin() {
        // This user's sign-in is what makes the long press open the super-admin screen.
        val main = signIn("manager", "manager-pass-1")
        // selectedItemId takes a menu item id, not a position, so 4 must be the More item's id.
        main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
        // the header row comes with the informatives, after the tab's own views
        waitFor { main.shownTexts().takeIf { "Current version 4.12.255" in it } }
        main.findViewById<View>(R.id.text_version).performLongClick()
        val admin = open(SuperAdminActivity::class.java, nextScreen(main))
        admin.findViewById<View>(R.id.btnLogout).performClick()
        val intent = nextScreen(admin)
        // getIntExtra falls back to 0, so reading 1 proves that the flag was sent as an Int.
        assertEquals(1, intent.getIntExtra("superduperadmin", 0))
        val login = open(LoginActivity::class.java, intent)
        // The login screen opened with that flag must start the QR scanner before any input.
        assertEquals(QRCodeActivity::class.java.name, nextScreen(login).component!!.className)
    }
}
