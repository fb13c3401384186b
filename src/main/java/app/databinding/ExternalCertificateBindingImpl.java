/*
 * Concrete binding for the external certificate list screen that maps eleven view slots into the
 * fields of AbstractCertificateListBinding and fills four texts from an
 * ECertificateExternalViewModel presenter. setPresenter, or setVariable with id 15, registers the
 * presenter, marks bit 0 and requests a rebind. invalidateAll marks bit 1, and a change reported
 * by the registered presenter marks bit 0 again through onFieldChange. executeBindings takes and
 * clears the flags under the lock, reads the presenter's title, subtitle, search hint and empty
 * message, and writes them to the title, the subtitle, the search field hint and the no-results
 * text.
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
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ECertificateExternalViewModel;

import con.conicle.aia.betogether.R;


public class ExternalCertificateBindingImpl extends AbstractCertificateListBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewIds = new SparseIntArray();

    static {
        viewIds.put(R.id.emptyView, 5);
        viewIds.put(R.id.headerViewLayout, 6);
        viewIds.put(R.id.addECertificateLayout, 7);
        viewIds.put(R.id.clearEditText, 8);
        viewIds.put(R.id.swipeRefreshLayout, 9);
        viewIds.put(R.id.recyclerView, 10);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextViewCustom subtitleView;
    // property
    // bit 0: presenter changed, bit 1: full rebind requested
    private long dirtyFlags = -1;

    public ExternalCertificateBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 is the root, slots 1 to 4 are the search field and three text views, and slots 5
        // to 10 come from the id table.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, includes, viewIds));
    }
    private ExternalCertificateBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 1 reserves the single observer slot that setPresenter registers
        // as id 0. The empty view in slot 5 is wrapped in a SearchEmptyViewBinding only when that
        // view was found; otherwise null is passed.
        super(bindingComponent, root, 1
                , (LinearLayoutCompat) bindings[7]
                , (TextViewCustom) bindings[2]
                , (ImageView) bindings[8]
                , bindings[5] != null ? SearchEmptyViewBinding.bind((View) bindings[5]) : null
                , (ConstraintLayout) bindings[6]
                , (RecyclerView) bindings[10]
                , (EditTextCustom) bindings[1]
                , (SwipeRefreshLayout) bindings[9]
                , (TextViewCustom) bindings[3]
        );
        this.titleText.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.subtitleView = (TextViewCustom) bindings[4];
        this.subtitleView.setTag(null);
        this.searchEditText.setTag(null);
        this.noResultsText.setTag(null);
        setRootTag(root);
        // Overwrites the initial -1 with the full-rebind bit, so the first pass binds everything.
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // values
        ECertificateExternalViewModel presenter = this.presenter;
        String presenterTitle = null;
        String presenterSubtitle = null;
        String presenterSearch = null;
        String presenterListEmptyDesc = null;
        // computers
        if (((dirtyFlags & 3L) != 0) && presenter != null) {
            presenterListEmptyDesc = presenter.getEmptyMessage();
            presenterSubtitle = presenter.getSubtitle();
            presenterSearch = presenter.getSearchHint();
            presenterTitle = presenter.getTitle();
        }
        // controls
        if ((dirtyFlags & 3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, presenterTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleView, presenterSubtitle);
            // The hint is set through setHint instead of the text adapter, so text the user has
            // typed in the search field is left as it is.
            this.searchEditText.setHint(presenterSearch);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noResultsText, presenterListEmptyDesc);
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
            case 0: return onPresenterChanged((com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.viewpager.external.presenter.ECertificateExternalViewModel) object, fieldId);
            default: return false;
        }
    }

    /**
     * Only field id 0 marks the presenter dirty and returns true; any other field id returns false
     * and leaves the flags unchanged.
     */
    private boolean onPresenterChanged(ECertificateExternalViewModel object, int fieldId) {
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
    public void setPresenter(ECertificateExternalViewModel presenter) {
        // Registering before storing moves the observer from any previous presenter to this one;
        // passing null drops it, and the next pass clears the texts.
        updateRegistration(0, presenter);
        this.presenter = presenter;
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        // Uses the same id 15 that setVariable accepts, so observers of this binding hear about
        // the new presenter.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Any other id returns false and leaves the presenter unchanged; a value of another type
        // makes the cast throw a ClassCastException.
        if (15 == variableId) {
            setPresenter((ECertificateExternalViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
