/*
 * Declares the data-binding contract for the internal certificate row: public references to seven
 * texts, a see-detail icon and the root, plus one bindable CertificateItem.
 * ItemECertificateInternalBindingImpl supplies the views from the inflated layout and fills the
 * seven texts from the item when its bindings execute. The static inflate methods build the
 * binding for item_e_certificate_internal; the three-argument form delegates to the four-argument
 * one with the default binding component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

import con.conicle.aia.betogether.R;

import certificatemodel.CertificateItem;

/**
 * Binding base for the internal certificate list item, with a richer set of text fields than the
 * external one.
 */
public abstract class ItemECertificateInternalBinding extends ViewDataBinding {

    /**
     * The implementation fills this from the item's name.
     */
    @NonNull
    public final  TextViewCustom eCertificateTitle;
    /**
     * Filled from the item's content name, not from its detail.
     */
    @NonNull
    public final  TextViewCustom subtitleText;
    /**
     * Filled from the issue date.
     */
    @NonNull
    public final  TextViewCustom dateText;
    /**
     * Filled from the progress status.
     */
    @NonNull
    public final  TextViewCustom statusText;
    /**
     * Filled from the item's detail.
     */
    @NonNull
    public final  TextViewCustom detailText;
    /**
     * Only referenced; no value is ever bound to it.
     */
    @NonNull
    public final  AppCompatImageView eCertificateSeeDetail;
    /**
     * Filled from the expiry date.
     */
    @NonNull
    public final  TextViewCustom noteText;
    /**
     * Filled from the item's code.
     */
    @NonNull
    public final  TextViewCustom amountText;
    @NonNull
    public final  ConstraintLayout rootLayout;
    /**
     * A null item clears every bound text on the next rebind.
     */
    @Bindable
    protected CertificateItem item;

    /**
     * The parameter list has to stay in the same order as the implementation's cast arguments.
     */
    protected ItemECertificateInternalBinding(Object bindingComponent, View root,
                                              int localFieldCount
            , TextViewCustom eCertificateTitle
            , TextViewCustom subtitleText
            , TextViewCustom dateText
            , TextViewCustom statusText
            , TextViewCustom detailText
            , AppCompatImageView eCertificateSeeDetail
            , TextViewCustom noteText
            , TextViewCustom amountText
            , ConstraintLayout rootLayout
    ) {
        // The implementation passes 0 for localFieldCount because it observes no fields.
        super(bindingComponent, root, localFieldCount);
        this.eCertificateTitle = eCertificateTitle;
        this.subtitleText = subtitleText;
        this.dateText = dateText;
        this.statusText = statusText;
        this.detailText = detailText;
        this.eCertificateSeeDetail = eCertificateSeeDetail;
        this.noteText = noteText;
        this.amountText = amountText;
        this.rootLayout = rootLayout;
    }

    /**
     * Implementations set dirty bit 0x1 and request a rebind.
     */
    public abstract void setItem(@Nullable
                                 CertificateItem item);

    @NonNull
    public static ItemECertificateInternalBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable
                                           ViewGroup root, boolean attachToRoot) {
        // Inflates through the default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, but the three-argument overload still calls it.
     */
    @NonNull
    @Deprecated
    public static ItemECertificateInternalBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable
                                           ViewGroup root, boolean attachToRoot, @Nullable
                                           Object bindingComponent) {
        // The cast holds only if the inflated layout is the internal certificate item.
        return (ItemECertificateInternalBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_e_certificate_internal, root, attachToRoot, bindingComponent);
    }
}
