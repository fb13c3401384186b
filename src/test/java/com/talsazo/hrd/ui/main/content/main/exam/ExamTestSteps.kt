package com.talsazo.hrd.ui.main.content.main.exam

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.talsazo.hrd.BackendTest
import com.talsazo.hrd.ui.landing.splashscreen.SplashScreenActivity
import com.talsazo.hrd.ui.login.LoginActivity
import con.conicle.aia.betogether.R
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric

/**
 * The learner signed in (splash, login) without opening the main screen, whose Home tab belongs to
 * other parts: the login screen, which has started the main screen, stands in as the caller.
 */
fun BackendTest.signedInCaller(): Activity {
    // setup() takes the splash through resume, so its next started intent is the login screen.
    val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
    val login = open(LoginActivity::class.java, nextScreen(splash))
    login.findViewById<EditText>(R.id.edtUsername).setText("learner")
    login.findViewById<EditText>(R.id.edtPassword).setText("learner-pass-1")
    login.findViewById<View>(R.id.btnLogin).performClick()
    // The login screen must have started the main screen, or the learner is not signed in.
    assertEquals("com.talsazo.hrd.ui.main.MainActivity", nextScreen(login).component!!.className)
    return login
}

/** The texts a screen shows, laid out on a tall screen so that whole lists are drawn. */
fun texts(activity: Activity): List<String> {
    val root = activity.window.decorView
    // At 40000 pixels tall, long lists draw every row before their texts are read.
    root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, 1080, 40000)
    return texts(root)
}

/** The texts shown under a view. */
fun texts(v: View): List<String> = when {
    // isShown checks every ancestor, so a hidden view and its whole subtree give no texts.
    v is TextView && v.isShown -> listOf(v.text.toString())
    v is ViewGroup && v.isShown -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
    else -> emptyList()
}
