/*
 * Screen contract for course details: a presenter calls these to toggle loading, render a course,
 * checkpoint, messenger, sync progress or title, and report an empty state, a network error or a
 * text message.
 */
package app.course2;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.course.Course;
import com.talsazo.hrd.data.model.response.success.identification.Checkpoint;
import com.talsazo.hrd.data.model.response.success.messenger.Messenger;
import com.talsazo.hrd.data.model.response.success.syncprogress.SyncProgress;

public interface CourseDetailView extends MvpView {
    void hideLoading();

    void setDataManager(DataManager dataManager);

    void showCheckpoint(Checkpoint checkpoint);

    void showCourse(Course course);

    void showCourseDetail(Course course);

    void showEmptyState();

    void showMessage(String message);

    void showMessenger(Messenger messenger);

    void showNetworkError();

    void showSyncProgress(SyncProgress syncProgress);

    void showLoading();

    void showTitle(String title);

    /**
     * Progress is passed as a current count out of a total; the interface puts no range on either
     * value.
     */
    void updateProgress(int current, int total);
}
