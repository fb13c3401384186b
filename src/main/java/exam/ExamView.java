package exam;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface ExamView extends MvpView {
    void setDataManager(DataManager dataManager);

    // The question pages only receive the data manager from their presenter; it never reports
    // progress, content or errors to them.
    @Override
    default void showError(Throwable throwable) {
    }

    @Override
    default void hideProgress() {
    }

    @Override
    default void showContent() {
    }

    @Override
    default void showProgress(int stringResource) {
    }
}
