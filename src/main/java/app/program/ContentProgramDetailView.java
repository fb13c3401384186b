/*
 * Lists what the content-program detail screen offers its presenter beyond MvpView: taking the
 * data manager, showing the program and its content types, showing loading, setting up the toolbar
 * and starting data requests.
 */
package app.program;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseContentType;
import com.talsazo.hrd.data.model.response.success.contentprogram.ContentProgram;

import java.util.List;

public interface ContentProgramDetailView extends MvpView {
    void setDataManager(DataManager dataManager);

    /**
     * Content types arrive as a list separate from the program passed to showContentProgram.
     */
    void showContentTypes(List<BaseContentType> list);

    void showContentProgram(ContentProgram contentProgram);

    void showLoading();

    void initToolbar();

    android.view.View findCachedView(int id);

    void fetchData();

    void requestProgramIfOnline();
}
