/*
 * Hosts the signed-in app. It puts five tabs into both the bottom bar and the drawer menu, loads
 * the profile and notification count through the presenter, registers the device for push
 * messages, and may show an alert for a code passed in the intent. Drawer taps, page callbacks and
 * the first profile load all set the bottom bar's selection, and its listener builds the tab.
 * setupNavigation reads dataManager, a lateinit set only in attachDataManager, so that callback
 * must arrive before setupNavigation runs or the read throws.
 */
package com.talsazo.hrd.ui.main

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment
import app.dashboard.presenter.DashboardFragment
import app.profile.presenter.ActivityHost
import app.profile.presenter.MainView
import app.profile.presenter.ProfilePresenter
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.firebase.messaging.FirebaseMessaging
import com.google.gson.Gson
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.request.NotificationRequest
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.notification.NotificationCount
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.menu.home.HomeFragment
import com.talsazo.hrd.ui.main.menu.more.MoreFragment
import con.conicle.aia.betogether.R
import explore.ExploreFragment
import notification.NotificationTabsFragment
import style.loadCircularImage
import javax.inject.Inject

/**
 * Main screen: five tabs (Home, Explore, My Library, Notifications, More) over one container, and
 * a side drawer that list screens open from their home button. The tabs are built once the
 * profile has loaded, since Home, My Library and More take it as an argument.
 */
class MainActivity : BaseMvpActivity(), MainView, BaseFragment.FragmentListener, ActivityHost {

    @Inject
    lateinit var presenter: ProfilePresenter

    /**
     * Set only by attachDataManager. Reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var dataManager: DataManager
    /**
     * Stays null until the first showProfile. Until then showTab builds nothing.
     */
    private var profile: Profile? = null
    /**
     * Read from the intent and passed only to HomeFragment.
     */
    private var isFromLogin = false
    /**
     * A value of -1 means no tab was chosen yet. showProfile raises it to TAB_HOME, so a selection
     * made before the profile loaded is kept.
     */
    private var currentTab = -1

    override fun getLayoutId(): Int = R.layout.activity_main

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectMain(this)
        presenter.attachView(this)
        isFromLogin = intent.getBooleanExtra(EXTRA_IS_FROM_LOGIN, false)
        // Replaces the companion's controller, so list screens drive the drawer of this, the
        // newest, main screen.
        drawerController = DrawerController(findViewById(R.id.drawerLayout))
        presenter.showDataManager()
        setupNavigation()
        presenter.fetchProfile()
        presenter.fetchNotificationCount()
        registerNotification()
        // A code of 0 is the default when none was passed, so only startWithCode leads to the
        // alert. For example, 404 shows the 404 texts on the fresh main screen.
        val code = intent.getIntExtra(EXTRA_CODE, 0)
        if (code != 0) {
            ServiceResult.onAlertError(this, code, dataManager)
        }
    }

    override fun onDestroy() {
        // The shared controller is cleared only if it still holds this activity's drawer. A newer
        // main screen may already have put its own there in its onCreate.
        if (drawerController?.drawerLayout == findViewById<DrawerLayout>(R.id.drawerLayout)) {
            drawerController = null
        }
        presenter.detachView()
        super.onDestroy()
    }

    private fun setupNavigation() {
        val bottom = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val drawerMenu = findViewById<NavigationView>(R.id.navigationView)
        // Each menu item's id is its list index. That index serves as the TAB_ constant, the badge
        // id and the page position, so the key order must match those constants: index 3,
        // "notification", is TAB_NOTIFICATIONS.
        TAB_TITLE_KEYS.forEachIndexed { index, key ->
            bottom.menu.add(0, index, index, dataManager.getDict(key))
            drawerMenu.menu.add(0, index, index, dataManager.getDict(key))
        }
        // Returning true lets the bar mark the item as selected.
        bottom.setOnItemSelectedListener { item -> showTab(item.itemId); true }
        // Drawer entries never show a tab themselves. They set the bottom bar's selection, so its
        // listener builds the tab and both menus stay in step.
        drawerMenu.setNavigationItemSelectedListener { item: MenuItem ->
            bottom.selectedItemId = item.itemId
            drawerController?.closeDrawer()
            true
        }
    }

    /** Tabs need the profile; before it has loaded a selection is only remembered. */
    private fun showTab(index: Int) {
        currentTab = index
        val profile = profile ?: return
        // The config is parsed from JSON again on every tab switch, so each fragment gets its own
        // object.
        val config = Gson().fromJson(presenter.getConfigJson(), ConfigResponse::class.java)
        val fragment: Fragment = when (index) {
            TAB_HOME -> HomeFragment.newInstance(config, profile, isFromLogin)
            TAB_EXPLORE -> ExploreFragment.newInstance()
            TAB_LIBRARY -> DashboardFragment.newInstance(profile)
            TAB_NOTIFICATIONS -> NotificationTabsFragment.newInstance()
            else -> MoreFragment.newInstance(config, profile)
        }
        // Pops every screen pushed by onFragmentAttached, so back from the new tab does not return
        // to another tab's detail screens.
        supportFragmentManager.popBackStack(null, androidx.fragment.app.FragmentManager.POP_BACK_STACK_INCLUSIVE)
        supportFragmentManager.beginTransaction().replace(R.id.mainContainer, fragment).commit()
    }

    /** Asks the messaging service for this device's token and registers it with the server. */
    @SuppressLint("HardwareIds")
    private fun registerNotification() {
        // Falls back to an empty string if the system returns no ID.
        val deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""
        // The token arrives asynchronously. Only a success listener is added, so a failed fetch
        // registers nothing.
        FirebaseMessaging.getInstance().token.addOnSuccessListener { token ->
            if (!token.isNullOrEmpty()) {
                presenter.registerNotification(NotificationRequest(registration_id = token, device_id = deviceId))
            }
        }
    }

    /**
     * Detail screens replace the tab but go on the back stack, so back returns to the tab until
     * showTab clears the stack.
     */
    override fun onFragmentAttached(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.mainContainer, fragment)
            .addToBackStack(null)
            .commit()
    }

    override fun attachDataManager(dataManager: DataManager) {
        this.dataManager = dataManager
    }

    override fun showProfile(profile: Profile) {
        // Read before the field is assigned, so only the first profile selects a tab. Later
        // profiles update only the drawer header.
        val first = this.profile == null
        this.profile = profile
        val header = findViewById<NavigationView>(R.id.navigationView).getHeaderView(0)
        header.findViewById<TextView>(R.id.tvName).text =
            listOfNotNull(profile.first_name, profile.last_name).joinToString(" ")
        header.findViewById<ImageView>(R.id.imgProfile).loadCircularImage(profile.image ?: "")
        if (first) {
            // Selecting the item (again) runs the listener, which shows the tab.
            findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId =
                currentTab.coerceAtLeast(TAB_HOME)
        }
    }

    override fun showNotificationCount(mNotificationCount: NotificationCount) {
        val bottom = findViewById<BottomNavigationView>(R.id.bottomNavigation)
        val count = mNotificationCount.count
        // A positive count shows a number on the Notifications item, found by its id. Zero or less
        // removes the badge.
        if (count > 0) {
            bottom.getOrCreateBadge(TAB_NOTIFICATIONS).number = count
        } else {
            bottom.removeBadge(TAB_NOTIFICATIONS)
        }
    }

    override fun showEmptyState() {
        findViewById<View>(R.id.progressBar).visibility = View.GONE
    }

    /** The session is gone: back to the login screen the config names. */
    override fun clearSession() {
        // The flag is cleared before the login screen starts, so the next launch does not go
        // straight to the main screen.
        dataManager.saveAccessLogin(false)
        if (dataManager.configLoginLayout == "0") {
            LoginActivity.startWithDeepLink(this)
        } else {
            NewLoginActivity.launchWithDeepLink(this)
        }
        finish()
    }

    /** An empty notification list: the unread badge is read again. */
    override fun onRefresh() {
        presenter.fetchNotificationCount()
    }

    /**
     * The position is used directly as a menu item id, so it must be 0 to 4 in tab order.
     */
    override fun onPageSelected(position: Int) {
        findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = position
    }

    override fun showError(throwable: Throwable) {
        ServiceResult.onThrowableException(this, throwable)
    }

    override fun showProgress(stringResource: Int) {
        ServiceResult.onAlertError(this, stringResource, dataManager)
    }

    override fun hideProgress() {
        findViewById<View>(R.id.progressBar).visibility = View.VISIBLE
    }

    override fun showContent() {
        findViewById<View>(R.id.progressBar).visibility = View.GONE
    }

    override fun onBackPressed() {
        val drawer = findViewById<DrawerLayout>(R.id.drawerLayout)
        // Back closes an open drawer first. Only when the drawer is closed does it go to the
        // default handling.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START)
        } else {
            super.onBackPressed()
        }
    }

    /** Opens and closes the side drawer of the main screen shown now. */
    class DrawerController(val drawerLayout: DrawerLayout) {
        fun openDrawer() = drawerLayout.openDrawer(Gravity.START)

        fun closeDrawer() = drawerLayout.closeDrawer(Gravity.START)

        fun toggleDrawer() {
            if (drawerLayout.isDrawerOpen(Gravity.START)) closeDrawer() else openDrawer()
        }
    }

    /**
     * The companion object is named launcher. It holds the extra keys, the tab indexes and the
     * entry points.
     */
    companion object launcher {
        private const val EXTRA_IS_FROM_LOGIN = "EXTRA_IS_FROM_LOGIN"
        private const val EXTRA_CODE = "EXTRA_CODE"
        private const val TAB_HOME = 0
        private const val TAB_EXPLORE = 1
        private const val TAB_LIBRARY = 2
        private const val TAB_NOTIFICATIONS = 3
        private val TAB_TITLE_KEYS = listOf("home", "explore", "my_library", "notification", "more")

        /** The drawer of the main screen in front, for list screens' home buttons. */
        var drawerController: DrawerController? = null
            /**
             * Only this class assigns it. Other screens read it and get null when no main screen
             * holds it.
             */
            private set

        /**
         * isFromLogin lets Home ask for the data consent; isFinishAllBelow makes the main screen
         * the only one in a new task.
         */
        fun start(activity: Activity, isFromLogin: Boolean = false, isFinishAllBelow: Boolean = true) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra(EXTRA_IS_FROM_LOGIN, isFromLogin)
            // By default the main screen starts a new task and clears everything below it.
            // Otherwise an existing instance is brought to the top and the screens above it are
            // closed.
            if (isFinishAllBelow) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
            }
            activity.startActivity(intent)
        }

        /** Starts the main screen showing the alert for an HTTP-like code, e.g. 404. */
        fun startWithCode(activity: Activity, code: Int) {
            val intent = Intent(activity, MainActivity::class.java)
            intent.putExtra(EXTRA_CODE, code)
            // The task is always cleared, so the alert appears on a single, fresh main screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            activity.startActivity(intent)
        }
    }
}
