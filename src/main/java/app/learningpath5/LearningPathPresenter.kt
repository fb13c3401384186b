/*
 * Fetches dependency lists for a learning path and for the items inside its sections, then hands
 * them to a LearningPathView. Each load method picks a DataManager request, runs it on the RxJava
 * IO scheduler, observes the result on the Android main thread and registers the subscription with
 * addDisposable. Methods that take scheduleType use it to choose between a learning path request
 * and a schedule request. Every load shares one response routine: call showContent, then give the
 * body to onDependenciesLoaded for a success code or give the code to showProgress for an error
 * code, while a thrown failure goes to showError. The class keeps no fields of its own beyond the
 * DataManager.
 */
package app.learningpath5

import com.talsazo.hrd.base.mvp.BasePresenter
import com.talsazo.hrd.data.DataManager
import com.talsazo.hrd.data.remote.ServiceResult
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Learning Path Presenter
 */
class LearningPathPresenter(private val dataManager: DataManager) : BasePresenter<LearningPathView>() {

    /**
     * Only forwards to BasePresenter.attachView, so this class adds no setup of its own when a
     * view attaches.
     */
    override fun attachView(mvpView: LearningPathView) {
        super.attachView(mvpView)
    }

    /**
     * Load Learning Path.
     * A scheduleType of 0 uses the learning path endpoints, any other value the schedule endpoints.
     */
    fun loadLearningPath(learningPathId: Int, scheduleType: Int) {
        // hideProgress is a null-safe call made before checkViewAttached, so it is skipped rather
        // than failing when no view is present. The check then runs before any request is built,
        // and every load method below keeps this same order.
        mvpView?.hideProgress()
        checkViewAttached()

        // Only the value 0 selects the learning path request, and any other number, including
        // negatives, selects the schedule request. For example, loadLearningPath(7, 0) calls
        // callLearningPathDependency(7), while loadLearningPath(7, 2) calls
        // callLearningPathScheduleDependency(7).
        val call = if (scheduleType == 0)
            dataManager.callLearningPathDependency(learningPathId)
        else
            dataManager.callLearningPathScheduleDependency(learningPathId)

        // subscribeOn keeps the request on the IO scheduler and off the main thread. observeOn
        // delivers both callbacks on the Android main thread, where the view methods run.
        val disposable = call.subscribeOn(Schedulers.io())
                              .observeOn(AndroidSchedulers.mainThread())
                              .subscribe({ response ->

                                  mvpView?.showContent()

                                  // Codes are matched with in against ServiceResult.success and
                                  // ServiceResult.error. A code in neither group leaves the view
                                  // with only the showContent call above. On success a null body
                                  // becomes an empty ArrayList, and on error the numeric code, not
                                  // the body, is what reaches the view.
                                  when(response.code()) {
                                      in ServiceResult.success ->
                                          mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                      in ServiceResult.error ->
                                          mvpView?.showProgress(response.code())
                                  }
                              }) {
                                  // The second lambda is the onError handler, reached when the
                                  // request fails without producing a response, such as on a
                                  // connection failure. It calls showContent first and then passes
                                  // the Throwable to showError.
                                  mvpView?.showContent()
                                  mvpView?.showError(it)
                              }

        // The subscription is handed to addDisposable from BasePresenter, and this method keeps no
        // other reference to it.
        addDisposable(disposable)
    }

    /**
     * Load Section Activity
     */
    fun loadSectionActivity(learningPathId: Int, sectionId: Int,
                            scheduleType: Int, parentId: Int, activityId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        // scheduleType only chooses the request and isn't forwarded. parentId and then activityId
        // go to DataManager after learningPathId and sectionId, so the DataManager argument order
        // differs from this method's own parameter order.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionActivityDependency(
                    learningPathId, sectionId, parentId, activityId)
        else
            dataManager.callLearningPathScheduleSectionActivityDependency(
                    learningPathId, sectionId, parentId, activityId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       // The status handling is the same as in loadLearningPath. A
                                       // null body becomes an empty list, so onDependenciesLoaded always
                                       // receives a non-null list on success.
                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       // Failures that never produce a response skip the status
                                       // check above and arrive here. The view still gets
                                       // showContent before the error.
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Article
     */
    fun loadSectionArticle(learningPathId: Int, sectionId: Int,
                           scheduleType: Int, articleId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // For example, loadSectionArticle(12, 3, 0, 40) requests
        // callLearningPathSectionArticleDependency(12, 3, 40). With scheduleType 1 the same three
        // ids go to callLearningPathScheduleSectionArticleDependency instead.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionArticleDependency(learningPathId, sectionId, articleId)
        else
            dataManager.callLearningPathScheduleSectionArticleDependency(learningPathId, sectionId, articleId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       // Both branches use mvpView?., so a view that is null when
                                       // the response arrives receives nothing. A status in
                                       // neither ServiceResult group produces no call after
                                       // showContent.
                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Audio
     */
    fun loadSectionAudio(learningPathId: Int, sectionId: Int,
                         scheduleType: Int, audioId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // The three ids after the mode switch are passed by position and all are Int. Swapping
        // sectionId and audioId would still compile but would request a different item.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionAudioDependency(learningPathId, sectionId, audioId)
        else
            dataManager.callLearningPathScheduleSectionAudioDependency(learningPathId, sectionId, audioId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       // On success the view gets the body list, which may be
                                       // empty either because the server sent an empty list or
                                       // because the body was null. onDependenciesLoaded receives
                                       // the same empty list in both cases, so it can't tell them
                                       // apart.
                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section External Video
     */
    fun loadSectionExternalVideo(learningPathId: Int, sectionId: Int,
                                 scheduleType: Int, externalVideoId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // As in the other section loads, any non-zero scheduleType selects the schedule variant of
        // the external video request.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionExternalVideoDependency(
                    learningPathId, sectionId, externalVideoId)
        else
            dataManager.callLearningPathScheduleSectionExternalVideoDependency(
                    learningPathId, sectionId, externalVideoId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       // The view always receives showContent before either
                                       // outcome, so onDependenciesLoaded and showProgress are
                                       // both called after it.
                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Event
     */
    fun loadSectionEvent(learningPathId: Int, sectionId: Int,
                         scheduleType: Int, eventId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // Here eventId is the last id sent and names the event item itself.
        // loadSectionEventProgramEvent instead sends an eventId followed by a programEventId.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionEventDependency(learningPathId, sectionId, eventId)
        else
            dataManager.callLearningPathScheduleSectionEventDependency(learningPathId, sectionId, eventId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       // The event result goes through the same
                                       // onDependenciesLoaded callback as every other load, so the
                                       // view gets no separate signal for which item type produced
                                       // the list.
                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Course
     */
    fun loadSectionCourse(learningPathId: Int, sectionId: Int,
                          scheduleType: Int, courseId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // This section-level course load takes a learningPathId and sectionId and has a schedule
        // variant. loadCourse below takes only a courseId and always uses one request.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionCourseDependency(learningPathId, sectionId, courseId)
        else
            dataManager.callLearningPathScheduleSectionCourseDependency(learningPathId, sectionId, courseId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Document
     */
    fun loadSectionDocument(learningPathId: Int, sectionId: Int,
                            scheduleType: Int, documentId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // For example, loadSectionDocument(5, 2, 3, 18) has a non-zero scheduleType, so it calls
        // callLearningPathScheduleSectionDocumentDependency(5, 2, 18).
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionDocumentDependency(learningPathId, sectionId, documentId)
        else
            dataManager.callLearningPathScheduleSectionDocumentDependency(learningPathId, sectionId, documentId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Video
     */
    fun loadSectionVideo(learningPathId: Int, sectionId: Int,
                         scheduleType: Int, videoId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // Each call builds a fresh request and subscription. Calling loadSectionVideo twice starts
        // two independent requests, and each result reaches onDependenciesLoaded in the order it
        // arrives.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionVideoDependency(learningPathId, sectionId, videoId)
        else
            dataManager.callLearningPathScheduleSectionVideoDependency(learningPathId, sectionId, videoId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Event Program Event
     */
    fun loadSectionEventProgramEvent(learningPathId: Int, sectionId: Int, scheduleType: Int,
                                     eventId: Int, programEventId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // Four ids are forwarded in order: learningPathId, sectionId, eventId, then
        // programEventId. scheduleType again only picks the request.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionEventProgramEventDependency(
                    learningPathId, sectionId, eventId, programEventId)
        else
            dataManager.callLearningPathScheduleSectionEventProgramEventDependency(
                    learningPathId, sectionId, eventId, programEventId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       // Error codes reach the view through showProgress with the
                                       // code as its argument, as in every other load here.
                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Survey
     */
    fun loadSectionSurvey(learningPathId: Int, sectionId: Int,
                          scheduleType: Int, parentId: Int, surveyId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // parentId comes before surveyId in both DataManager calls, matching the argument order
        // used by loadSectionActivity and loadSectionExam.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionSurveyDependency(
                    learningPathId, sectionId, parentId, surveyId)
        else
            dataManager.callLearningPathScheduleSectionSurveyDependency(
                    learningPathId, sectionId, parentId, surveyId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Section Exam
     */
    fun loadSectionExam(learningPathId: Int, sectionId: Int, scheduleType: Int,
                        parentId: Int, examId: Int) {

        mvpView?.hideProgress()
        checkViewAttached()

        // The exam is requested with its parentId. loadExam further down takes only an examId and
        // has no schedule variant.
        val call = if (scheduleType == 0)
            dataManager.callLearningPathSectionExamDependency(
                    learningPathId, sectionId, parentId, examId)
        else
            dataManager.callLearningPathScheduleSectionExamDependency(
                    learningPathId, sectionId, parentId, examId)

        val disposable = call.subscribeOn(Schedulers.io())
                                   .observeOn(AndroidSchedulers.mainThread())
                                   .subscribe({ response ->

                                       mvpView?.showContent()

                                       when(response.code()) {
                                           in ServiceResult.success ->
                                               mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                           in ServiceResult.error ->
                                               mvpView?.showProgress(response.code())
                                       }
                                   }) {
                                       mvpView?.showContent()
                                       mvpView?.showError(it)
                                   }

        addDisposable(disposable)
    }

    /**
     * Load Course
     */
    fun loadCourse(courseId: Int) {
        // This load has no scheduleType, so there is a single request, and its response goes
        // through the same status routine as the section loads.
        mvpView?.hideProgress()
        checkViewAttached()

        val disposable = dataManager.callCourseDependency(courseId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ response ->

                                        mvpView?.showContent()

                                        when(response.code()) {
                                            in ServiceResult.success ->
                                                mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                            in ServiceResult.error ->
                                                mvpView?.showProgress(response.code())
                                        }
                                    }) {
                                        mvpView?.showContent()
                                        mvpView?.showError(it)
                                    }

        addDisposable(disposable)
    }

    /**
     * Load Class
     */
    fun loadClasses(classesId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        // classesId is the only input and goes straight to callClassesDependency. There is no
        // schedule variant for classes.
        val disposable = dataManager.callClassesDependency(classesId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ response ->

                                        mvpView?.showContent()

                                        when(response.code()) {
                                            in ServiceResult.success ->
                                                mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                            in ServiceResult.error ->
                                                mvpView?.showProgress(response.code())
                                        }
                                    }) {
                                        mvpView?.showContent()
                                        mvpView?.showError(it)
                                    }

        addDisposable(disposable)
    }

    /**
     * Load Activity
     */
    fun loadActivity(activityId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        // This is the path-independent counterpart of loadSectionActivity and needs neither a
        // parentId nor a section.
        val disposable = dataManager.callActivityDependency(activityId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ response ->

                                        mvpView?.showContent()

                                        when(response.code()) {
                                            in ServiceResult.success ->
                                                mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                            in ServiceResult.error ->
                                                mvpView?.showProgress(response.code())
                                        }
                                    }) {
                                        mvpView?.showContent()
                                        mvpView?.showError(it)
                                    }

        addDisposable(disposable)
    }

    /**
     * Load Exam
     */
    fun loadExam(examId: Int) {
        mvpView?.hideProgress()
        checkViewAttached()

        // Like loadCourse, loadClasses and loadActivity, this load sends a single id to one fixed
        // request.
        val disposable = dataManager.callExamDependency(examId)
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe({ response ->

                                        mvpView?.showContent()

                                        // As in every load, a non-null body is passed unchanged,
                                        // and only a null body is replaced by a new empty list.
                                        when(response.code()) {
                                            in ServiceResult.success ->
                                                mvpView?.onDependenciesLoaded(response.body() ?: ArrayList())
                                            in ServiceResult.error ->
                                                mvpView?.showProgress(response.code())
                                        }
                                    }) {
                                        mvpView?.showContent()
                                        mvpView?.showError(it)
                                    }

        addDisposable(disposable)
    }

    /**
     * Show Empty
     */
    fun showEmpty() {
        // Only forwards to the view's updateAlertText. No checkViewAttached runs here, so the call
        // does nothing when no view is present.
        mvpView?.updateAlertText()
    }

    /**
     * Show Content Layout
     */
    fun showContentLayout() {
        // Delegates toolbar title setup to the view. Like showEmpty, it does not check the view
        // first.
        mvpView?.setToolbarTitle()
    }

    /**
     * Show Learning Path Details
     */
    fun showLearningPathDetails() {
        // Gives the view this presenter's own DataManager instance, so the view and the presenter
        // use the same object.
        mvpView?.onDataManagerReady(dataManager)
    }
}
