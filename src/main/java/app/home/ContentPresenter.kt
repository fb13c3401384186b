/*
 * Loads the home-screen data for one content provider in a fixed order. loadContentType fetches
 * one content type from the given list, keeps the first eight parsed items in the matching field,
 * and then calls itself for the next type. After the last type it calls loadContentProvider. That
 * method chains the highlight, detail and instructor requests with flatMap, then hands every
 * stored result to the view in one showContentProvider call. contentTypeIndex is the shared cursor
 * between the recursive calls, so only one loading pass should run at a time.
 */
package app.home

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.model.response.base.BaseContentType
import com.talsazo.hrd.data.model.response.base.BaseResponseList
import com.talsazo.hrd.data.model.response.success.activity.Activity
import com.talsazo.hrd.data.model.response.success.category.Category
import com.talsazo.hrd.data.model.response.success.classes.Classes
import com.talsazo.hrd.data.model.response.success.course.Course
import com.talsazo.hrd.data.model.response.success.exam.Exam
import com.talsazo.hrd.data.model.response.success.highlight.Highlight
import com.talsazo.hrd.data.model.response.success.instructor.Instructor
import com.talsazo.hrd.data.model.response.success.learningmaterial.LearningMaterial
import com.talsazo.hrd.data.model.response.success.learningpath.LearningPath
import com.talsazo.hrd.data.model.response.success.live.Live
import com.talsazo.hrd.data.model.response.success.provider.ContentProvider
import com.talsazo.hrd.data.model.response.success.publiclearning.PublicLearning
import com.talsazo.hrd.data.model.response.success.survey.Survey
import com.talsazo.hrd.data.remote.ServiceResult
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class ContentPresenter(private val mDataManager: DataManager) : BasePresenter<ContentView>() {
    /**
     * Cursor into the content-type list passed to loadContentType. It is 0 at the start of a pass,
     * so the first call must be for entry 0, and it is reset to 0 when the pass completes or
     * fails.
     */
    private var contentTypeIndex = 0
    private lateinit var mContentProvider: ContentProvider
    private lateinit var mInstructorList: ArrayList<Instructor>
    /**
     * Latest results for each content type, replaced rather than appended each time that type
     * loads. A type left out of a pass keeps its earlier value, which starts as an empty list.
     */
    private var courses = arrayListOf<Course>()
    private var classes = arrayListOf<Classes>()
    private var surveys = arrayListOf<Survey>()
    private var exams = arrayListOf<Exam>()
    private var learningPaths = arrayListOf<LearningPath>()
    private var activities = arrayListOf<Activity>()
    private var lives = arrayListOf<Live>()
    private var learningMaterials = arrayListOf<LearningMaterial>()
    private var publicLearnings = arrayListOf<PublicLearning>()
    private var categories = arrayListOf<Category>()
    /**
     * Set by the first step of loadContentProvider on a success code, and read when the view
     * receives the full result.
     */
    private lateinit var mContentProviderHighlight : List<Highlight>

    override fun attachView(mvpView: ContentView) {
        super.attachView(mvpView)
    }

    /**
     * Loads one page of one content type, then calls itself for the next entry of
     * mBaseContentTypeList, so a list of N types makes N requests in order before
     * loadContentProvider runs. contentTypeCode picks the field that the results are parsed into.
     * A code with no matching branch stores nothing but still advances the cursor.
     */
    fun loadContentType(contentProviderId: Int, contentTypeId: Int, page: Int, contentTypeCode: String, mBaseContentTypeList : ArrayList<BaseContentType>) {
        mvpView?.hideProgress()
        checkViewAttached()

        val callContentProvider = mDataManager.callContentProviderContentType(contentProviderId, contentTypeId, page)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // ServiceResult ranges are inclusive at both ends, so a code counts as a success
                // only if it lies between success.first and success.last.
                if(it.code() <= ServiceResult.success.last && ServiceResult.success.first <= it.code()) {
                    // Each content type keeps at most its first 8 items
                    when (contentTypeCode) {
                        "event.event" -> {
                            // results is wrapped in a JSONArray and serialized again so Gson can
                            // parse it. The anonymous TypeToken subclass keeps the element type,
                            // which erasure would drop from a plain ArrayList class.
                            classes = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<Classes>>() {}.type)
                            if (classes.size > 8) {
                                // Removes items from the end down to index 8, so the indices still
                                // to be visited are not shifted. With 11 items, indices 10, 9 and
                                // 8 are removed and 8 items remain.
                                for (index in classes.size - 1 downTo 8) {
                                    classes.remove(classes[index])
                                }
                            }
                        }

                        "survey.survey" -> {
                            surveys = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<Survey>>() {}.type)
                            if (surveys.size > 8) {
                                for (index in surveys.size - 1 downTo 8) {
                                    surveys.remove(surveys[index])
                                }
                            }
                        }

                        "exam.exam" -> {
                            exams = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<Exam>>() {}.type)
                            if (exams.size > 8) {
                                for (index in exams.size - 1 downTo 8) {
                                    exams.remove(exams[index])
                                }
                            }
                        }

                        "course.course" -> {
                            courses = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<Course>>() {}.type)
                            if (courses.size > 8) {
                                for (index in courses.size - 1 downTo 8) {
                                    courses.remove(courses[index])
                                }
                            }
                        }

                        "learning_content.learningcontent" -> {
                            learningMaterials = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<LearningMaterial>>() {}.type)
                            if (learningMaterials.size > 8) {
                                for (index in learningMaterials.size - 1 downTo 8) {
                                    learningMaterials.remove(learningMaterials[index])
                                }
                            }
                        }

                        "learning_path.learningpath" -> {
                            learningPaths = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<LearningPath>>() {}.type)
                            if (learningPaths.size > 8) {
                                for (index in learningPaths.size - 1 downTo 8) {
                                    learningPaths.remove(learningPaths[index])
                                }
                            }
                        }
                        "activity.activity" -> {
                            activities = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<Activity>>() {}.type)
                            if (activities.size > 8) {
                                for (index in activities.size - 1 downTo 8) {
                                    activities.remove(activities[index])
                                }
                            }
                        }
                        "live.live" -> {
                            lives = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<Live>>() {}.type)
                            if (lives.size > 8) {
                                for (index in lives.size - 1 downTo 8) {
                                    lives.remove(lives[index])
                                }
                            }
                        }
                        "public_learning.solvofen" -> {
                            publicLearnings = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<PublicLearning>>() {}.type)
                            if (publicLearnings.size > 8) {
                                for (index in publicLearnings.size - 1 downTo 8) {
                                    publicLearnings.remove(publicLearnings[index])
                                }
                            }
                        }
                    }

                    // Advances even when no branch above matched, so on success each list entry is
                    // requested once per pass.
                    contentTypeIndex += 1

                    // contentTypeIndex is reset once the list is done or the chain ends early, so
                    // a second pass through the list starts again from the first entry.
                    if(contentTypeIndex >= mBaseContentTypeList.size) {
                        contentTypeIndex = 0
                        // After the last type, the provider details are loaded, and that step ends
                        // the pass by sending all the lists to the view.
                        loadContentProvider(contentProviderId)
                    }else{
                        // Every later type asks for page 1, whatever page the first call used.
                        // Each entry's code must be non-null because of the !! here.
                        loadContentType(contentProviderId, mBaseContentTypeList[contentTypeIndex].id,1 , mBaseContentTypeList[contentTypeIndex].code!!, mBaseContentTypeList)
                    }
                }else if(it.code() <= ServiceResult.error.last && ServiceResult.error.first <= it.code()) {
                    mvpView?.showContent()
                    // Clears the presenter's tracked subscriptions so the recursive chain stops
                    // here. The view then receives the response code through showProgress.
                    clearDisposables()
                    contentTypeIndex = 0
                    mvpView?.showProgress(it.code())
                }
            }, {
                // A thrown error ends the pass the same way as an error code, except that the view
                // receives the throwable instead of a code.
                clearDisposables()
                contentTypeIndex = 0
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        // Each recursive call registers its own subscription, so one pass over N types adds N of
        // them.
        addDisposable(callContentProvider)
    }

    /**
     * Runs three requests in sequence: highlights, then provider detail, then instructors on page
     * 1, with each flatMap starting the next request. Each step stores its body only on a success
     * code. On an error code it notifies the view and clears subscriptions, yet it still returns
     * the next request.
     */
    fun loadContentProvider(contentProviderId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        val callContentProvider = mDataManager.callContentProviderHighlight(contentProviderId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                if(it.code() <= ServiceResult.success.last && ServiceResult.success.first <= it.code()) {
                    // Unchecked cast of the body to a list of highlights. It is kept in a field
                    // because the final subscriber needs it together with the detail and
                    // instructor results.
                    mContentProviderHighlight = it.body() as List<Highlight>
                }else if(it.code() <= ServiceResult.error.last && ServiceResult.error.first <= it.code()) {
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                    clearDisposables()
                }
                // The detail request is returned whatever the code above was, so the chain moves
                // on to the next step.
                mDataManager.callContentProviderDetail(contentProviderId).subscribeOn(Schedulers.io())
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .flatMap {
                if(it.code() <= ServiceResult.success.last && ServiceResult.success.first <= it.code()) {
                    mContentProvider = it.body() as ContentProvider
                }else if(it.code() <= ServiceResult.error.last && ServiceResult.error.first <= it.code()) {
                    mvpView?.showContent()
                    mvpView?.showProgress(it.code())
                    clearDisposables()
                }
                mDataManager.callContentProviderInstructor(contentProviderId,1).subscribeOn(Schedulers.io())
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // showContent runs first, whatever the outcome of the instructor call.
                mvpView?.showContent()
                if(it.code() <= ServiceResult.success.last && ServiceResult.success.first <= it.code()) {
                    // Instructor results are parsed in the same JSONArray-and-TypeToken way as the
                    // content lists in loadContentType.
                    mInstructorList = Gson().fromJson(JSONArray((it.body() as BaseResponseList).results).toString(), object : TypeToken<ArrayList<Instructor>>() {}.type)
                    // mContentProvider and mContentProviderHighlight are lateinit and are read
                    // here, so both must already have been set by the earlier success branches.
                    // The content lists come from the preceding loadContentType pass.
                    mvpView?.showContentProvider(mContentProvider, mContentProviderHighlight, mInstructorList, courses, classes, surveys, exams, learningPaths, activities, lives, learningMaterials, publicLearnings, categories)
                }else if(it.code() <= ServiceResult.error.last && ServiceResult.error.first <= it.code()) {
                    mvpView?.showProgress(it.code())
                }
            }, {
                // A throwable from any of the three chained requests reaches this handler.
                mvpView?.showContent()
                mvpView?.showError(it)
            })
        addDisposable(callContentProvider)
    }


    /**
     * Gives the view the same DataManager instance that this presenter uses.
     */
    fun passDataManager() {
        mvpView?.setDataManager(mDataManager)
    }
}
