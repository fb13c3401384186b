/*
 * Data binding for the certificate detail screen: a ConstraintLayout with an included back-title
 * toolbar. setPresenter registers the view model as observed local field 1, sets dirty bit 0x2 and
 * requests a rebind. A whole-object change in the model or in the toolbar binding later marks bits
 * again through onFieldChange. executeBindings reads the presenter and its item, writes texts,
 * visibility and the logo, then runs the toolbar's own pending bindings. invalidateAll and
 * hasPendingBindings also reach into the toolbar binding, so the two stay in step.
 */
package app.databinding;

import imagebinding.ImageBindingAdapter;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailViewModel;

import con.conicle.aia.betogether.R;

import certificatemodel.CertificateItem;

public class CertificateDetailBinding extends AbstractCertificateDetailBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(10);
        // The included view_toolbar_layout at include index 0 lands at slot 8 of the bindings
        // array.
        sIncludes.setIncludes(0, new String[] {"view_toolbar_layout"}, new int[] {8}, new int[] {R.layout.view_toolbar_layout});
        sViewsWithIds = new android.util.SparseIntArray();
        // lineHeader is an id-only view at slot 9 and receives no values.
        sViewsWithIds.put(R.id.lineHeader, 9);
    }

    private final androidx.constraintlayout.widget.ConstraintLayout mRootView;
    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 4.
     */
    private long mDirtyFlags = -1L;

    public CertificateDetailBinding(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, androidx.databinding.ViewDataBinding.mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    @Override
    public void setPresenter(@Nullable CertificateDetailViewModel presenter) {
        // This swaps the object observed in slot 1, so change callbacks follow the new model
        // instead of the old one.
        updateRegistration(1, presenter);
        this.presenter = presenter;
        synchronized(this) {
            mDirtyFlags |= 2L;
        }
        // 15 is the presenter variable id, the same one that setVariable tests.
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The presenter is read once into a local, so the whole pass works from a single model.
        CertificateDetailViewModel presenter = this.presenter;
        int subtitleVisibility = 0;
        java.lang.String certificateTitle = null;
        java.lang.String cmDisplay = null;
        java.lang.String downloadText = null;
        java.lang.String cpdDate = null;
        java.lang.String companyName = null;
        java.lang.String code = null;
        java.lang.String logoUrl = null;
        int dateVisibility = 0;

        // 0x2 marks a presenter change and 0x4 marks a full invalidate. A fresh binding has flags
        // 4, and 4 & 6 is nonzero, so every value is computed.
        if ((dirtyFlags & 0x6L) != 0) {
            CertificateItem certificateItem = null;
            // With a null presenter every string stays null. The views then get null text, and
            // both visibilities stay VISIBLE.
            if (presenter != null) {
                // read presenter.getItem()
                certificateItem = presenter.getItem();
                // read presenter.getContent()
                cmDisplay = presenter.getContent();
                // read presenter.getDownloadLabel()
                downloadText = presenter.getDownloadLabel();
                // read presenter.getDescription()
                cpdDate = presenter.getDescription();
            }
            // A model that returns a null item leaves the title, code, logo URL and company name
            // null, while the presenter's own texts are still used.
            if (certificateItem != null) {
                certificateTitle = certificateItem.getName();
                code = certificateItem.getCode();
                logoUrl = certificateItem.getCertificateUrl();
                companyName = certificateItem.getContentName();
            }
            // A null title counts as not empty. So only an empty string hides the subtitle: null
            // gives VISIBLE, "" gives GONE.
            boolean certificateTitleIsEmpty = ((certificateTitle) != (null) ? ((certificateTitle).isEmpty()) : (false));
            if ((dirtyFlags & 0x6L) != 0) {
                if(certificateTitleIsEmpty) {
                        dirtyFlags |= 0x10L;
                }
                else {
                        dirtyFlags |= 0x8L;
                }
            }
            // The same rule applies to the company name: only an empty string hides the date view.
            boolean companyNameIsEmpty = ((companyName) != (null) ? ((companyName).isEmpty()) : (false));
            if ((dirtyFlags & 0x6L) != 0) {
                if(companyNameIsEmpty) {
                        dirtyFlags |= 0x40L;
                }
                else {
                        dirtyFlags |= 0x20L;
                }
            }

            // the subtitle is hidden when the certificate title is empty
            subtitleVisibility = ((certificateTitleIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // the date is hidden when the company name is empty
            dateVisibility = ((companyNameIsEmpty) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }

        // All nine writes share one mask, so any presenter change rewrites every view on the
        // screen.
        if ((dirtyFlags & 0x6L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, certificateTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, cmDisplay);
            this.subtitleText.setVisibility(subtitleVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, companyName);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.dateText, cpdDate);
            this.dateText.setVisibility(dateVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.downloadButton, downloadText);
            // The logo is reloaded on each presenter change, with the four trailing arguments
            // fixed at null, null, false and false.
            ImageBindingAdapter.loadImage(this.logoImage, logoUrl, null, null, false, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.codeText, code);
        }
        // This runs outside the mask check, so the included toolbar flushes its own pending
        // changes on every pass.
        androidx.databinding.ViewDataBinding.executeBindingsOn(toolbar);
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the included toolbar counts as pending here too.
        if (toolbar.hasPendingBindings()) {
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
        // The child is invalidated as well, so the following executeBindingsOn(toolbar) redraws
        // it.
        toolbar.invalidateAll();
        requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the contained toolbar binding and slot 1 is the presenter. Returning true
        // tells the framework that a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeToolbarInclude((BackTitleBinding) object, fieldId);
            case 1 :
                return onChangePresenter((CertificateDetailViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeToolbarInclude(BackTitleBinding ToolbarInclude, int fieldId) {
        // fieldId 0 is the whole-object change id. Any other id returns false and leaves the flags
        // unchanged.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangePresenter(CertificateDetailViewModel Presenter, int fieldId) {
        // A whole-object change on the model sets the same 0x2 bit as setPresenter, so every
        // presenter read runs again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    private CertificateDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The binding observes two local fields. The casts take slot 5 as title, 4 as subtitle, 7
        // as description, 6 as date, 3 as download, 2 as logo and 1 as code.
        super(bindingComponent, root, 2
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[5]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[4]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[7]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[6]
            , (com.talsazo.hrd.custom.view.ButtonCustom) bindings[3]
            , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
            , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[1]
            , (android.view.View) bindings[9]
            , (BackTitleBinding) bindings[8]
            );
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.descriptionText.setTag(null);
        this.dateText.setTag(null);
        this.downloadButton.setTag(null);
        this.logoImage.setTag(null);
        this.codeText.setTag(null);
        this.mRootView = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mRootView.setTag(null);
        // The toolbar binding becomes a child, so its rebind requests go through this binding.
        setContainedBinding(this.toolbar);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Any other id returns false, so the caller can tell that the variable does not belong to
        // this layout.
        if (15 == variableId) {
            setPresenter((CertificateDetailViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
