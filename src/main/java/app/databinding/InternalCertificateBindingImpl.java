/*
 * Concrete binding for the internal certificate list screen that maps ten slots: the base gets the
 * interactive views and the empty view wrapped in SearchEmptyViewBinding, and this class keeps the
 * root and two text views. setPresenter, or setVariable with id 15, registers the presenter, sets
 * bit 0 and requests a rebind, and invalidateAll sets bit 1. executeBindings clears the flags
 * under the lock, reads three strings from the presenter, and writes them to the two text views
 * and the search field hint.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateViewModel;

import con.conicle.aia.betogether.R;


public class InternalCertificateBindingImpl extends InternalCertificateBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        viewIds = new SparseIntArray();
        viewIds.put(R.id.emptyView, 4);
        viewIds.put(R.id.filterLayout, 5);
        viewIds.put(R.id.clearEditText, 6);
        viewIds.put(R.id.btnFilterEcer, 7);
        viewIds.put(R.id.swipeRefreshLayout, 8);
        viewIds.put(R.id.recyclerView, 9);
    }

    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextViewCustom nameView;
    @NonNull
    private final TextViewCustom titleView;
    // property
    // bit 0: presenter changed, bit 1: full rebind requested
    private long dirtyFlags = -1;

    public InternalCertificateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slots 1 to 3, the search field and the two text views, have no id entries, slots 4 to 9
        // come from the id table, and slot 0 is the root. The empty view is bound as
        // SearchEmptyViewBinding only when slot 4 holds a view; otherwise null is passed.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 10, includes, viewIds));
    }

    private InternalCertificateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 7, the filter button, is passed as btnFilterEcer, and slot 5 is passed as the
        // filter layout that the base class drops.
        super(bindingComponent, root, 1
                , (LinearLayoutCompat) bindings[7]
                , (ImageView) bindings[6]
                , bindings[4] != null ? SearchEmptyViewBinding.bind((View) bindings[4]) : null
                , (LinearLayoutCompat) bindings[5]
                , (RecyclerView) bindings[9]
                , (EditTextCustom) bindings[1]
                , (SwipeRefreshLayout) bindings[8]
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView = (TextViewCustom) bindings[2];
        this.nameView.setTag(null);
        this.titleView = (TextViewCustom) bindings[3];
        this.titleView.setTag(null);
        this.searchEditText.setTag(null);
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind value 2 for the first pass.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        CertificateViewModel presenter = this.presenter;
        String presenterSubtitle;
        String presenterEmptyTitle = null;
        String presenterHint;
        // computers
        if (((dirtyFlags & 3L) != 0) && presenter != null) {
            presenterSubtitle = presenter.getSearchKeyword();
            presenterEmptyTitle = presenter.getSubtitle();
            presenterHint = presenter.getFooter();
        } else {
            presenterSubtitle = null;
            presenterHint = null;
        }
        // controls
        if ((dirtyFlags & 3L) != 0) {
            // nameView shows getSubtitle(), titleView shows getSearchKeyword() and the search hint
            // shows getFooter(); with a null presenter all three are cleared.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, presenterEmptyTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, presenterSubtitle);
            // setHint changes only the hint, so text typed into the search field survives a
            // rebind.
            this.searchEditText.setHint(presenterHint);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0: return onPresenterChanged((com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.internal.presenter.CertificateViewModel) object, fieldId);
            default: return false;
        }
    }

    /**
     * Only field id 0 counts as a presenter change: it sets bit 0 and returns true, while any
     * other id returns false without touching the flags.
     */
    private boolean onPresenterChanged(CertificateViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    // property
    @Override
    public void setPresenter(CertificateViewModel presenter) {
        // Moves the observer registration for local field 0 to the new presenter before it is
        // stored; with null, the old presenter is dropped and the next pass clears the texts.
        updateRegistration(0, presenter);
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Announces the change under id 15, the same id setVariable checks.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Ids other than 15 return false and leave the presenter as it is; a value that is not a
        // CertificateViewModel fails the cast with a ClassCastException.
        if (15 == variableId) {
            setPresenter((CertificateViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
