package app.course2;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() asks the provider for a DataManager and builds a new CourseDetailPresenter.
 */
public final class CourseDetailPresenterFactory implements c_2<CourseDetailPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public CourseDetailPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static CourseDetailPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new CourseDetailPresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter from a DataManager already in hand, without going through the provider.
     */
    public static CourseDetailPresenter newInstance(DataManager dataManager) {
        return new CourseDetailPresenter(dataManager);
    }

    @Override
    public CourseDetailPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
