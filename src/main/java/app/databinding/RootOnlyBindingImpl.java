/*
 * Binds a layout that has only a root ConstraintLayout and no variables. The constructor maps a
 * one-slot array, clears the root's tag, links the root to this binding and schedules a pass. The
 * only state is a single dirty bit, set by invalidateAll and cleared by executeBindings, so
 * hasPendingBindings reports true only between those two calls.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class RootOnlyBindingImpl extends ActivityBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        // No views are looked up by id; the one slot from mapBindings holds the root.
        sViewsWithIds = null;
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts at -1 so hasPendingBindings reports true until the first pass runs.
     */
    private long mDirtyFlags = -1;

    public RootOnlyBindingImpl(@Nullable DataBindingComponent bindingComponent,
                               @NonNull View root) {
        // 1 is the bindings array size: slot 0, the root.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds));
    }

    private RootOnlyBindingImpl(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        // A local field count of 0, since nothing is observed.
        super(bindingComponent, root, 0
        );
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Executes pending data binding update and resolves changes.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no views to fill; clearing the flags is all the pass does, and it makes
            // hasPendingBindings return false afterwards.
            mDirtyFlags = 0;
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
            // One bit is enough, since invalidation is the only reason this binding ever needs a
            // pass.
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object
            , int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }
}
