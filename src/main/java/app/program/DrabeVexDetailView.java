package app.program;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.success.drabevex.DrabeVex;

import java.util.List;

public interface DrabeVexDetailView extends MvpView {
    void setDataManager(DataManager dataManager);

    /**
     * Content types arrive as a list separate from the program passed to showDrabeVex.
     */
    void showContentTypes(List<BaseContentType> list);

    void showDrabeVex(DrabeVex drabeVex);

    void showLoading();

    void initToolbar();

    android.view.View findCachedView(int id);

    void fetchData();

    void requestProgramIfOnline();
}
