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

import pellalor.CertificateItem;

/**
 * Binding base for the external certificate list item, with views taken from its layout.
 */
public abstract class ItemObsaRenExternalBinding extends ViewDataBinding {

    @NonNull
    public final  TextViewCustom       obsaRenTitle;
    @NonNull
    public final  TextViewCustom       subtitleText;
    @NonNull
    public final  AppCompatImageView   obsaRenSeeDetail;
    @NonNull
    public final  TextViewCustom       dateText;
    @NonNull
    public final  ConstraintLayout     rootLayout;
    @Bindable
    protected CertificateItem item;

    protected ItemObsaRenExternalBinding(Object bindingComponent, View root,
                                              int localFieldCount
            , TextViewCustom obsaRenTitle
            , TextViewCustom subtitleText
            , AppCompatImageView obsaRenSeeDetail
            , TextViewCustom dateText
            , ConstraintLayout rootLayout
    ) {
        super(bindingComponent, root, localFieldCount);
        this.obsaRenTitle = obsaRenTitle;
        this.subtitleText = subtitleText;
        this.obsaRenSeeDetail = obsaRenSeeDetail;
        this.dateText = dateText;
        this.rootLayout = rootLayout;
    }

    /**
     * Implementations store the item and schedule a rebind; null clears the bound texts.
     */
    public abstract void setItem(@Nullable
                                 CertificateItem item);

    @NonNull
    public static ItemObsaRenExternalBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable
                                           ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ItemObsaRenExternalBinding inflate(@NonNull LayoutInflater inflater
            , @Nullable
                                           ViewGroup root, boolean attachToRoot, @Nullable
                                           Object bindingComponent) {
        // The cast holds only if the inflated layout is the external certificate item.
        return (ItemObsaRenExternalBinding) ViewDataBinding.inflateInternal(inflater,
                R.layout.item_e_certificate_external, root, attachToRoot, bindingComponent);
    }
}
