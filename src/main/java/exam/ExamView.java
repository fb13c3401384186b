package exam;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;

public interface ExamView extends MvpView {
    void setDataManager(DataManager dataManager);
}
