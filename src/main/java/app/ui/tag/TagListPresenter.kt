/*
 * Loads every material type tag page by page, fetching on the IO scheduler and handling responses
 * on the main thread. Each successful page is converted to TagContent and appended to tagContents.
 * While the body reports a next page, loadTagPage calls itself with page + 1. Only after the last
 * page does the view get the whole list. tagContents is never cleared, so a new run appends to
 * earlier results.
 */
package app.ui.tag

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.base.BaseTagType
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import retrofit2.Response
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 文件说明：
 * 标签列表presenter实现类，逐页加载全部标签
 */
class TagListPresenter(private val mDataManager: DataManager) : BasePresenter<TagSelectView>() {

    /**
     * 主题tag集合
     * */
    private var tagContents = ArrayList<BaseTagType.TagContent>()

    /**
     * 标签列表
     * */
    fun loadTagPage(page: Int) {
        mvpView?.hideProgress()
        checkViewAttached()
        mDataManager.callMaterialTypeTagList(page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                onTagListResponse(page, it)
            }, {
                onTagListError(it)
            }).let { addDisposable(it) }
    }

    /**
     * tag list handle
     * */
    private fun onTagListResponse(page: Int, response: Response<*>) {
        // Codes in neither ServiceResult set fall through with no view update.
        when {
            response.code() in ServiceResult.success -> {
                response.body()!!.let { body ->
                    body as BaseResponseList
                    val rList = body.results
                    val gson = Gson()

                    val listType = object : TypeToken<Collection<BaseTagType.TagContent>>() {

                    }.type

                    // The results are written to JSON with JSONArray and parsed by Gson against
                    // the TypeToken, giving typed TagContent objects.
                    val type = gson.fromJson<Collection<BaseTagType.TagContent>>(
                        JSONArray(rList).toString(), listType
                    
                        )

                    this.tagContents.addAll(type)

                    // With three pages, the view is updated once, after page 3 returns a null
                    // next, and holds all three pages' tags.
                    if (body.next != null) {
                        loadTagPage(page + 1)
                    } else {
                        mvpView?.showContent()
                        mvpView?.showTagList(this.tagContents)
                    }
                }
            }
            response.code() in ServiceResult.error -> {
                mvpView?.showContent()
                mvpView?.showProgress(response.code())
            }
        }
    }

    /**
     * error handle
     * */
    private fun onTagListError(error: Throwable) {
        mvpView?.showContent()
        mvpView?.showError(error)
    }
}
