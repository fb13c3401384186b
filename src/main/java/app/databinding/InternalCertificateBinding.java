/*
 * Abstract binding for the internal certificate list screen. It holds the filter button, clear
 * icon, empty-view binding, list, search field and refresh layout passed up by its subclass, plus
 * the presenter the subclass binds from. The subclass implements setPresenter to store the
 * presenter and schedule a rebind.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateViewModel;

public abstract class InternalCertificateBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayoutCompat btnFilterEcer;

    @NonNull
    public final ImageView clearEditText;
    @NonNull
    public final SearchEmptyViewBinding headerBinding;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final EditTextCustom searchEditText;

    @NonNull
    public final SwipeRefreshLayout refreshLayout;

    /**
     * Written by the subclass's setPresenter and read in its executeBindings.
     */
    protected CertificateViewModel presenter;

    protected InternalCertificateBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayoutCompat btnFilterEcer
            , ImageView clearEditText
            , SearchEmptyViewBinding headerBinding
            , LinearLayoutCompat filterLayout
            , RecyclerView recyclerView
            , EditTextCustom searchView
            , SwipeRefreshLayout refreshLayout
            ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.btnFilterEcer = btnFilterEcer;
        this.clearEditText = clearEditText;
        this.headerBinding = headerBinding;
        this.recyclerView = recyclerView;
        // The searchView argument becomes the public searchEditText field.
        this.searchEditText = searchView;
        this.refreshLayout = refreshLayout;
    }

    public abstract void setPresenter(@Nullable CertificateViewModel presenter);

}
