/*
 * Data binding for a certificate screen with an included header and a ViewPager2 under a
 * ConstraintLayout root. setPresenter registers the view model as observed local field 1 and sets
 * dirty bit 0x2. executeBindings then passes the model's count and status into the header
 * binding's title and subtitle setters. The header is a contained binding, so invalidateAll,
 * hasPendingBindings and executeBindings all pass through to it after this binding's own work.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;

import con.conicle.aia.betogether.R;

public class CertificateFragmentBinding extends CertificatePagerBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(3);
        // The included topic layout fills slot 1. The pager, an id-only view, fills slot 2.
        sIncludes.setIncludes(0, new String[] {"view_fragment_e_certificate_topic"}, new int[] {1}, new int[] {R.layout.view_fragment_e_certificate_topic});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.viewPager, 2);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    private long mDirtyFlags = -1L;

    public CertificateFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // There are three slots: 0 is the root, 1 the header binding and 2 the pager.
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }
    @Override
    public void setPresenter(@Nullable com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateViewModel presenter) {
        // Registering the presenter in slot 1 routes its change callbacks to onChangePresenter.
        updateRegistration(1, presenter);
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        // 15 is the presenter variable id that setVariable checks.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // The flags are cleared under the lock, so changes made during this pass are kept for
            // the next one.
            mDirtyFlags = 0;
        }
        com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateViewModel presenter = this.presenter;
        java.lang.String certificateTabSubtitle = null;
        java.lang.String certificateTitle = null;

        // Bit 0x2 is the presenter and 0x4 is a full invalidate. With a null presenter both
        // strings stay null and are still passed to the header.
        if ((dirtyFlags & 0x6L) != 0) {
            if (presenter != null) {
                // read presenter.getStatus()
                certificateTabSubtitle = presenter.getStatus();
                // read presenter.getCount()
                certificateTitle = presenter.getCount();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // The title comes from getCount and the subtitle from getStatus. The header binding's
            // own setters decide when its text views change.
            this.toolbarLayout.setTitle(certificateTitle);
            this.toolbarLayout.setSubtitle(certificateTabSubtitle);
        }
        // This runs every pass, so values just handed to the header reach its views in the same
        // pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(toolbarLayout);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header binding also counts as pending here.
        if (toolbarLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
            // 4 is matched by the 0x6 mask, so the next pass reads the presenter again.
            mDirtyFlags = 4L;
        }
        // The header is invalidated too, so it rewrites all of its views on the next
        // executeBindingsOn.
        toolbarLayout.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the header binding and slot 1 is the presenter.
        switch (localFieldId) {
            case 0 :
                return onChangeTopicBinding((CertificateHeaderBinding) object, fieldId);
            case 1 :
                return onChangePresenter((com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeTopicBinding(CertificateHeaderBinding TopicBinding, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenter(com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateViewModel Presenter, int fieldId) {
        // fieldId 0, the whole-object change, sets the same bit as setPresenter. Other ids return
        // false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private CertificateFragmentBinding(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding observes two local fields: the header is cast from slot 1 and the pager from
        // slot 2.
        super(bindingComponent, root, 2
            , (CertificateHeaderBinding) bindings[1]
            , (androidx.viewpager2.widget.ViewPager2) bindings[2]
            );
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        // Making the header a child ties its rebinds to this binding.
        setContainedBinding(this.toolbarLayout);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        if (15 == variableId) {
            setPresenter((com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
