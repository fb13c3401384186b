/*
 * Concrete binding for the task detail layout. The constructor maps 52 view slots, passes them to
 * the base class in its parameter order, clears the tags of the views that carry expressions, and
 * requests a full first pass. A whole-object change on the observed item (local field 0), or the
 * rebind-all bit, makes executeBindings read six strings from the item and write them into ten
 * text views. The hint bit or rebind-all writes the hint text into nameEditText. All flag reads
 * and writes happen under the binding's own lock.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import con.conicle.aia.betogether.R;

import model.FlashCardViewModel;
import androidx.databinding.DataBindingComponent;

public class TaskDetailBinding extends TaskDetailBaseBinding {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Lists the views without expressions, slots 13 to 51. Slots 0 to 12 are the bound views, which
   * mapBindings locates by their layout tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.includeToolBar, 13);
    sViewsWithIds.put(R.id.frameLayout, 14);
    sViewsWithIds.put(R.id.layoutImage, 15);
    sViewsWithIds.put(R.id.thumbImageView, 16);
    sViewsWithIds.put(R.id.imgUpload, 17);
    sViewsWithIds.put(R.id.nameTitleTextView, 18);
    sViewsWithIds.put(R.id.optionalTextView, 19);
    sViewsWithIds.put(R.id.viewWarning, 20);
    sViewsWithIds.put(R.id.tvEmojiValidate, 21);
    sViewsWithIds.put(R.id.contentIdTitleTextView, 22);
    sViewsWithIds.put(R.id.descTitleTextView, 23);
    sViewsWithIds.put(R.id.viewWarningEmoji2, 24);
    sViewsWithIds.put(R.id.tvWarningEmoji, 25);
    sViewsWithIds.put(R.id.createByTitleTextView, 26);
    sViewsWithIds.put(R.id.updateDateTitleTextView, 27);
    sViewsWithIds.put(R.id.estimateTimeTitleTextView, 28);
    sViewsWithIds.put(R.id.layoutEstimateTime, 29);
    sViewsWithIds.put(R.id.imgMinusTime, 30);
    sViewsWithIds.put(R.id.tvEstimateTime, 31);
    sViewsWithIds.put(R.id.imgPlusTime, 32);
    sViewsWithIds.put(R.id.minutesTextView, 33);
    sViewsWithIds.put(R.id.categoryTitleTextView, 34);
    sViewsWithIds.put(R.id.tagTitleTextView, 35);
    sViewsWithIds.put(R.id.tvTagRequire, 36);
    sViewsWithIds.put(R.id.layoutTag, 37);
    sViewsWithIds.put(R.id.tvTagSelect, 38);
    sViewsWithIds.put(R.id.layoutFlexboxItemTag, 39);
    sViewsWithIds.put(R.id.statusTitleTextView, 40);
    sViewsWithIds.put(R.id.layoutStatus, 41);
    sViewsWithIds.put(R.id.imgStatus, 42);
    sViewsWithIds.put(R.id.statusTextView, 43);
    sViewsWithIds.put(R.id.requestStatusTitleTextView, 44);
    sViewsWithIds.put(R.id.requestStatusTextView, 45);
    sViewsWithIds.put(R.id.layoutRequestStatus, 46);
    sViewsWithIds.put(R.id.tvStatusDesc, 47);
    sViewsWithIds.put(R.id.view2, 48);
    sViewsWithIds.put(R.id.bottomLayout, 49);
    sViewsWithIds.put(R.id.submitButton, 50);
    sViewsWithIds.put(R.id.goToMaterialButton, 51);
  }

  // views
  private final ConstraintLayout rootLayout;

  // 0x1: item, 0x2: hint text, 0x4: rebind everything
  private long dirtyFlags = -1L;

  public TaskDetailBinding(DataBindingComponent bindingComponent,
      View root) {
    // 52 is the array size, covering slots 0 through 51.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 52, sIncludes, sViewsWithIds));
  }

  private TaskDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // The 1 reserves one observable slot, local field 0, which onFieldChange treats as the item.
    // Slot 13, the included toolbar, is wrapped with AppBarHeaderBinding.bind when present and
    // passed as null otherwise.
    super(bindingComponent, root, 1
        , (android.widget.LinearLayout) bindings[49]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[11]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[34]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[5]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[22]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[8]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[26]
        , (com.talsazo.hrd.custom.view.EditTextCustom) bindings[6]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[23]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[7]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[28]
        , (android.widget.FrameLayout) bindings[14]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[51]
        , (android.widget.ImageView) bindings[30]
        , (android.widget.ImageView) bindings[32]
        , (android.widget.ImageView) bindings[42]
        , (android.widget.ImageView) bindings[17]
        , bindings[13] != null ? AppBarHeaderBinding.bind((View) bindings[13]) : null
        , (android.widget.LinearLayout) bindings[29]
        , (com.google.android.flexbox.FlexboxLayout) bindings[39]
        , (androidx.cardview.widget.CardView) bindings[15]
        , (android.widget.LinearLayout) bindings[46]
        , (android.widget.LinearLayout) bindings[41]
        , (android.widget.LinearLayout) bindings[37]
        , (com.santalu.emptyview.EmptyView) bindings[1]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[33]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[3]
        , (com.talsazo.hrd.custom.view.EditTextCustom) bindings[2]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[18]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[19]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[45]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[44]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[12]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[4]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[43]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[40]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[50]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[35]
        , (android.widget.ImageView) bindings[16]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[21]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[31]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[47]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[36]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[38]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[25]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[10]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[9]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[27]
        , (android.view.View) bindings[48]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[20]
        , (androidx.constraintlayout.widget.ConstraintLayout) bindings[24]
        );
    // Slots 0 to 12 are the bound views and carried the layout tags mapBindings used. These lines
    // clear each of those tags once its view is mapped.
    this.categoryTitleTextView.setTag(null);
    this.contentIdTitleTextView.setTag(null);
    this.createByTitleTextView.setTag(null);
    this.descTextView.setTag(null);
    this.tagTextView.setTag(null);
    this.mainLayout.setTag(null);
    // The root is stored only in this subclass, so it is read from slot 0 after the super call.
    this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameTextView.setTag(null);
    this.nameEditText.setTag(null);
    this.noteTextView.setTag(null);
    this.requestStatusTitleTextView.setTag(null);
    this.linkTextView.setTag(null);
    this.resultTextView.setTag(null);
    // The views are tagged and invalidateAll() sets the rebind-all bit, so the first pass fills every bound
    // view.
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the only observed slot. Any other id returns false, which means no rebind
    // is requested.
    switch (localFieldId) {
      case 0 :
        return onItemChanged((FlashCardViewModel) object, fieldId);
    }
    return false;
  }
  private boolean onItemChanged(FlashCardViewModel Item, int fieldId) {
    // Only fieldId 0, the whole-object notification, marks the item dirty. Notifications for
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
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock, so bits set while this pass runs are kept
    // for the next one. Example: after an item change the flags are 0x1. The item test, 0x1 & 0x5,
    // is nonzero, so the item texts refresh. The hint test, 0x1 & 0x6, is zero, so nameEditText
    // keeps its current text.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String itemTitle = null;
    java.lang.String itemValue = null;
    java.lang.String itemSubtitle = null;
    java.lang.String itemDescription = null;
    // Copying the fields into locals once lets the whole pass use one item reference and one hint
    // value.
    java.lang.String mHintText = hintText;
    FlashCardViewModel item = this.item;
    java.lang.String itemName = null;
    java.lang.String itemDetail = null;

    // The mask is the item bit 0x1 or rebind-all 0x4. If the item is null, every string stays null
    // and the views below are given null text.
    if ((dirtyFlags & 0x5L) != 0) {



                    if (item != null) {
                        // read item.title
                        itemTitle = item.getTitle();
                        // read item.value
                        itemValue = item.getValue();
                        // read item.subtitle
                        itemSubtitle = item.getSubtitle();
                        // read item.description
                        itemDescription = item.getDescription();
                        // read item.name
                        itemName = item.getName();
                        // read item.detail
                        itemDetail = item.getDetail();
                    }
    }
    // This uses the same mask as the read step, so views are written only in a pass where the
    // values were just read. TextViewBindingAdapter.setText skips a view whose text is already
    // equal, which avoids needless resets of an edited field.
    if ((dirtyFlags & 0x5L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryTitleTextView, itemValue);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentIdTitleTextView, itemName);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createByTitleTextView, itemSubtitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descTextView, itemDescription);
        // itemTitle feeds four views here and itemDetail feeds two, so a change to either getter
        // affects several views at once.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagTextView, itemTitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTextView, itemTitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.noteTextView, itemTitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.requestStatusTitleTextView, itemTitle);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.linkTextView, itemDetail);
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.resultTextView, itemDetail);
    }
    // The mask is the hint bit 0x2 or rebind-all 0x4, and the check is independent of the item, so
    // the hint is written even when the item is null.
    if ((dirtyFlags & 0x6L) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameEditText, mHintText);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // True from construction, when the flags are -1, until the first pass, and again whenever a
      // change or invalidateAll sets a bit.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This replaces any pending bits with 0x4. Both masks in executeBindings (0x5 and 0x6)
        // include 0x4, so no pending work is dropped.
        dirtyFlags = 0x4L;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }
}
