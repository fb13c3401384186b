/*
 * A presenter with no members, typed to the generic MvpView.
 */
package survey2

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.base.mvp.MvpView
import com.talsazo.hrd.data.DataManager

class SurveyBasePresenter(mDataManager: DataManager) : BasePresenter<MvpView>()
