/*
 * Binds an app-bar layout of three icons and a title text to four variables: three booleans that
 * switch each icon between visible and invisible, and a title string. Each setter, and
 * setVariable, stores its value, sets that value's bit in dirtyFlags under the object lock, and
 * asks for a rebind. executeBindings later takes and clears those bits and touches only the views
 * whose bits are set. invalidateAll runs at the end of construction and sets the catch-all bit
 * 0x10, so the first pass writes every view.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import con.conicle.aia.betogether.R;

public class AppBarBinding extends AppBarBindingBase {

    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * The views listed here are found by resource id and stored at the given slot of the bindings
     * array. The library fills the other slots, 0 to 4, from layout tags.
     */
    private static final SparseIntArray viewsWithIds;
    static {
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.appbarLayout, 5);
        viewsWithIds.put(R.id.toolbarView, 6);
    }
    @NonNull
    private final LinearLayout rootLayout;

    // dirty flag
    private long dirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): leftIconVisible
        flag 1 (0x2L): centerIconVisible
        flag 2 (0x4L): title
        flag 3 (0x8L): rightIconVisible
        flag 4 (0x10L): null
        flag 5 (0x20L): centerIconVisible ? View.VISIBLE : View.INVISIBLE
        flag 6 (0x40L): centerIconVisible ? View.VISIBLE : View.INVISIBLE
        flag 7 (0x80L): leftIconVisible ? View.VISIBLE : View.INVISIBLE
        flag 8 (0x100L): leftIconVisible ? View.VISIBLE : View.INVISIBLE
        flag 9 (0x200L): rightIconVisible ? View.VISIBLE : View.INVISIBLE
        flag 10 (0x400L): rightIconVisible ? View.VISIBLE : View.INVISIBLE
    flag mapping end*/

    public AppBarBinding(DataBindingComponent bindingComponent, View root) {
        // The array has 7 slots, one per bound view. Slot 0 is the root LinearLayout, slots 1 to 4
        // are the left icon, title, right icon and center icon, and slots 5 and 6 are the app bar
        // and toolbar from viewsWithIds.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, includes, viewsWithIds));
    }
    private AppBarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are reserved because no observable object is watched, which is why
        // onFieldChange always returns false.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        this.rootLayout = (android.widget.LinearLayout) bindings[0];
        // Each view that was located through a layout tag has that tag cleared once mapping is
        // done.
        this.rootLayout.setTag(null);
        this.leftIcon.setTag(null);
        this.rightIcon.setTag(null);
        this.centerIcon.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Schedules the first full pass; until it runs, hasPendingBindings reports true.
        invalidateAll();
    }

    @Override
    public void setLeftIconVisible(@Nullable boolean leftIconVisible) {
        // Stores the value, marks bit 0x1, then notifies with id 7, the same id setVariable routes
        // to this setter, and requests a rebind.
        this.leftIconVisible = leftIconVisible;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    @Override
    public void setCenterIconVisible(@Nullable boolean centerIconVisible) {
        this.centerIconVisible = centerIconVisible;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }
    @Override
    public void setRightIconVisible(@Nullable boolean rightIconVisible) {
        this.rightIconVisible = rightIconVisible;
        synchronized(this) {
            dirtyFlags |= 0x8L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit counts as pending, including the all-ones value the field starts with.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning the bit instead of OR-ing it is enough, because 0x10 lies inside every
            // mask executeBindings tests, so every view is rewritten.
            dirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        int leftIconLeftIconViewVISIBLEViewINVISIBLE = 0;
        boolean leftIconVisible = false;
        boolean centerIconVisible = false;
        java.lang.String title = null;
        int centerIconCenterIconViewVISIBLEViewINVISIBLE = 0;
        boolean rightIconVisible = false;
        int rightIconRightIconViewVISIBLEViewINVISIBLE = 0;
        // The bits are snapshotted and cleared under the lock. A setter that runs during this pass
        // therefore sets its bit for the next pass and is not lost.
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }

        leftIconVisible = this.leftIconVisible;
        centerIconVisible = this.centerIconVisible;
        title = this.title;
        rightIconVisible = this.rightIconVisible;

        // Worked case: setLeftIconVisible(false) leaves bit 0x1, and 0x1 & 0x11 is nonzero, so
        // leftIcon gets View.INVISIBLE, which hides it but keeps its space. The 0x12 and 0x18
        // tests fail, so the other two icons keep their current state.
        if ((dirtyFlags & 0x11L) != 0) {
            if((dirtyFlags & 0x11L) != 0) {
                if(leftIconVisible) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


                // read leftIconVisible ? View.VISIBLE : View.INVISIBLE
                leftIconLeftIconViewVISIBLEViewINVISIBLE = ((leftIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x12L) != 0) {
            if((dirtyFlags & 0x12L) != 0) {
                if(centerIconVisible) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


                // read centerIconVisible ? View.VISIBLE : View.INVISIBLE
                centerIconCenterIconViewVISIBLEViewINVISIBLE = ((centerIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        if ((dirtyFlags & 0x18L) != 0) {
            if((dirtyFlags & 0x18L) != 0) {
                if(rightIconVisible) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


                // read rightIconVisible ? View.VISIBLE : View.INVISIBLE
                rightIconRightIconViewVISIBLEViewINVISIBLE = ((rightIconVisible) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // A view is written only when its own bit or the catch-all 0x10 is in the snapshot.
        if ((dirtyFlags & 0x11L) != 0) {
            this.leftIcon.setVisibility(leftIconLeftIconViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            this.rightIcon.setVisibility(rightIconRightIconViewVISIBLEViewINVISIBLE);
        }
        if ((dirtyFlags & 0x12L) != 0) {
            this.centerIcon.setVisibility(centerIconCenterIconViewVISIBLEViewINVISIBLE);
        }
        // Mask 0x14 tests title bit 0x4, which setVariable sets when a new title is assigned.
        if ((dirtyFlags & 0x14L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, title);
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Ids 7, 10 and 8 go to the typed setters. For these ids the value must be a non-null
        // Boolean, because it is unboxed to boolean.
        if (7 == variableId) {
            setLeftIconVisible((Boolean) variable);
        } else if (10 == variableId) {
            setCenterIconVisible((Boolean) variable);
        } else if (8 == variableId) {
            setRightIconVisible((Boolean) variable);
        } else if (2 == variableId) {
            // The title has no typed setter, so it can only be set through this branch. The branch
            // runs the same store, mark, notify and rebind steps as the setters.
            this.title = (java.lang.String) variable;
            synchronized(this) {
                dirtyFlags |= 0x4L;
            }
            notifyPropertyChanged(2);
            super.requestRebind();
        } else {
            // An unknown id returns false, telling the caller this layout has no such variable.
            return false;
        }
        return true;
    }
}
