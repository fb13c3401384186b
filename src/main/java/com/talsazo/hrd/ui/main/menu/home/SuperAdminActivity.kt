/*
 * Super-admin screen that flips a dictionary flag stored in DataManager and offers logout.
 * onCreate must inject before attachView, and setupView comes after both: setupView calls
 * presenter.shareDataManager, which sets mDataManager through injectDataManager only while the
 * view is attached. Logout goes through SuperAdminPresenter, which calls back showLoading, then
 * hideLoading or showMenu, and both of those leave this screen.
 */
package com.talsazo.hrd.ui.main.menu.home

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import com.talsazo.hrd.ViewIds
import com.talsazo.hrd.base.mvp.BaseMvpActivity
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.MainActivity
import con.conicle.aia.betogether.R
import javax.inject.Inject

class SuperAdminActivity : BaseMvpActivity(), SuperAdminView {

    override fun getLayoutId(): Int {
        return R.layout.activity_super_admin
    }

    @Inject
    lateinit var presenter: SuperAdminPresenter


    /**
     * Set only by injectDataManager; reading it before setupView has called shareDataManager
     * throws.
     */
    private lateinit var mDataManager: DataManager

    override fun showError(error: Throwable) {
        TODO("Not yet implemented")
    }

    override fun showMenu() {
        // Opens the new login screen in super-admin mode with the value 1 and closes this one.
        NewLoginActivity.launchWithSuperAdmin(this, 1)
        finish()
    }

    override fun injectDataManager(mDataManager: DataManager) {
        this.mDataManager = mDataManager
    }

    override fun showProgress(errorCode: Int) {
        TODO("Not yet implemented");
    }

    @SuppressLint("SetTextI18n")
    fun setupView() {
        presenter.shareDataManager()
        // The label follows the stored flag: true shows "Turn On Dictionary", false shows "Turn
        // OFF Dictionary".
        if (mDataManager.superAdmin) {
            findViewById<Button>(ViewIds.btnDictionary).text = "Turn On Dictionary"
        } else {
            findViewById<Button>(ViewIds.btnDictionary).text = "Turn OFF Dictionary"
        }
        findViewById<Button>(ViewIds.btnDictionary).setOnClickListener { v ->
            if (mDataManager.superAdmin) {
                mDataManager.saveSuperAdmin(false)
            } else {
                mDataManager.saveSuperAdmin(true)
            }
            MainActivity.start(this, false)
        }

        findViewById<Button>(ViewIds.btnLogout).setOnClickListener { v ->
            presenter.logout()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activityComponent.injectSuperAdmin(this)
        this.presenter.attachView(this)
        supportPostponeEnterTransition()
        setupView();
    }

    override fun hideLoading() {
        // Reached when the login layout setting is "0": opens LoginActivity in super-admin mode
        // with the value 1 and finishes.
        LoginActivity.startWithSuperAdmin(this, 1)
        finish()
    }

    override fun showLoading() {
    }

    // This screen has no progress or content states of its own.
    override fun hideProgress() {
    }

    override fun showContent() {
    }

    companion object Launcher {
        fun start(activity: Activity) {
            val intent = Intent(activity, SuperAdminActivity::class.java)
            activity.startActivity(intent)
        }
    }
}
