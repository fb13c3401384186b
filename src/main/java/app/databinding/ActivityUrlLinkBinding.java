/*
 * Declares the typed view references and the bindable presenter for the URL-link screen layout,
 * whose subclass finds the views and implements setPresenter. Every view field is final and
 * assigned once in the constructor, so callers reach each view directly. The presenter is
 * protected and @Bindable, so only a subclass writes it and reports its changes. The toolbar field
 * holds the binding of an included header layout rather than a view.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlViewModel;

public abstract class ActivityUrlLinkBinding extends ViewDataBinding {

    @NonNull
    public final  ButtonCustom cancelButton;
    @NonNull
    public final  EditTextCustom urlLinkEditText;
    @NonNull
    public final  TextViewCustom urlLinkLabel;
    @NonNull
    public final  TextViewCustom urlCounter;
    @NonNull
    public final  TextViewCustom nameLabel;
    @NonNull
    public final  EditTextCustom nameEditText;
    @NonNull
    public final  TextViewCustom characterLimitLabel;
    @NonNull
    public final  TextViewCustom contentLabel;
    @NonNull
    public final  TextViewCustom contentCounter;
    @NonNull
    public final  ButtonCustom saveButton;
    @NonNull
    public final  AppBarHeaderBinding toolbarLayout;
    @NonNull
    public final  EditTextCustom contentEditText;
    @NonNull
    public final  TextViewCustom headerText;
    @NonNull
    public final  TextViewCustom toolbarTitle;

    public final  android.widget.ImageView iconAlert;

    public final  android.widget.ProgressBar progressBar;
    /**
     * Set only through the subclass's setPresenter; null is accepted by that method's signature.
     */
    @Bindable
    protected AddECertificateUrlViewModel presenter;

    /**
     * localFieldCount is the number of observable slots the subclass registers; the view arguments
     * must arrive in this exact order, since each is stored in the field of the same position.
     */
    protected ActivityUrlLinkBinding(Object bindingComponent, View root,
                                     int localFieldCount
            , ButtonCustom cancelButton
            , EditTextCustom urlLinkEditText
            , TextViewCustom urlLinkLabel
            , TextViewCustom urlCounter
            , TextViewCustom nameLabel
            , EditTextCustom nameEditText
            , TextViewCustom characterLimitLabel
            , TextViewCustom contentLabel
            , TextViewCustom contentCounter
            , ButtonCustom saveButton
            , AppBarHeaderBinding toolbarLayout
            , EditTextCustom contentEditText
            , TextViewCustom headerText
            , TextViewCustom toolbarTitle
            , android.widget.ImageView iconAlert
            , android.widget.ProgressBar progressBar
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.urlLinkEditText = urlLinkEditText;
        this.urlLinkLabel = urlLinkLabel;
        this.urlCounter = urlCounter;
        this.nameLabel = nameLabel;
        this.nameEditText = nameEditText;
        this.characterLimitLabel = characterLimitLabel;
        this.contentLabel = contentLabel;
        this.contentCounter = contentCounter;
        this.saveButton = saveButton;
        this.toolbarLayout = toolbarLayout;
        this.contentEditText = contentEditText;
        this.headerText = headerText;
        this.toolbarTitle = toolbarTitle;
        this.iconAlert = iconAlert;
        this.progressBar = progressBar;
    }

    /**
     * Implementations store the presenter and schedule a rebind, so the views change on the next
     * binding pass, not during this call.
     */
    public abstract void setPresenter(@Nullable
                                      AddECertificateUrlViewModel presenter);
}
