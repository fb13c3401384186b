/*
 * Binds a CertificateItem to an external e-certificate row: the item's name, detail and issue date
 * go to three text views, and the see-detail image is only looked up by id. setItem and
 * invalidateAll mark the binding dirty and request a rebind. executeBindings later takes and
 * clears the dirty flags under the instance lock and writes the texts. No observable fields are
 * tracked, so a change inside an item shows only after setItem is called again.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

import con.conicle.aia.betogether.R;

import certificatemodel.CertificateItem;

public class ItemECertificateExternalBindingImpl
        extends ItemECertificateExternalBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // Only the see-detail image is found by id, at binding slot 4 of the five that mapBindings
        // fills.
        sViewsWithIds.put(R.id.eCertificateSeeDetail, 4);
    }

    /**
     * With every bit set, the binding starts as pending; the constructor's invalidateAll then
     * narrows the flags to 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemECertificateExternalBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                               @NonNull View root) {
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private ItemECertificateExternalBindingImpl(DataBindingComponent bindingComponent, View root,
                                                Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextViewCustom) bindings[3]
                , (TextViewCustom) bindings[2]
                , (AppCompatImageView) bindings[4]
                , (TextViewCustom) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        this.eCertificateTitle.setTag(null);
        this.subtitleText.setTag(null);
        this.dateText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable CertificateItem Item) {
        this.item = Item;
        // The flag is set under the lock because executeBindings reads and clears it under the
        // same lock.
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // 1 is the item variable id, the same id that setVariable accepts.
        notifyPropertyChanged(1);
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
        CertificateItem item = this.item;

        String ItemTitle = null;
        String ItemSubtitle = null;
        String ItemDate = null;

        // 0x3 covers bit 0x1 from setItem and bit 0x2 from invalidateAll. For example, right after
        // construction the flags are 2, 2 & 3 is nonzero, and all three texts are written.
        if ((dirtyFlags & 0x3L) != 0) {
            // A null item leaves all three strings null, so the texts are set to null.
            if (item != null) {
                ItemTitle = item.getName();
                ItemSubtitle = item.getDetail();
                ItemDate = item.getIssueDate();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eCertificateTitle, ItemTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, ItemSubtitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, ItemDate);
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
            // Bit 0x2 marks the whole binding dirty whatever the item flag holds.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object
            , int fieldId) {
        // No field is observed, so a field change never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Any other variable id is declined by returning false.
        if (1 == variableId) {
            setItem((CertificateItem) variable);
        } else {
            return false;
        }
        return true;
    }
}
