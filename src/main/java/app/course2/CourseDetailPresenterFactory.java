/*
 * Dagger factory for CourseDetailPresenter. The constructor and create both only store the
 * DataManager provider. Each get() call reads the provider again and passes the result to
 * newInstance, which returns a new presenter every time.
 */
package app.course2;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class CourseDetailPresenterFactory implements Factory<CourseDetailPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public CourseDetailPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static CourseDetailPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new CourseDetailPresenterFactory(dataManagerProvider);
    }

    public static CourseDetailPresenter newInstance(DataManager dataManager) {
        return new CourseDetailPresenter(dataManager);
    }

    @Override
    public CourseDetailPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
