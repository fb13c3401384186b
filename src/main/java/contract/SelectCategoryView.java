package contract;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.category.SubCategory;

import java.util.ArrayList;

/**
 * The category picker: receives the subcategories and shows or hides its empty (loading) state.
 * The presenter's start and end of a request (hideProgress / showContent) are that state.
 */
public interface SelectCategoryView extends MvpView {

    void showCategories(ArrayList<SubCategory> subCats);

    void showEmptyState();

    void hideEmptyState();

    /**
     * In this view hideProgress marks the start of a request, so the empty (loading) state shows.
     * Overriding it drops that.
     */
    @Override
    default void hideProgress() {
        showEmptyState();
    }

    /**
     * showContent ends the request and hides that state again.
     */
    @Override
    default void showContent() {
        hideEmptyState();
    }
}
