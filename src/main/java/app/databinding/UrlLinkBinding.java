/*
 * Concrete binding for a URL-link form screen, built on ActivityUrlLinkBinding. It maps 20 view
 * slots, keeps the root and three extra text views itself, and observes one
 * AddECertificateUrlViewModel presenter through local field 0. A pass runs whenever the presenter
 * is set, reports a whole-object change, or everything is invalidated. That pass reads eleven
 * label, hint and counter strings from the presenter and writes them into text views and edit-text
 * hints. setVariable routes variable id 15 to setPresenter.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlViewModel;

import androidx.databinding.DataBindingComponent;

public class UrlLinkBinding extends ActivityUrlLinkBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists the views without expressions, slots 16 to 19, including the included toolbar at 16.
   * Slots 0 to 15 are the bound views, which mapBindings finds by their layout tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(con.conicle.aia.betogether.R.id.toolbarLayout, 16);
    sViewsWithIds.put(con.conicle.aia.betogether.R.id.cancelButton, 17);
    sViewsWithIds.put(con.conicle.aia.betogether.R.id.iconAlert, 18);
    sViewsWithIds.put(con.conicle.aia.betogether.R.id.progressBar, 19);
  }

  // views
  private final ConstraintLayout rootLayout;

  /**
   * These three views are read from slots 13, 4 and 9 and held only here. Each gets a presenter
   * counter string in executeBindings.
   */
  private final TextViewCustom valueTextView;
  private final TextViewCustom labelTextView;
  private final TextViewCustom noteTextView;

  // 0x1: presenter changed, 0x2: rebind everything
  private long dirtyFlags = -1L;

  public UrlLinkBinding(DataBindingComponent bindingComponent,
      View root) {
    // 20 is the size of the bindings array, covering slots 0 through 19. Adding a view to the
    // layout means raising this number.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds));
  }

  private UrlLinkBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves observable slot 0 for the presenter. Slot 16, the included toolbar, is
    // wrapped with AppBarHeaderBinding.bind when present and passed as null otherwise.
    super(bindingComponent, root, 1
        , (com.talsazo.hrd.custom.view.ButtonCustom) bindings[17]
        , (com.talsazo.hrd.custom.view.EditTextCustom) bindings[12]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[11]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[14]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[3]
        , (com.talsazo.hrd.custom.view.EditTextCustom) bindings[7]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[8]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[6]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[10]
        , (com.talsazo.hrd.custom.view.ButtonCustom) bindings[15]
        , bindings[16] != null ? AppBarHeaderBinding.bind((View) bindings[16]) : null
        , (com.talsazo.hrd.custom.view.EditTextCustom) bindings[2]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[1]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[5]
        , (android.widget.ImageView) bindings[18]
        , (android.widget.ProgressBar) bindings[19]
        );
    // The sixteen bound views, slots 0 to 15, carried the tags mapBindings used. These lines clear
    // each of those tags once its view is mapped.
    this.contentEditText.setTag(null);
    this.contentLabel.setTag(null);
    this.characterLimitLabel.setTag(null);
    this.headerText.setTag(null);
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.valueTextView = (com.talsazo.hrd.custom.view.TextViewCustom) bindings[13];
    this.valueTextView.setTag(null);
    this.labelTextView = (com.talsazo.hrd.custom.view.TextViewCustom) bindings[4];
    this.labelTextView.setTag(null);
    this.noteTextView = (com.talsazo.hrd.custom.view.TextViewCustom) bindings[9];
    this.noteTextView.setTag(null);
    this.nameEditText.setTag(null);
    this.toolbarTitle.setTag(null);
    this.nameLabel.setTag(null);
    this.urlCounter.setTag(null);
    this.saveButton.setTag(null);
    this.urlLinkEditText.setTag(null);
    this.urlLinkLabel.setTag(null);
    this.contentCounter.setTag(null);
    // The starting flags set by invalidateAll() mark everything dirty, so the first pass fills every view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0, the presenter, is the only observed slot. Any other id returns false, so no
    // rebind is requested.
    switch (localFieldId) {
      case 0 :
        return onPresenterChanged((com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onPresenterChanged(com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlViewModel Presenter, int fieldId) {
    // Only fieldId 0, the whole-object notification, marks the presenter dirty. Notifications for
    // specific properties return false and do not trigger a pass.
    if (fieldId == 0) {
      synchronized(this) {
          dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public void setPresenter(AddECertificateUrlViewModel presenter) {
    // Moves the change listener from the previous presenter to the new one in slot 0, before the
    // field is stored. Passing null only unregisters the old presenter.
    updateRegistration(0, presenter);
    this.presenter = presenter;
    synchronized(this) {
      dirtyFlags |= 0x1L;
    }
    // 15 is the property id reported for the presenter, the same id setVariable accepts.
    notifyPropertyChanged(15);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock, so bits set during the pass are kept for the
    // next one. Example: setPresenter leaves 0x1, and 0x1 & 0x3 is nonzero, so every presenter
    // string is reread and rewritten. Both masks below are 0x3, so the presenter bit and
    // rebind-all drive the same work.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String presenterNameLabel = null;
    java.lang.String presenterCharacterLimitLabel = null;
    java.lang.String presenterContentCounter = null;
    java.lang.String presenterSaveLabel = null;
    java.lang.String presenterNameCounter = null;
    java.lang.String presenterUrlLinkLabel = null;
    java.lang.String presenterUrlCounter = null;
    java.lang.String presenterLinkHint = null;
    java.lang.String presenterContentHint = null;
    java.lang.String presenterContentLabel = null;
    java.lang.String presenterNameHint = null;
    com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.addecertificate.urllink.presenter.AddECertificateUrlViewModel presenter = this.presenter;

    if ((dirtyFlags & 0x3L) != 0) {



                    // If the presenter is null, every string stays null, and each view below gets
                    // null text or a null hint.
                    if (presenter != null) {
                        // read presenter.nameLabel
                        presenterNameLabel = presenter.getNameLabel();
                        // read presenter.characterLimitLabel
                        presenterCharacterLimitLabel = presenter.getCharacterLimitLabel();
                        // read presenter.contentCounter
                        presenterContentCounter = presenter.getContentCounter();
                        // read presenter.saveLabel
                        presenterSaveLabel = presenter.getSaveLabel();
                        // read presenter.nameCounter
                        presenterNameCounter = presenter.getNameCounter();
                        // read presenter.urlLinkLabel
                        presenterUrlLinkLabel = presenter.getUrlLinkLabel();
                        // read presenter.urlCounter
                        presenterUrlCounter = presenter.getUrlCounter();
                        // read presenter.linkHint
                        presenterLinkHint = presenter.getLinkHint();
                        // read presenter.contentHint
                        presenterContentHint = presenter.getContentHint();
                        // read presenter.contentLabel
                        presenterContentLabel = presenter.getContentLabel();
                        // read presenter.nameHint
                        presenterNameHint = presenter.getNameHint();
                    }
    }
    if ((dirtyFlags & 0x3L) != 0) {

        // Edit texts receive hints through setHint, while the other views use
        // TextViewBindingAdapter.setText, which skips the write when the text is unchanged.
        // presenterCharacterLimitLabel feeds three views, and presenterNameHint and
        // presenterLinkHint feed two each, so changing one getter changes several views.
        this.contentEditText.setHint(presenterContentLabel);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentLabel, presenterContentHint);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.characterLimitLabel, presenterCharacterLimitLabel);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.headerText, presenterLinkHint);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.valueTextView, presenterContentCounter);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.labelTextView, presenterUrlCounter);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteTextView, presenterNameCounter);
        this.nameEditText.setHint(presenterNameHint);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.toolbarTitle, presenterNameHint);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameLabel, presenterNameLabel);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlCounter, presenterCharacterLimitLabel);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.saveButton, presenterSaveLabel);
        this.urlLinkEditText.setHint(presenterLinkHint);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.urlLinkLabel, presenterUrlLinkLabel);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentCounter, presenterCharacterLimitLabel);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction, when the flags are -1, until the first pass, and again whenever
      // the presenter bit or rebind-all is set.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x2 is part of the 0x3 mask, so replacing any pending bits with it still rebinds every
        // view.
        dirtyFlags = 0x2L;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // Any other id returns false, telling the caller this binding does not take it. A value of
        // the wrong type for id 15 fails the cast with a ClassCastException.
        if (15 == variableId) {
            setPresenter((AddECertificateUrlViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
