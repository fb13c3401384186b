package app.ui.tag;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.base.BaseTagType;

import java.util.ArrayList;

/**
 * The tag picker: receives the tag list and shows or hides its loading state. The presenter's
 * start and end of a request (hideProgress / showContent) are that loading state.
 */
public interface TagSelectView extends MvpView {

    void showTagList(ArrayList<BaseTagType.TagContent> tagList);

    void showLoading();

    void hideLoading();

    /**
     * hideProgress marks the start of a presenter request, so it shows loading, and showContent
     * marks the end.
     */
    @Override
    default void hideProgress() {
        showLoading();
    }

    @Override
    default void showContent() {
        hideLoading();
    }
}
