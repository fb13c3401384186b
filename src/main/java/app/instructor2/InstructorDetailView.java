/*
 * Screen contract for an instructor profile: accept a DataManager, hide loading, show an empty
 * view, or render the profile together with its list of content items.
 */
package app.instructor2;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.success.instructor.InstructorProfile;

import java.util.List;

public interface InstructorDetailView extends MvpView {
    void hideLoading();

    void showEmptyView();

    void setDataManager(DataManager dataManager);

    void showProfile(InstructorProfile instructorProfile, List<BaseContentType> contents);
}
