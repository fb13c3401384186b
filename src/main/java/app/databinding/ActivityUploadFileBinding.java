/*
 * Declares the typed view references and the bindable presenter for the upload-file screen layout.
 * A subclass finds the views in the inflated layout, hands them to the constructor and implements
 * setPresenter. Each view field is final and set once in the constructor, so callers reach the
 * views directly instead of looking them up. The presenter is protected and @Bindable, so only
 * subclasses write it, and its texts reach the views through the subclass's rebind pass.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.UploadFileViewModel;

public abstract class ActivityUploadFileBinding extends ViewDataBinding {

    @NonNull
    public final  ButtonCustom cancelButton;
    @NonNull
    public final  EditTextCustom mContentEdit;
    @NonNull
    public final  TextViewCustom contentLabel;
    @NonNull
    public final  TextViewCustom characterLimit;
    @NonNull
    public final  EditTextCustom mDescriptionEdit;
    @NonNull
    public final  TextViewCustom descriptionLabel;
    @NonNull
    public final  TextViewCustom characterLimitCounter;
    @NonNull
    public final  AppCompatImageView mProfileImage;
    @NonNull
    public final  EditTextCustom nameEditText;
    @NonNull
    public final  TextViewCustom mNameErrorLayout;
    @NonNull
    public final  TextViewCustom nameLabel;
    @NonNull
    public final  TextViewCustom characterLimitLabel;
    @NonNull
    public final  ButtonCustom saveButton;
    /**
     * Holds the binding of an included header layout rather than a view; the header's own views
     * are reached through this object.
     */
    @NonNull
    public final  AppBarHeaderBinding toolbarLayout;
    @NonNull
    public final  TextViewCustom toolbarTitle;
    /**
     * Written by the subclass's setPresenter; null is allowed and leaves every bound text null on
     * the next pass.
     */
    @Bindable
    protected UploadFileViewModel presenter;

    /**
     * localFieldCount is the number of observable slots the subclass registers; the view arguments
     * arrive in the order the subclass casts them from its bindings array, so that order and this
     * parameter list must stay in step.
     */
    protected ActivityUploadFileBinding(Object bindingComponent, View root,
                                        int localFieldCount
            , ButtonCustom cancelButton
            , EditTextCustom mContentEdit
            , TextViewCustom contentLabel
            , TextViewCustom characterLimit
            , EditTextCustom mDescriptionEdit
            , TextViewCustom descriptionLabel
            , TextViewCustom characterLimitCounter
            , AppCompatImageView mProfileImage
            , EditTextCustom nameEditText
            , TextViewCustom mNameErrorLayout
            , TextViewCustom nameLabel
            , TextViewCustom characterLimitLabel
            , ButtonCustom saveButton
            , AppBarHeaderBinding toolbarLayout
            , TextViewCustom toolbarTitle
    ) {
        super(bindingComponent, root, localFieldCount);
        this.cancelButton = cancelButton;
        this.mContentEdit = mContentEdit;
        this.contentLabel = contentLabel;
        this.characterLimit = characterLimit;
        this.mDescriptionEdit = mDescriptionEdit;
        this.descriptionLabel = descriptionLabel;
        this.characterLimitCounter = characterLimitCounter;
        this.mProfileImage = mProfileImage;
        this.nameEditText = nameEditText;
        this.mNameErrorLayout = mNameErrorLayout;
        this.nameLabel = nameLabel;
        this.characterLimitLabel = characterLimitLabel;
        this.saveButton = saveButton;
        this.toolbarLayout = toolbarLayout;
        this.toolbarTitle = toolbarTitle;
    }

    /**
     * In the implementation shown, this registers the presenter for change events, stores it,
     * marks it dirty and requests a rebind, so views update on the next pass rather than at once.
     */
    public abstract void setPresenter(@Nullable
                                      UploadFileViewModel presenter);
}
