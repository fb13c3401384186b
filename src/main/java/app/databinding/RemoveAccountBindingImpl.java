/*
 * Binds one String label into the name view of a list item layout whose base binding class is
 * AccountListItemBinding. setLabel stores the label, sets flag 0x1 and requests a rebind;
 * invalidateAll sets flag 0x2. executeBindings copies and clears the flags under the lock on this
 * and, if either bit is set, writes the label into the name view. Nothing is observed, so change
 * events never reach this class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

import con.conicle.aia.betogether.R;

/**
 * Writes the label and nameView fields it inherits from AccountListItemBinding.
 */
public class RemoveAccountBindingImpl extends AccountListItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the remove button is found by id, at slot 2; slot 0 is the root and slot 1 the name
        // view.
        sViewsWithIds.put(R.id.removeAccountButton, 2);
    }

    @NonNull
    private final LinearLayout     rootLayout;

    /**
     * Starts at -1 so every bit is set and the first pass writes the label even if setLabel is
     * never called.
     */
    private long mDirtyFlags = -1;

    public RemoveAccountBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                    @NonNull View root) {
        // 3 is the bindings array size, slots 0 to 2.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private RemoveAccountBindingImpl(DataBindingComponent bindingComponent, View root,
                                     Object[] bindings) {
        // A local field count of 0: the label is a plain String, so no observable slot is needed.
        super(bindingComponent, root, 0
                , (TextViewCustom) bindings[1]
                , (ImageView) bindings[2]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setLabel(@Nullable String Label) {
        // No updateRegistration call here, because a String cannot report changes.
        this.label = Label;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 12 is the same variable id that setVariable accepts for the label.
        notifyPropertyChanged(12);
        super.requestRebind();
    }

    /**
     * Executes pending data binding update and resolves changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }

        String label = this.label;

        // Flag 0x1 comes from setLabel and 0x2 from invalidateAll; a null label sets the text to
        // null.
        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, label);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object
            , int fieldId) {
        // With no observable slots, no change event can arrive, so this always reports no rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns true only for id 12; a non-null value that is not a String fails the cast with
        // ClassCastException.
        if (12 == variableId) {
            setLabel((String) variable);
        } else {
            return false;
        }
        return true;
    }
}
