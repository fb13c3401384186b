/*
 * Binds a playlist sharing screen to a single observable variable, a CollaborateShareViewModel
 * held as presenter, and shows that model's search query in the title text view. setPresenter
 * registers the model as local field 0 so its change events reach onFieldChange, marks bit 0x1 and
 * requests a rebind. executeBindings then takes and clears the bits and rewrites the text. The
 * constructor maps sixteen view slots, passes them to the superclass constructor, and validates
 * the included bottom sheet by binding it.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.talsazo.hrd.ui.main.content.minor.playlist.share.CollaborateShareViewModel;

import con.conicle.aia.betogether.R;

public class PlaylistShareBinding2 extends PlaylistShareBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 3 to 15 are found through these resource ids. Slots 0 to 2 are not listed and are
     * filled by the library from layout tags.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.appbarLayout, 3);
        viewsWithIds.put(R.id.toolBarShareToCollab, 4);
        viewsWithIds.put(R.id.tvTitle, 5);
        viewsWithIds.put(R.id.selectPositionLayout, 6);
        viewsWithIds.put(R.id.accountRecyclerView, 7);
        viewsWithIds.put(R.id.edtSearchSuggestionAccount, 8);
        viewsWithIds.put(R.id.view2, 9);
        viewsWithIds.put(R.id.tvWaring, 10);
        viewsWithIds.put(R.id.emptyViewAccountSuggestion, 11);
        viewsWithIds.put(R.id.rvAccountSuggestionList, 12);
        viewsWithIds.put(R.id.addPositionButton, 13);
        viewsWithIds.put(R.id.viewTop, 14);
        viewsWithIds.put(R.id.collaborateRecyclerView, 15);
    }
    /* flag mapping
        flag 0 (0x1L): presenter
        flag 1 (0x2L): null
    flag mapping end*/
    private long dirtyFlags = -1L;
    public PlaylistShareBinding2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 16, includes, viewsWithIds));
    }
    private PlaylistShareBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field slot is reserved, for the presenter registration made in setPresenter.
        super(bindingComponent, root, 1
            , (androidx.recyclerview.widget.RecyclerView) bindings[7]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[13]
            , (android.widget.LinearLayout) bindings[3]
            , (androidx.recyclerview.widget.RecyclerView) bindings[15]
            , (com.talsazo.hrd.custom.view.EditTextCustom) bindings[8]
            , (com.santalu.emptyview.EmptyView) bindings[11]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
            , (androidx.recyclerview.widget.RecyclerView) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[6]
            , (androidx.appcompat.widget.Toolbar) bindings[4]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[5]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[10]
            , (android.view.View) bindings[9]
            , (android.view.View) bindings[14]
            );
        // binding the included bottom sheet only checks that all its views are present
        if (bindings[2] != null) {
            BottomSheetAddToPlaylistBinding.bind((View) bindings[2]);
        }
        // Clears the layout tags left on the two tag-located views once mapping is done.
        this.titleTextView.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Starts with the catch-all bit set, so the first pass writes the title even when no
        // presenter has been given.
        invalidateAll();
    }

    @Override
    public void setPresenter(CollaborateShareViewModel presenter) {
        // updateRegistration swaps the object observed at local field 0. Events from a replaced
        // model stop reaching this binding, and passing null just stops observing.
        updateRegistration(0, presenter);
        this.presenter = presenter;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        // Notifies with 15, the same id setVariable accepts for the presenter.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the initial -1.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x2 is the catch-all, and the 0x3 mask in executeBindings covers it together
            // with the presenter bit.
            dirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0, the presenter, is observed; any other field id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((com.talsazo.hrd.ui.main.content.minor.playlist.share.CollaborateShareViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(com.talsazo.hrd.ui.main.content.minor.playlist.share.CollaborateShareViewModel ViewModel, int fieldId) {
        // Only fieldId 0 marks bit 0x1 and returns true to request a rebind. A change reported
        // under any other property id returns false and leaves the title as it is.
        if (fieldId == 0) {
            synchronized(this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The bits are snapshotted and cleared under the lock, so a change that arrives mid-pass
        // triggers a later pass.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelGetSearchQuery = null;
        // The presenter is read once into a local so the null check and the getter use the same
        // object, even if setPresenter runs meanwhile.
        com.talsazo.hrd.ui.main.content.minor.playlist.share.CollaborateShareViewModel ViewModel = presenter;

        // Worked case: setPresenter(model) sets bit 0x1, and 0x1 & 0x3 is nonzero, so
        // model.getSearchQuery() goes into the title. With a null presenter the query stays null,
        // and null is what setText receives.
        if ((dirtyFlags & 0x3L) != 0) {
                if (ViewModel != null) {
                    // read ViewModel.searchQuery
                    viewModelGetSearchQuery = ViewModel.getSearchQuery();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.titleTextView, viewModelGetSearchQuery);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Only id 15 is accepted. The value must be a CollaborateShareViewModel or null, or the
        // cast throws ClassCastException.
        if (15 == variableId) {
            setPresenter((CollaborateShareViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
