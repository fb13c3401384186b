/*
 * Declares the data-binding contract for the external certificate row: public final references to
 * the layout's views, plus one bindable CertificateItem. ItemECertificateExternalBindingImpl maps
 * the inflated views into the constructor and writes the item's values into the texts when its
 * bindings execute. Callers inflate through the static methods, then pass a CertificateItem to
 * setItem.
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
 * Binding base for the external certificate list item, with views taken from its layout.
 */
public abstract class ItemECertificateExternalBinding extends ViewDataBinding {

    /**
     * Field names follow the view ids. The implementation fills dateText from the item's code and
     * eCertificateSeeDetail with nothing.
     */
    @NonNull
    public final  TextViewCustom       eCertificateTitle;
    @NonNull
    public final  TextViewCustom       subtitleText;
    @NonNull
    public final  AppCompatImageView   eCertificateSeeDetail;
    @NonNull
    public final  TextViewCustom       dateText;
    @NonNull
    public final  ConstraintLayout     rootLayout;
    /**
     * Read by the implementation when its bindings execute; setItem, directly or through
     * setVariable, is the only writer.
     */
    @Bindable
    protected CertificateItem item;

    /**
     * localFieldCount is the number of observed fields; the implementation passes 0 because it
     * observes none.
     */
    protected ItemECertificateExternalBinding(Object bindingComponent, View root,
                                              int localFieldCount
            , TextViewCustom eCertificateTitle
            , TextViewCustom subtitleText
            , AppCompatImageView eCertificateSeeDetail
            , TextViewCustom dateText
            , ConstraintLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.eCertificateTitle = eCertificateTitle;
        this.subtitleText = subtitleText;
        this.eCertificateSeeDetail = eCertificateSeeDetail;
        this.dateText = dateText;
        this.rootLayout = rootLayout;
    }

    /**
     * Implementations store the item and schedule a rebind; null clears the bound texts.
     */
    public abstract void setItem(@Nullable
                                 CertificateItem item);

    /**
     * Uses the binding component set as the data-binding default, which is null unless the app
     * installs one.
     */
    @NonNull
    public static ItemECertificateExternalBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable
                                           ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Marked deprecated, but the three-argument overload calls it.
     */
    @NonNull
    @Deprecated
    public static ItemECertificateExternalBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable
                                           ViewGroup root, boolean attachToRoot, @Nullable
                                           Object bindingComponent) {
        // The cast holds only if the inflated layout is the external certificate item.
        return (ItemECertificateExternalBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_e_certificate_external, root, attachToRoot, bindingComponent);
    }
}
