/*
 * Data binding for a certificate list item: a ConstraintLayout holding title and subtitle texts
 * plus internal and external certificate views with icons, check boxes and arrows. setTitle and
 * setSubtitle store the string, set a dirty bit and request a rebind. executeBindings writes only
 * the text views whose bits are set. The eight other views are id-only, passed to the base class
 * but given no values here, and no field is observed.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import con.conicle.aia.betogether.R;


public class CertificateItemBinding extends CertificateHeaderBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 3 to 10 are id-only views, 1 and 2 are the text views, and 0 is the root.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.internalCertificateView, 3);
        sViewsWithIds.put(R.id.internalIcon, 4);
        sViewsWithIds.put(R.id.internalCheckBox, 5);
        sViewsWithIds.put(R.id.internalCheckArrow, 6);
        sViewsWithIds.put(R.id.externalCertificateView, 7);
        sViewsWithIds.put(R.id.externalIcon, 8);
        sViewsWithIds.put(R.id.externalCheckBox, 9);
        sViewsWithIds.put(R.id.externalCheckArrow, 10);
    }

    private final ConstraintLayout mRootView;
    private long mDirtyFlags = -1L;

    public CertificateItemBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    @Override
    public void setTitle(@Nullable String title) {
        this.title = title;
        synchronized(this) {
            // The title uses bit 0x4. notifyPropertyChanged(2) uses the same id as setVariable's
            // title case.
            mDirtyFlags |= 4L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    public void setSubtitle(@Nullable String subtitle) {
        this.subtitle = subtitle;
        synchronized(this) {
            // The subtitle uses bit 0x2, with property id 5.
            mDirtyFlags |= 2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock, so a setter called during this pass is handled
            // on the next one.
            mDirtyFlags = 0;
        }
        java.lang.String tvSubtitleAndroidTextTitle = subtitle;
        java.lang.String tvTitleAndroidTextSubtitle = title;

        // 0x14 means title (0x4) or full invalidate (0x10). For example, after only setTitle the
        // flags are 0x4: 0x4 & 0x14 is nonzero, but 0x4 & 0x12 is zero, so only titleText is
        // rewritten.
        long tvSubtitleColorBlueMask = dirtyFlags & 0x14L;
        // 0x12 means subtitle (0x2) or full invalidate (0x10).
        long tvTitleBlackBlueMask = dirtyFlags & 0x12L;

        if (tvSubtitleColorBlueMask != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, tvTitleAndroidTextSubtitle);
        }
        if (tvTitleBlackBlueMask != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, tvSubtitleAndroidTextTitle);
        }
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 16 is 0x10, which is present in both masks, so both texts are rewritten.
            mDirtyFlags = 16L;
        }
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // this layout observes no fields
        return false;
    }

    private CertificateItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each slot is cast in the base constructor's parameter order, while the root at slot 0 is
        // kept in this class.
        super(bindingComponent, root, 0
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[7]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[10]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[9]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[2]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[8]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[6]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[5]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[1]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[4]
            );
        // Tags are cleared only on the views that receive values, plus the root below.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // 2 routes to setTitle and 5 to setSubtitle. A value that is not a String fails at the
        // cast.
        if (2 == variableId) {
            setTitle((String) variable);
        } else if (5 == variableId) {
            setSubtitle((String) variable);
        } else {
            return false;
        }
        return true;
    }
}
