/*
 * Shows the "more" menu screen from a ConfigResponse and Profile passed as fragment arguments.
 * onCreate injects the presenter and adapter and reads the arguments. onViewCreated attaches the
 * presenter, runs the presenter setup calls and loads informatives when the network check passes.
 * The presenter answers through MoreView: injectDataManager stores the DataManager that later
 * steps read, and showInformatives builds the menu models and binds the RecyclerView. Taps arrive
 * in onItemSelected and onInformativeSelected and open other screens. The logout-style callbacks
 * delete the Firebase token on a background thread, then pick a login screen by build flavor.
 */
package com.talsazo.hrd.ui.main.menu.more

import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.talsazo.dictionary.model.ConfigDict
import com.talsazo.hrd.BaseApplication
import com.talsazo.hrd.base.mvp.BaseFragment
import com.talsazo.hrd.custom.dialog.custom.WarningDialog
import com.talsazo.hrd.custom.view.TextViewCustom
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.success.account.Profile
import com.talsazo.hrd.data.model.response.success.config.ConfigResponse
import com.talsazo.hrd.data.model.response.success.home.Informative
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.ui.login.LoginActivity
import com.talsazo.hrd.ui.login.NewLoginActivity
import com.talsazo.hrd.ui.main.cloudemy.CloudemyActivity
import com.talsazo.hrd.ui.main.content.minor.myprofile.MyProfileActivity
import com.talsazo.hrd.ui.main.menu.home.SuperAdminActivity
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.language.LanguageActivity
import com.talsazo.hrd.ui.main.menu.more.viewholder.menu.page.PageActivity
import com.talsazo.hrd.ui.main.qrcode.QRCodeActivity
import com.talsazo.hrd.ui.main.webview.WebviewActivity
import com.talsazo.hrd.util.NetworkUtils
import com.google.firebase.messaging.FirebaseMessaging
import com.santalu.emptyview.EmptyView
import con.conicle.aia.betogether.BuildConfig
import con.conicle.aia.betogether.R
import java.io.IOException
import java.net.URLEncoder
import javax.inject.Inject
import app.moremenu.MoreMenuAdapter.MoreMenuListener
import style.setBackgroundColorHex
import style.setImageTintRes
import app.teamdashboard.TeamDashboardFragment
import logging.Logger

class MoreFragment : BaseFragment(), MoreView, MoreMenuListener,
    WarningDialog.DialogListener {
    @Inject
    lateinit var presenter: MorePresenter

    @Inject
    lateinit var adapter: MoreMenuAdapter

    private lateinit var dataManager: DataManager
    private lateinit var configResponse: ConfigResponse
    private lateinit var configList: ConfigDict.ConfigList
    private lateinit var profile: Profile

    private lateinit var informativeList: MutableList<Informative>

    companion object {

        // Stores both objects under the keys that parseArguments reads back, so the two sets of
        // key strings must stay identical.
        fun newInstance(configResponse: ConfigResponse, profile: Profile): MoreFragment {
            val fragment = MoreFragment()
            val bundle = Bundle()
            bundle.putParcelable("ARGS_CONFIG_RESPONSE", configResponse)
            bundle.putParcelable("ARGS_PROFILE", profile)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getFragmentComponent().injectMoreMenu(this)
        parseArguments()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        presenter.detachView()
        // The cache holds views of the destroyed hierarchy. Clearing it makes the next lookups
        // search the new view.
        clearViewCache()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.attachView(this)
        setupListeners()
        checkPermissionAndLoad()
    }

    /**
     * For the lite package flavor, this clears the base URL path, sets the application component
     * to null, starts CloudemyActivity and skips the callback. Every other flavor just runs the
     * callback.
     */
    private fun handleLitePackageFlavor(callback: () -> Unit) {
        if (BuildConfig.FLAVOR == "talsazoLitePackageFlavor") {
            dataManager.clearLitePackageBaseUrlPath()
            (requireBaseActivity().application as BaseApplication).applicationComponent = null
            CloudemyActivity.start(requireBaseActivity())
        } else
            callback.invoke()
    }

    override fun hideLoading() {
        // Token deletion runs on its own thread, so the navigation below starts without waiting
        // for it.
        Thread {
            refreshFirebaseTokenOnLogin()
        }.start()
        handleLitePackageFlavor {
            LoginActivity.startWithDeepLink(requireBaseActivity())
        }
    }

    /**
     * A blank stored locale falls back to "en", so "" or "  " becomes "en" while "th" passes
     * unchanged. The adapter keeps the models and the listener for when it creates its holders.
     */
    private fun populateAdapter(dataManager: DataManager, profile: Profile) {
        val locale = dataManager.getLocale()
        val moreMenuAdapterModels = presenter!!.buildMoreMenu(
            if (locale.isBlank()) {
                "en"
            } else {
                locale
            }, configList, informativeList
        )
        adapter!!.setup(
            requireBaseActivity(), dataManager, profile, moreMenuAdapterModels
        )
        adapter!!.setClickListener(this)
    }

    private fun openChatbot() {
        val userName = dataManager.getUserName()
        val payload = dataManager.getProfilePayload()
        // URLEncoder uses form encoding, so a payload of "a b&c" becomes "a+b%26c". The username
        // is substituted without encoding.
        val encodedPayload = URLEncoder.encode(payload, "utf-8")
        val chatbotUrl = dataManager.getChatbotMobileUrl()
        val formatedChatbotUrl =
            chatbotUrl.replace("{{username}}", userName).replace("{{payload}}", encodedPayload)
        WebviewActivity.start(requireBaseActivity(), formatedChatbotUrl)
    }

    private fun refreshFirebaseTokenOnLogin() {
        try {
            FirebaseMessaging.getInstance().deleteToken()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    private fun refreshFirebaseTokenOnLogout() {
        try {
            FirebaseMessaging.getInstance().deleteToken()
        } catch (e: IOException) {
            e.printStackTrace()
        }
    }

    override fun showInformatives(informativeList: MutableList<Informative>) {
        this.informativeList = informativeList
        populateAdapter(dataManager, profile)
        setupRecyclerView()
    }

    override fun showError(error: Throwable) {
        // A null message becomes the text "null" through toString, both in the log and in the
        // toast.
        Logger.error(error.message.toString())
        showToast(error.message.toString())
        ServiceResult.onThrowableException(requireBaseActivity(), error)
    }

    override fun onInformativeSelected(mInformative: Informative) {
        // Only the exact title "scan_qr_code" opens the scanner. Any other informative opens its
        // page by id.
        if (mInformative.title == "scan_qr_code")
            QRCodeActivity.start(requireBaseActivity())
        else
            PageActivity.start(requireBaseActivity(), mInformative.id)
    }

    override fun injectDataManager(dataManager: DataManager) {
        // This is the only assignment of dataManager. If populateAdapter, openChatbot, release or
        // checkPermissionAndLoad reads the lateinit field before this runs, it throws
        // UninitializedPropertyAccessException.
        this.dataManager = dataManager

        val toolbar = findCachedViewById(R.id.toolBar) as Toolbar

        toolbar.setBackgroundColorHex(dataManager.headerBackgroundColor)

        val s = findCachedViewById(R.id.text_powered_by) as TextViewCustom
        s.text = dataManager.getDict("powered_by")

        val img = findCachedViewById(R.id.imgCredit) as ImageView
        img.setImageTintRes(R.color.gray)
    }

    override fun showMenu() {
        Thread {
            refreshFirebaseTokenOnLogout()
        }.start()
        handleLitePackageFlavor {
            NewLoginActivity.launchWithDeepLink(requireBaseActivity())
        }
    }

    override fun showProgress(code: Int) {
        ServiceResult.onAlertError(requireBaseActivity(), code, dataManager)
    }

    override fun showContent() {
        (findCachedViewById(R.id.emptyView) as EmptyView).showContent()
    }

    /**
     * Switches the empty view to its empty state, the counterpart of showContent above.
     */
    override fun hideProgress() {
        (findCachedViewById(R.id.emptyView) as EmptyView).showEmpty()
    }

    override fun release() {
        val toolbar = findCachedViewById(R.id.toolBar) as Toolbar
        setupToolbar(toolbar, dataManager.getDict("more"), dataManager)
    }

    override fun getLayoutId(): Int =
        R.layout.fragment_more

    fun setupListeners() {
        // These calls run before checkPermissionAndLoad reads dataManager, so injectDataManager
        // must have been called by that point.
        presenter!!.showDataManagerView()
        presenter!!.showLogoutConfirm()

        // The long-press is consumed by returning true for every user. Only a superuser opens the
        // admin screen, and a null is_superuser throws from the !! assertion.
        findCachedViewById(R.id.text_version)!!.setOnLongClickListener {
            if (profile.is_superuser!!)
                SuperAdminActivity.start(requireBaseActivity())
            true
        }
    }

    fun parseArguments() {
        val args = arguments
        // With no arguments nothing is assigned, and configResponse, configList and profile then
        // throw on first read. A missing parcelable throws at once through !!.
        if (args != null) {
            configResponse = args.getParcelable("ARGS_CONFIG_RESPONSE")!!
            configResponse.config_dict.config_menu_list
            configList = configResponse.config_dict.config_locale_list
            profile = args.getParcelable("ARGS_PROFILE")!!
        }
    }

    fun checkPermissionAndLoad() {
        // Informatives are requested only when NetworkUtils reports a connection; otherwise
        // nothing here asks for them.
        if (NetworkUtils.checkNetworkAvailable(
                requireBaseActivity(),
                true,
                dataManager
            )
        ) {
            presenter!!.loadHomeInformative()
        }
    }

    /**
     * The WarningDialog opened for item 1007 calls this. The dialog is dismissed before
     * deactivation is requested.
     */
    override fun onSubmitButtonClicked(dialog: Dialog, index: Int?) {
        dialog.dismiss()
        presenter.deactivateAccount()
    }

    /**
     * This runs after populateAdapter in showInformatives, so the adapter is configured before the
     * RecyclerView asks it for holders.
     */
    fun setupRecyclerView() {
        (findCachedViewById(R.id.recycler_more) as RecyclerView).layoutManager =
            LinearLayoutManager(requireBaseActivity())
        (findCachedViewById(R.id.recycler_more) as RecyclerView).adapter = adapter
    }

    override fun onItemSelected(id: Int) {
        // Ids are tested in order, so if MoreMenuAdapter.itemType equals any of 1001 to 1007, the
        // branch checked first wins. 1005 has no branch of its own and, like any other unmatched
        // id, does nothing unless it equals itemType.
        if (id == 1001) {
            // language
            LanguageActivity.start(requireBaseActivity(), configList, 0)
        } else if (id == 1002) {
            // logout
            presenter!!.logout()
        } else if (id == 1003) {
            // QR code scan, 890 is the request code
            QRCodeActivity.startForResult(requireBaseActivity(), 890)
        } else if (id == 1004) {
            // my profile
            MyProfileActivity.launch(requireBaseActivity())
        } else if (id == 1006) {
            openChatbot()
        } else if (id == app.moremenu.MoreMenuAdapter.itemType) {
            getListener()?.onFragmentAttached(TeamDashboardFragment.create())
        } else if (id == 1007) {
            // account deactivation confirmation
            WarningDialog(requireContext(), dataManager, this)
                .showForState(6)
        }
    }

    private val viewCache = mutableMapOf<Int, View>()
    fun clearViewCache() {
        viewCache.clear()
    }
    /**
     * Only non-null results are cached, so an id missing from the current view is searched again
     * on every call. A lookup before the view exists returns null.
     */
    fun findCachedViewById(id: Int): View? {
        var cached = viewCache[id]
        if (cached == null) {
            cached = view?.findViewById(id)
            if (cached != null)
                viewCache[id] = cached
        }
        return cached
    }
}
