/*
 * Data binding for an app bar with back, menu and share icons and a title, under a LinearLayout
 * root. The public constructor lets ViewDataBinding.mapBindings collect seven views into an array.
 * The private constructor casts those views by index to the base-class fields, clears their tags
 * and calls invalidateAll. executeBindings reads mDirtyFlags once under the lock and writes only
 * the views whose flag bits are set. No field is observed, and setVariable stores nothing, so
 * values come only from the protected fields of the base class.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import con.conicle.aia.betogether.R;


public class AppBarToolbarBinding extends AbstractAppBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These views have ids but no binding expressions. Index 5 is the app bar layout and 6 is
        // the toolbar, matching the casts in the private constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.appbarLayout, 5);
        sViewsWithIds.put(R.id.toolbarView, 6);
    }

    private final LinearLayout mRootView;
    /**
     * The flags start with every bit set, so a binding counts as pending even before invalidateAll
     * narrows them to 16.
     */
    private long mDirtyFlags = -1L;

    public AppBarToolbarBinding(DataBindingComponent bindingComponent, View root) {
        // There are seven slots: 0 is the root, 1 to 4 are the bound views, and 5 and 6 are the
        // id-only views.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so bits set by another thread during
        // this pass survive for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        boolean caseBackVisibility = leftIconVisible;
        boolean caseShareVisibility = rightIconVisible;
        boolean caseMenuVisibility = centerIconVisible;
        java.lang.String appbarHeaderTitle = title;
        int tvBackAndroidVisibilityCaseBackVisibility = 0;
        int ivShareAndroidVisibilityCaseShareVisibility = 0;
        int ivMenuAndroidVisibilityCaseMenuVisibility = 0;
        java.lang.String appbarHeaderTitleAndroidTextTitle = null;

        // Bit 0x1 is the back icon and 0x10 is the full-invalidate bit, so either one runs this
        // branch. After invalidateAll the flags are 0x10, which matches all four masks 0x11, 0x12,
        // 0x14 and 0x18, so every view is written.
        if ((dirtyFlags & 0x11L) != 0) {
            if((dirtyFlags & 0x11L) != 0) {
                // When the flag is false, the icon gets INVISIBLE rather than GONE, so the title
                // keeps its position.
                if(caseBackVisibility) {
                        dirtyFlags |= 0x400L;
                }
                else {
                        dirtyFlags |= 0x200L;
                }
            }


            // read caseBackVisibility ? View.VISIBLE : View.INVISIBLE
            tvBackAndroidVisibilityCaseBackVisibility = ((caseBackVisibility) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Bit 0x2 drives the share icon.
        if ((dirtyFlags & 0x12L) != 0) {
            if((dirtyFlags & 0x12L) != 0) {
                if(caseShareVisibility) {
                        dirtyFlags |= 0x100L;
                }
                else {
                        dirtyFlags |= 0x80L;
                }
            }


            // read caseShareVisibility ? View.VISIBLE : View.INVISIBLE
            ivShareAndroidVisibilityCaseShareVisibility = ((caseShareVisibility) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Bit 0x4 drives the menu icon.
        if ((dirtyFlags & 0x14L) != 0) {
            if((dirtyFlags & 0x14L) != 0) {
                if(caseMenuVisibility) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }


            // read caseMenuVisibility ? View.VISIBLE : View.INVISIBLE
            ivMenuAndroidVisibilityCaseMenuVisibility = ((caseMenuVisibility) ? (android.view.View.VISIBLE) : (android.view.View.INVISIBLE));
        }
        // Bit 0x8 drives the title. The string is passed on unchanged, including null.
        if ((dirtyFlags & 0x18L) != 0) {
                appbarHeaderTitleAndroidTextTitle = appbarHeaderTitle;
        }

        if ((dirtyFlags & 0x11L) != 0) {

            this.backButton.setVisibility(tvBackAndroidVisibilityCaseBackVisibility);
        }
        if ((dirtyFlags & 0x14L) != 0) {

            this.menuButton.setVisibility(ivMenuAndroidVisibilityCaseMenuVisibility);
        }
        if ((dirtyFlags & 0x12L) != 0) {

            this.shareButton.setVisibility(ivShareAndroidVisibilityCaseShareVisibility);
        }
        if ((dirtyFlags & 0x18L) != 0) {
            // TextViewBindingAdapter.setText skips the call when the new text equals the current
            // text, so repeated passes do not reset the view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, appbarHeaderTitleAndroidTextTitle);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means work is waiting, including the initial -1.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 16 is 0x10, the bit that every mask in executeBindings tests.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // this layout observes no fields
        return false;
    }

    private AppBarToolbarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // This binding observes zero local fields. Index 1 becomes the back button, 4 the menu, 3
        // share and 2 the title text.
        super(bindingComponent, root, 0
            , (com.google.android.material.appbar.AppBarLayout) bindings[5]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[3]
            , (androidx.appcompat.widget.AppCompatTextView) bindings[2]
            , (androidx.appcompat.widget.Toolbar) bindings[6]
            );
        this.mRootView = (android.widget.LinearLayout) bindings[0];
        // This clears the binding tags that mapBindings used to find the views. setRootTag then
        // links the root back to this binding.
        this.mRootView.setTag(null);
        this.backButton.setTag(null);
        this.menuButton.setTag(null);
        this.shareButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * This returns true for any id without storing anything, so no variable set through this path
     * reaches the views.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }
}
