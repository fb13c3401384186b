/*
 * Fills the internal certificate row using one dirty-flag word, guarded by the object's lock, in
 * which 0x1 means the item changed and 0x2 means everything must be redrawn. setItem and
 * invalidateAll set those bits and request a rebind. executeBindings later takes and clears the
 * flags; when either bit is set, it reads seven getters of the item and writes them to seven
 * texts. Nothing inside the item is observed, so edits to an already bound CertificateItem appear
 * only after setItem or invalidateAll is called again.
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

/**
 * Binding implementation for the internal certificate item; it has no observed fields.
 */
public class ItemECertificateInternalBindingImpl
        extends ItemECertificateInternalBinding {

    /**
     * There are no included layouts to map.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The see-detail icon is slot 8 and is only referenced, never bound.
        sViewsWithIds.put(R.id.eCertificateSeeDetail, 8);
    }

    /**
     * Every bit is set from construction until the constructor's invalidateAll sets the word to
     * 0x2.
     */
    private long mDirtyFlags = -1;

    public ItemECertificateInternalBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                               @NonNull View root) {
        // Nine slots: 0 is the root, 1 to 7 are texts, 8 is the icon.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds));
    }

    /**
     * For example, slot 1 becomes amountText and slot 7 becomes statusText. All seven texts share
     * one type, so a mismatched index binds the wrong view and no cast fails.
     */
    private ItemECertificateInternalBindingImpl(DataBindingComponent bindingComponent, View root,
                                                Object[] bindings) {
        // The casts follow base parameter order, so the slot numbers do not run in sequence.
        super(bindingComponent, root, 0
                , (TextViewCustom) bindings[2]
                , (TextViewCustom) bindings[6]
                , (TextViewCustom) bindings[4]
                , (TextViewCustom) bindings[7]
                , (TextViewCustom) bindings[3]
                , (AppCompatImageView) bindings[8]
                , (TextViewCustom) bindings[5]
                , (TextViewCustom) bindings[1]
                , (ConstraintLayout) bindings[0]
        );
        // mapBindings located the views through their tags, so the tags are cleared afterwards;
        // setRootTag lets the root resolve back to this binding.
        this.eCertificateTitle.setTag(null);
        this.subtitleText.setTag(null);
        this.dateText.setTag(null);
        this.statusText.setTag(null);
        this.detailText.setTag(null);
        this.noteText.setTag(null);
        this.amountText.setTag(null);
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Queues the first pass, so every text is written, with null if no item is set yet.
        invalidateAll();
    }

    @Override
    public void setItem(@Nullable CertificateItem Item) {
        // Assigned outside the lock; only the flag update is synchronized.
        this.item = Item;
        synchronized (this) {
            // Bit 0x1 marks the item as changed and the follow-up request schedules a rebind.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Executes pending data binding update and resolves changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags under the lock means a setItem arriving mid-pass sets a
        // fresh bit and gets its own rebind.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so all seven getters run on the same object.
        CertificateItem item = this.item;

        // Example: with the item set and the flags at 0x1, 0x1 & 0x3 is 1, so all seven getters
        // run; with the flags at 0, nothing is read or written.
        String ItemTitle = null;
        String ItemDate = null;
        String ItemStatus = null;
        String ItemDetail = null;
        String ItemAmount = null;
        String ItemOrganization = null;
        String ItemNote = null;

        // All seven strings stay null when the item is null, which clears the texts.
        if ((dirtyFlags & 0x3L) != 0) {
            if (item != null) {
                ItemTitle = item.getName();
                ItemDate = item.getIssueDate();
                ItemStatus = item.getProgressStatus();
                ItemDetail = item.getDetail();
                // The code goes to amountText below.
                ItemAmount = item.getCode();
                ItemOrganization = item.getContentName();
                // The expiry date goes to noteText below.
                ItemNote = item.getExpiryDate();
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.eCertificateTitle, ItemTitle);
            // The subtitle view shows the organization; the item's subtitle is not used here.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, ItemOrganization);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, ItemDate);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.statusText, ItemStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.detailText, ItemDetail);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteText, ItemNote);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, ItemAmount);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any flag bit is set, including the state before the first pass.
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
            // Bit 0x2 forces a full rebind and lies within the 0x3 update mask.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object
            , int fieldId) {
        // No fields are observed, so this never triggers a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Only variable id 1, the item, is accepted; other ids return false, and a value of the
        // wrong type throws ClassCastException.
        if (1 == variableId) {
            setItem((CertificateItem) variable);
        } else {
            return false;
        }
        return true;
    }
}
