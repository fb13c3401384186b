/*
 * Fills the upload-file screen's views with strings read from an UploadFileViewModel presenter.
 * The constructor maps the inflated layout into a 19-slot array, hands the typed views to the base
 * class and schedules a first pass. setPresenter, invalidateAll and presenter change events only
 * set bits in mDirtyFlags and request a rebind. executeBindings later reads and clears those bits
 * under the same lock and, if any bit is set, calls every presenter getter and pushes the results
 * into the views. The lock on this is the one piece of state shared between callers on any thread
 * and the binding pass.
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

import com.talsazo.hrd.custom.view.ButtonCustom;
import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;

import com.talsazo.hrd.ui.main.menu.mylibrary.electronic.certificate.addecertificate.uploadfile.presenter.UploadFileViewModel;

import con.conicle.aia.betogether.R;

public class ActivityUploadFileBindingImpl extends ActivityUploadFileBinding {

    /**
     * mapBindings gets no include table, so the header layout in slot 16 is bound by hand in the
     * constructor.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to bindings slots for views found by id rather than by tag: the toolbar at 16,
     * the image at 17 and the cancel button at 18.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.toolbarLayout, 16);
        sViewsWithIds.put(R.id.eCertificateImage, 17);
        sViewsWithIds.put(R.id.cancelButton, 18);
    }

    /**
     * Views this class binds that have no public field in the base class.
     */
    @NonNull
    private final ConstraintLayout rootLayout;
    @NonNull
    private final TextViewCustom   titleText;
    @NonNull
    private final TextViewCustom   hintText;
    @NonNull
    private final TextViewCustom   counterText;

    /**
     * Bit 0x1 means the presenter changed and bit 0x2 means a full invalidation; starting at -1
     * sets every bit, so the first executeBindings fills all views.
     */
    private long mDirtyFlags = -1;

    public ActivityUploadFileBindingImpl(@Nullable DataBindingComponent bindingComponent,
                                         @NonNull View root) {
        // 19 is the bindings array size, slots 0 to 18, matching the highest index the private
        // constructor reads.
        this(bindingComponent, root,
                ViewDataBinding.mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private ActivityUploadFileBindingImpl(DataBindingComponent bindingComponent, View root,
                                          Object[] bindings) {
        // The local field count of 1 gives one observable slot, index 0, which setPresenter uses
        // for the presenter.
        super(bindingComponent, root, 1
                , (ButtonCustom) bindings[18]
                , (EditTextCustom) bindings[8]
                , (TextViewCustom) bindings[7]
                , (TextViewCustom) bindings[10]
                , (EditTextCustom) bindings[12]
                , (TextViewCustom) bindings[11]
                , (TextViewCustom) bindings[14]
                , (AppCompatImageView) bindings[17]
                , (EditTextCustom) bindings[3]
                , (TextViewCustom) bindings[4]
                , (TextViewCustom) bindings[2]
                , (TextViewCustom) bindings[6]
                , (ButtonCustom) bindings[15]
                , bindings[16] != null ? AppBarHeaderBinding.bind((View) bindings[16]) : null
                , (TextViewCustom) bindings[1]
        );
        // These views were located through their layout tags; clearing the tags leaves them null
        // once the views are bound.
        this.mContentEdit.setTag(null);
        this.contentLabel.setTag(null);
        this.characterLimit.setTag(null);
        this.mDescriptionEdit.setTag(null);
        this.descriptionLabel.setTag(null);
        this.characterLimitCounter.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleText = (TextViewCustom) bindings[13];
        this.titleText.setTag(null);
        this.hintText = (TextViewCustom) bindings[5];
        this.hintText.setTag(null);
        this.counterText = (TextViewCustom) bindings[9];
        this.counterText.setTag(null);
        this.nameEditText.setTag(null);
        this.mNameErrorLayout.setTag(null);
        this.nameLabel.setTag(null);
        this.characterLimitLabel.setTag(null);
        this.saveButton.setTag(null);
        this.toolbarTitle.setTag(null);
        // Links the root view to this binding so the binding can later be found from the view.
        setRootTag(root);
        // Sets flag 0x2 and schedules a pass, so the views are filled even if no presenter is ever
        // set.
        invalidateAll();
    }

    @Override
    public void setPresenter(@Nullable UploadFileViewModel Presenter) {
        // Registers the presenter as observable slot 0, replacing any earlier one, so its property
        // changes arrive in onFieldChange with localFieldId 0.
        updateRegistration(0, Presenter);
        this.presenter = Presenter;
        synchronized (this) {
            // Guarded by this, the same lock executeBindings takes, so a flag set here cannot be
            // lost between its read and its clear.
            mDirtyFlags |= 0x1L;
        }
        // 15 is the same variable id that setVariable accepts for the presenter.
        notifyPropertyChanged(15);
        super.requestRebind();
    }

    /**
     * Executes pending data binding update and resolves changes.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock; a change that arrives while the views
        // are being updated sets fresh bits and leads to another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        UploadFileViewModel presenter = this.presenter;

        String PresenterContentHint = null;
        String PresenterToolbarTitle = null;
        String PresenterDescriptionHint = null;
        String PresenterCharacterLimit = null;
        String PresenterContentLabel = null;
        String PresenterDescriptionLabel = null;
        String PresenterNameCounter = null;
        String PresenterDescriptionCounter = null;
        String PresenterNameLabel = null;
        String PresenterNameHint = null;
        String PresenterSaveText = null;
        String PresenterContentCounter = null;

        // Both bits lead to the same full refresh: after invalidateAll the flags are 2, and 2 & 3
        // is 2, so every getter is read; with a null presenter every string stays null.
        if ((dirtyFlags & 0x3L) != 0) {
            if (presenter != null) {
                PresenterSaveText = presenter.getSaveText();
                PresenterNameHint = presenter.getNameHint();
                PresenterCharacterLimit = presenter.getCharacterLimit();
                PresenterContentLabel = presenter.getContentLabel();
                PresenterContentCounter = presenter.getContentCounter();
                PresenterDescriptionHint = presenter.getDescriptionHint();
                PresenterToolbarTitle = presenter.getUploadFileTitle();
                PresenterContentHint = presenter.getContentHint();
                PresenterDescriptionCounter = presenter.getDescriptionCounter();
                PresenterNameCounter = presenter.getNameCounter();
                PresenterDescriptionLabel = presenter.getDescriptionLabel();
                PresenterNameLabel = presenter.getNameLabel();
            }
        }

        // One string can feed several views: the character limit goes to three views, and the name
        // hint goes to both the name field's hint and the name error view.
        if ((dirtyFlags & 0x3L) != 0) {
            this.mContentEdit.setHint(PresenterContentHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentLabel, PresenterContentLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.characterLimit, PresenterCharacterLimit);
            this.mDescriptionEdit.setHint(PresenterDescriptionHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionLabel, PresenterDescriptionLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.characterLimitCounter, PresenterCharacterLimit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, PresenterContentCounter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.hintText, PresenterNameCounter);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.counterText, PresenterDescriptionCounter);
            this.nameEditText.setHint(PresenterNameHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mNameErrorLayout, PresenterNameHint);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameLabel, PresenterNameLabel);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.characterLimitLabel, PresenterCharacterLimit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveButton, PresenterSaveText);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, PresenterToolbarTitle);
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
            // Assigns rather than ORs; any pending 0x1 bit is replaced, but 2 still triggers the
            // full pass.
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object
            , int fieldId) {
        // Only slot 0, the presenter registered in setPresenter, is handled; any other slot
        // returns false and causes no rebind.
        switch (localFieldId) {
            case 0:
                return onPresenterChanged((UploadFileViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onPresenterChanged(UploadFileViewModel Presenter, int fieldId) {
        // Only fieldId 0 marks the presenter dirty; a change reported under any other property id
        // returns false, so it leaves the views as they are.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Returns true only for id 15, after setPresenter; a non-null value of another type fails
        // the cast with ClassCastException.
        if (15 == variableId) {
            setPresenter((UploadFileViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
