/*
 * Abstract data-binding base for the certificate detail screen. The constructor hands the binding
 * component, root and local-field count to ViewDataBinding. It stores each view under a name that
 * differs from its parameter: certificateTitleText becomes titleText, cmDisplayText becomes
 * subtitleText, companyNameText becomes descriptionText, cpdDateText becomes dateText and
 * showNoText becomes codeText. The toolbar field holds the included BackTitleBinding as a child
 * binding. Subclasses implement setPresenter, which stores the nullable view model in the
 * protected presenter field that their binding pass reads.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.detail.presenter.CertificateDetailViewModel;

public abstract class AbstractCertificateDetailBinding extends ViewDataBinding {

    protected AbstractCertificateDetailBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.talsazo.hrd.custom.view.TextViewCustom certificateTitleText, com.talsazo.hrd.custom.view.TextViewCustom cmDisplayText
        , com.talsazo.hrd.custom.view.TextViewCustom companyNameText, com.talsazo.hrd.custom.view.TextViewCustom cpdDateText
        , com.talsazo.hrd.custom.view.ButtonCustom downloadButton, androidx.appcompat.widget.AppCompatImageView logoImage
        , com.talsazo.hrd.custom.view.TextViewCustom showNoText, android.view.View lineHeader, BackTitleBinding toolbar
        ) {
            super(_bindingComponent, _root, _localFieldCount);
            this.titleText = certificateTitleText;
            this.subtitleText = cmDisplayText;
            this.descriptionText = companyNameText;
            this.dateText = cpdDateText;
            this.downloadButton = downloadButton;
            this.logoImage = logoImage;
            this.codeText = showNoText;
            // lineHeader is stored but gets no value in CertificateDetailBinding; it is only an
            // id-carrying view.
            this.lineHeader = lineHeader;
            // The toolbar is a separate binding object, not a view, so its views are reached
            // through it.
            this.toolbar = toolbar;
        }

    // variables
    protected CertificateDetailViewModel presenter;
    public final com.talsazo.hrd.custom.view.TextViewCustom titleText;
    public final com.talsazo.hrd.custom.view.TextViewCustom subtitleText;
    public final com.talsazo.hrd.custom.view.TextViewCustom descriptionText;
    public final com.talsazo.hrd.custom.view.TextViewCustom dateText;
    public final com.talsazo.hrd.custom.view.ButtonCustom downloadButton;
    public final androidx.appcompat.widget.AppCompatImageView logoImage;
    public final com.talsazo.hrd.custom.view.TextViewCustom codeText;
    public final android.view.View lineHeader;
    public final BackTitleBinding toolbar;

    // setters
    public abstract void setPresenter(@Nullable CertificateDetailViewModel Presenter);
}
