/*
 * Abstract data-binding base for a searchable certificate list. It passes the binding component,
 * root view and local-field count to ViewDataBinding. It exposes the header text, search field,
 * clear button, refresh container, recycler view and the included empty-state binding as public
 * final fields. A subclass supplies setPresenter, which keeps the nullable view model in the
 * protected presenter field. The subclass's own binding steps then read that field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ECertificateExternalViewModel;

/**
 * Base for the external certificate list binding. The rootView argument is accepted but not
 * stored. actionBar (the add-certificate layout) is stored as addECertificateTextView, tvNoContent as
 * noResultsText and imgSearch (the clear button) as clearEditText.
 */
public abstract class AbstractCertificateListBinding extends ViewDataBinding {

    protected AbstractCertificateListBinding(Object _bindingComponent, View _root, int _localFieldCount
        , androidx.appcompat.widget.LinearLayoutCompat actionBar, com.talsazo.hrd.custom.view.TextViewCustom certificateHeaderText
        , android.widget.ImageView imgSearch, SearchEmptyViewBinding searchEmptyView
        , androidx.constraintlayout.widget.ConstraintLayout rootView, androidx.recyclerview.widget.RecyclerView recyclerView
        , com.talsazo.hrd.custom.view.EditTextCustom searchView, androidx.swiperefreshlayout.widget.SwipeRefreshLayout swipeLayout
        , com.talsazo.hrd.custom.view.TextViewCustom tvNoContent
        ) {
            // Only these three values go to ViewDataBinding; the view arguments are just stored
            // here, with no tags cleared and no listeners attached.
            super(_bindingComponent, _root, _localFieldCount);
            this.addECertificateTextView = actionBar;
            this.titleText = certificateHeaderText;
            this.clearEditText = imgSearch;
            this.emptyStateLayout = searchEmptyView;
            this.recyclerView = recyclerView;
            this.searchEditText = searchView;
            this.refreshLayout = swipeLayout;
            this.noResultsText = tvNoContent;
        }

    // variables
    protected ECertificateExternalViewModel presenter;
    public final androidx.appcompat.widget.LinearLayoutCompat addECertificateTextView;
    public final com.talsazo.hrd.custom.view.TextViewCustom titleText;
    public final android.widget.ImageView clearEditText;
    /**
     * This is a child ViewBinding for the empty-search layout. Its image and texts are reached
     * through it, not through fields of this class.
     */
    public final SearchEmptyViewBinding emptyStateLayout;
    public final androidx.recyclerview.widget.RecyclerView recyclerView;
    public final com.talsazo.hrd.custom.view.EditTextCustom searchEditText;
    /**
     * The swipe container wraps the list. Whatever drives refreshing lives outside this class.
     */
    public final androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public final com.talsazo.hrd.custom.view.TextViewCustom noResultsText;

    // setters
    public abstract void setPresenter(@Nullable ECertificateExternalViewModel Presenter);
}
