/*
 * Data binding for an upload-or-link layout that declares no variables. It maps nine view slots,
 * passes eight of them to the base class, and clears the root's tag. Its dirty bit only records
 * that a pass is owed. executeBindings writes nothing to the views and just clears the bit, so
 * hasPendingBindings turns false after the first pass.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import con.conicle.aia.betogether.R;

public class UploadLinkBinding extends UploadLinkBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 8 are found through these resource ids; slot 0 is the root.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.titleTextView, 1);
        viewsWithIds.put(R.id.closeButton, 2);
        viewsWithIds.put(R.id.lineView, 3);
        viewsWithIds.put(R.id.uploadFile, 4);
        viewsWithIds.put(R.id.uploadFileTextView, 5);
        viewsWithIds.put(R.id.orTextView, 6);
        viewsWithIds.put(R.id.urlLink, 7);
        viewsWithIds.put(R.id.urlLinkTextView, 8);
    }
    @NonNull
    private final ConstraintLayout rootLayout;

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/

    public UploadLinkBinding(DataBindingComponent bindingComponent, View root) {
        // Nine slots: the root at 0, plus the eight views listed in viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 9, includes, viewsWithIds));
    }
    private UploadLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No local fields are reserved, because nothing is observed.
        super(bindingComponent, root, 0
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (android.view.View) bindings[3]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[6]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[7]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[8]
            );
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets bit 0x1 and schedules a pass whose only effect is to clear it.
        invalidateAll();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 0x1 is the only flag. Assigning it marks the binding pending until the next
            // executeBindings.
            dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Always false, because no observable fields are registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the bits under the lock is the whole pass, since there are no variables or
        // expressions to evaluate.
        synchronized(this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }
}
