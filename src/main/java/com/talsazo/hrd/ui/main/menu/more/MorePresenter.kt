/*
 * Presenter behind the More tab. Every network call here follows one pattern. hideProgress runs
 * before subscribing, and the request runs on the io scheduler with results on the main thread.
 * Each callback starts with showContent, then takes a success, error-code or throwable branch.
 * buildMoreMenu makes no request; it reads dictionary text and DataManager flags and returns a new
 * list on every call. Logout and deactivation share handleSignOut and handleSignOutError, so a
 * change to sign-out handling affects both.
 */
package com.talsazo.hrd.ui.main.menu.more

import com.talsazo.dictionary.model.ConfigDict
import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.moremenu.MoreMenuAdapterModel
import com.talsazo.hrd.data.model.response.success.home.Informative
import com.talsazo.hrd.data.remote.ServiceResult
import con.conicle.aia.betogether.R
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import retrofit2.Response
import java.util.Locale

/**
 * The More tab: its menu (language, profile, QR scan, team, chatbot, deactivation, log out, then
 * the informative pages), the informative list, logging out and deactivating the account. After
 * either of the last two the session is dropped and the view opens the login screen the config
 * names: hideLoading for the old one ("0"), showMenu for the new one.
 */
class MorePresenter(private val dataManager: DataManager) : BasePresenter<MoreView>() {

    fun showDataManagerView() {
        mvpView?.injectDataManager(dataManager)
    }

    /** Titles the toolbar; needs the DataManager the view got from showDataManagerView. */
    fun showLogoutConfirm() {
        mvpView?.release()
    }

    /**
     * A success with a null body is shown as an empty list, so the menu still builds with no
     * informative rows.
     */
    fun loadHomeInformative() {
        mvpView?.hideProgress()
        addDisposable(dataManager.callHomeInformative()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ response ->
                    mvpView?.showContent()
                    when (response.code()) {
                        in ServiceResult.success -> mvpView?.showInformatives(response.body() ?: listOf())
                        in ServiceResult.error -> mvpView?.showProgress(response.code())
                    }
                }, { error ->
                    mvpView?.showContent()
                    mvpView?.showError(error)
                }))
    }

    /**
     * The fixed items in menu order, each type being the id the view acts on (1001 language, 1002
     * log out, 1003 QR scan, 1004 my profile, team dashboard, 1006 chatbot, 1007 deactivation),
     * then one row per informative page that is set to display. The chatbot shows only when its
     * address is configured, the team dashboard only for a user whose profile has it.
     */
    fun buildMoreMenu(locale: String, configList: ConfigDict.ConfigList, informativeList: List<Informative>): List<MoreMenuAdapterModel> {
        // Kept as an ArrayList so informative rows can be appended, and this order is the display
        // order. The language row's second title is the language named in itself: locale "th"
        // shows the Thai language name written in Thai. That row is disabled when configList.value
        // is empty.
        val menu = arrayListOf(
                item(1004, "my_profile", null, R.drawable.ic_profile),
                item(1001, "change_language", Locale(locale).getDisplayLanguage(Locale(locale)), R.drawable.ic_v2_settings,
                        isEnable = configList.value.isNotEmpty()),
                item(1003, "qr_code", null, R.drawable.ic_v2_check_in),
                item(app.moremenu.MoreMenuAdapter.itemType, "team_dashboard", null, R.drawable.icons8_people, isEnable = dataManager.getIsShowTeamDashboard()),
                item(1006, "chatbot", null, R.drawable.ic_sms, isEnable = dataManager.getChatbotMobileUrl().isNotBlank()),
                item(1007, "deactivate_account", null, R.drawable.ic_warning),
                item(1002, "logout", null, R.drawable.ic_v2_close)
        )
        // Only pages with is_display true become rows, in the order received. Every such row is
        // enabled, shows a right arrow and has no icon.
        informativeList.filter { it.is_display }.forEach {
            menu.add(MoreMenuAdapterModel(id = it.id, title = it.title, type = it.type, isDisplay = it.is_display,
                    description = it.description, icon = null, isDisplayRightArrow = true, isInformative = true, isEnable = true))
        }
        return menu
    }

    /**
     * Shared builder for the fixed items. id and type are both the given type, and the title is
     * looked up in the dictionary by key. Every fixed row shows a right arrow except log out
     * (1002).
     */
    private fun item(type: Int, key: String, secondTitle: String?, icon: Int, isEnable: Boolean = true) =
            MoreMenuAdapterModel(id = type, title = dataManager.getDict(key), secondTitle = secondTitle, type = type,
                    isDisplay = true, description = "", icon = icon, isDisplayRightArrow = type != 1002,
                    isInformative = false, isEnable = isEnable)

    fun logout() {
        mvpView?.hideProgress()
        addDisposable(dataManager.callNewLogout()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleSignOut(it) }, { handleSignOutError(it) }))
    }

    fun deactivateAccount() {
        mvpView?.hideProgress()
        addDisposable(dataManager.callDeactivateAccount()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ handleSignOut(it) }, { handleSignOutError(it) }))
    }

    /**
     * Takes Response<*> because only the status code is read, which lets both calls share it. The
     * local access-login flag is cleared only on a success code; an error code, or any other code,
     * leaves it set.
     */
    private fun handleSignOut(response: Response<*>) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                dataManager.saveAccessLogin(false)
                // Any config value other than "0" takes the showMenu branch.
                if (dataManager.getConfigLoginLayout() == "0") mvpView?.hideLoading() else mvpView?.showMenu()
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    /**
     * A failed call leaves the access-login flag untouched, so the user stays signed in locally.
     */
    private fun handleSignOutError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }
}
