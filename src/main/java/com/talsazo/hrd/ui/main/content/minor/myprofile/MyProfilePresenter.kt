/*
 * Runs the profile screen's three network calls: the avatar list, the profile detail, and a
 * profile edit. Each call is subscribed on the IO scheduler, observed on the Android main thread
 * and registered through addDisposable. Success handlers switch the view out of its loading state
 * first, then pass the body to the caller's callback for codes in ServiceResult.success and report
 * codes in ServiceResult.error. Before sending an edit, editProfile rewrites the count_experience
 * answer into separate month and year keys in the caller's map.
 */
package com.talsazo.hrd.ui.main.content.minor.myprofile

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseMyProfile
import com.talsazo.hrd.data.model.response.success.account.Avatar
import com.talsazo.hrd.data.model.response.success.account.CountExperience
import com.talsazo.hrd.data.remote.ServiceResult
import com.talsazo.hrd.util.ErrorResponseParser
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import retrofit2.Response
import org.json.JSONObject
import kotlin.math.roundToInt
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import logging.Logger

class MyProfilePresenter(private val mDataManager: DataManager) : BasePresenter<MyProfileView>() {

    fun loadAvatar(callSuccess: (ArrayList<Avatar.Image>) -> Unit) {
        mvpView?.showSaving()

        checkViewAttached()
        addDisposable(mDataManager.callAvatar()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onAvatarSuccess(callSuccess, it)
                },
                {
                    onAvatarError(it)
                }
            )
        )
    }

    private fun onAvatarSuccess(
        callSuccess: (ArrayList<Avatar.Image>) -> Unit,
        response: Response<Avatar>
    ) {
        mvpView?.showSaved()
        // A code in neither ServiceResult.success nor ServiceResult.error only ends the saving
        // state.
        when (response.code()) {
            in ServiceResult.success -> {
                // A successful response without a body throws here.
                callSuccess(response.body()!!.image_list)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onAvatarError(error: Throwable) {
        mvpView?.showSaved()
        mvpView?.showError(error)
    }

    fun loadProfile(callSuccess: (BaseMyProfile) -> Unit) {
        // The profile load hides progress before the request, and both outcomes switch the view
        // back to content.
        mvpView?.hideProgress()

        checkViewAttached()
        addDisposable(mDataManager.callMyProfileDetail(mDataManager.userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    onProfileSuccess(callSuccess, it)
                },
                {
                    onProfileError(it)
                }
            )
        )
    }

    private fun onProfileSuccess(
        callSuccess: (BaseMyProfile) -> Unit,
        response: Response<BaseMyProfile>
    ) {
        mvpView?.showContent()
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess(response.body()!!)
            }
            in ServiceResult.error -> mvpView?.showProgress(response.code())
        }
    }

    private fun onProfileError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }

    fun editProfile(
        formAnswer: HashMap<String, Any?>,
        callSuccess: () -> Unit
    ) {
        mvpView?.showSaving()

        checkViewAttached()

        // A plain number is split by 12 into a CountExperience before its month and year fields are sent
        var value = formAnswer["count_experience"]
        // A null value skips the conversion, but the key is still removed below.
        if (value != null) {
            // Only String and Double are converted from a month count. Any other value is
            // serialized as it is and must produce a JSON object, or the JSONObject constructor
            // throws.
            if (value is String || value is Double) {
                // A String that is not a number throws NumberFormatException here.
                val totalMonths = value.toString().toDouble()
                // 26 months gives 26/12 ≈ 2.17, truncated to 2 years, and 26 % 12 = 2 months.
                val years =
                    (totalMonths / 12).toInt()
                val months =
                    (totalMonths % 12).roundToInt()
                // The arguments are passed months first, then years.
                value = CountExperience(months, years)
            }
            val type = object : TypeToken<CountExperience>() {
            }.type
            // The round trip through Gson turns either a CountExperience or a map-shaped form
            // answer into a CountExperience.
            val countExperience =
                JSONObject(Gson().toJson(value))
            val experience =
                Gson().fromJson<CountExperience>(countExperience.toString(), type)
            formAnswer["count_experience_month"] = experience.count_experience_month
            formAnswer["count_experience_year"] = experience.count_experience_year
        }
        // Removing the key sends only the split month and year keys. This changes the caller's
        // map.
        formAnswer.remove("count_experience")

        formAnswer.forEach {
            // Logs every form answer key and value.
            Logger.debug("${it.key} ${it.value}")
        }
        addDisposable(
            mDataManager.callEditProfile(mDataManager.csrfToken, mDataManager.userId, formAnswer)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onEditSuccess(callSuccess, it)
                }, {
                    onEditError(it)
                })
        )
    }

    private fun onEditSuccess(callSuccess: () -> Unit, response: Response<*>) {
        mvpView?.showSaved()
        when (response.code()) {
            in ServiceResult.success -> {
                callSuccess()
            }
            in ServiceResult.error -> {
                // A 500 response shows the status code through showProgress. Any other error code
                // is parsed into a detail message and shown as text.
                if (response.code() != 500) {
                    val text = ErrorResponseParser.parseErrorDetail(response)
                    mvpView?.showError(text)
                } else {
                    mvpView?.showProgress(response.code())
                }
            }
        }
    }

    private fun onEditError(error: Throwable) {
        mvpView?.showSaved()
        mvpView?.showError(error)
    }

    fun hideLoading() {
        // Switches the view to the profile display.
        mvpView?.showProfile()
    }
}
