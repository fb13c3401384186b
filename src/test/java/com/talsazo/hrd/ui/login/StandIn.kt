package com.talsazo.hrd.ui.login

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.gson.JsonObject
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.main.MainActivity
import con.conicle.aia.betogether.R
import org.robolectric.Robolectric
import java.io.ByteArrayOutputStream
import java.io.PrintStream

/**
 * The account jobs' view into the backend stand-in: its data (the merged seed, the users), for
 * settings a test changes for a while and state it checks, and the reset codes it writes to its
 * log instead of sending mail.
 */
internal object StandIn {

    /**
     * Reaches private fields by name through reflection. Renaming them in Backend breaks these
     * helpers only when they run.
     */
    private fun store(backend: Backend): Any =
        Backend::class.java.getDeclaredField("store").apply { isAccessible = true }.get(backend)

    fun seed(backend: Backend): JsonObject =
        store(backend).let { it.javaClass.getDeclaredField("seed").apply { isAccessible = true }.get(it) as JsonObject }

    @Suppress("UNCHECKED_CAST")
    fun user(backend: Backend, username: String): JsonObject =
        store(backend).let { it.javaClass.getDeclaredField("users").apply { isAccessible = true }.get(it) as List<JsonObject> }
            .first { it.get("username").asString == username }

    /** The English text the stand-in's dictionary holds for key. */
    fun dict(backend: Backend, key: String): String =
        seed(backend).getAsJsonObject("dict").getAsJsonObject("en").get(key)?.asString ?: key

    /** A config value of the app's config, set for the length of block. */
    fun <T> withConfig(backend: Backend, key: String, value: String, block: () -> T): T {
        // The same app name the app sends when it asks for its config.
        val config = seed(backend).getAsJsonObject("config").getAsJsonObject("HRD_ANDROID").getAsJsonObject("config_dict")
        val old = config.get(key)
        // Each config entry is an object holding its value under "value".
        config.add(key, JsonObject().apply { addProperty("value", value) })
        try {
            return block()
        } finally {
            // Puts back the previous entry, or removes one that did not exist, even when block
            // throws.
            if (old == null) config.remove(key) else config.add(key, old)
        }
    }

    /** Runs block and returns the last reset code the stand-in logged while it ran. */
    fun resetCode(block: () -> Unit): String {
        val log = ByteArrayOutputStream()
        val out = System.out
        // Autoflush writes each printed line into the buffer as soon as it is printed.
        System.setOut(PrintStream(log, true))
        try {
            block()
        } finally {
            // Restored before parsing, so a missing code does not leave System.out captured.
            System.setOut(out)
        }
        // last() throws if no code was logged. "reset code for forgetful: 123456" gives "123456".
        return Regex("reset code for \\S+: (\\d{6})").findAll(log.toString()).last().groupValues[1]
    }
}

/** From the main screen: the More tab, and a tap on the menu row with this title. */
internal fun BackendTest.tapMoreRow(main: MainActivity, title: String) {
    main.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = 4
    // the menu rows sit in a list inside the More list's second row
    val row = waitFor {
        // Null while the More list is not yet inflated, so the wait goes on.
        val list = main.findViewById<RecyclerView>(R.id.recycler_more) ?: return@waitFor null
        list.all(R.id.layoutMenu).firstOrNull { it.findViewById<TextView>(R.id.tvName)?.text?.toString() == title }
    }
    row.performClick()
}

/** Every view with this id in the tree, nested lists' rows included. */
internal fun View.all(id: Int): List<View> = when {
    // A matching view ends the search on that branch; matches nested inside it are not returned.
    this.id == id -> listOf(this)
    this is ViewGroup -> (0 until childCount).flatMap { getChildAt(it).all(id) }
    else -> emptyList()
}

/** Splash, login and sign-in, without opening the main screen the login screen starts; returns the login screen. */
internal fun BackendTest.signInOnly(username: String, password: String): LoginActivity {
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
    val login = open(LoginActivity::class.java, nextScreen(splash))
    login.findViewById<EditText>(R.id.edtUsername).setText(username)
    login.findViewById<EditText>(R.id.edtPassword).setText(password)
    login.findViewById<View>(R.id.btnLogin).performClick()
    // check throws if the login did not start the main screen; that screen is never created here.
    check(nextScreen(login).component!!.className == MainActivity::class.java.name)
    return login
}
