/*
 * Concrete flash card binding that maps 28 slots, including the included toolbar layout at slot
 * 10, and binds the view model's card details, the title and the toolbar icon switches.
 * invalidateAll sets the full-rebind flag and also invalidates the toolbar. onFieldChange sets the
 * toolbar flag or the view model flag when the matching observed object reports a change.
 * executeBindings takes and clears the flags under the lock and applies only the groups whose mask
 * matches, then ends each pass by running the toolbar's own pending bindings. hasPendingBindings
 * also counts the toolbar's pending state.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;

import con.conicle.aia.betogether.R;

import flashcard.FlashCardViewModel;
import imagebinding.ImageBindingAdapter;

public class FlashCardBindingImpl extends FlashCardBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray viewIds;

    static {
        includes = new ViewDataBinding.IncludedLayouts(28);
        // The root, index 0, includes the toolbar layout into slot 10; the tag string and layout
        // id tell mapBindings which view to bind there and with which layout.
        includes.setIncludes(0, new String[]{"view_flash_card_card_toolbar"}, new int[]{10}, new int[]{R.layout.view_flash_card_card_toolbar});
        // The named views here get slots 11 to 27, while slots 1 to 9, the views with bound
        // values, have no entry in this table.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.imageView4, 11);
        viewIds.put(R.id.nameTitleTextView, 12);
        viewIds.put(R.id.optionalTextView, 13);
        viewIds.put(R.id.contentIdTitleTextView, 14);
        viewIds.put(R.id.descTitleTextView, 15);
        viewIds.put(R.id.createByTitleTextView, 16);
        viewIds.put(R.id.updateDateTitleTextView, 17);
        viewIds.put(R.id.estimateTimeTitleTextView, 18);
        viewIds.put(R.id.minutesTextView, 19);
        viewIds.put(R.id.categoryTitleTextView, 20);
        viewIds.put(R.id.tagTitleTextView, 21);
        viewIds.put(R.id.statusTitleTextView, 22);
        viewIds.put(R.id.statusTextView, 23);
        viewIds.put(R.id.view2, 24);
        viewIds.put(R.id.bottomLayout, 25);
        viewIds.put(R.id.submitButton, 26);
        viewIds.put(R.id.goToMaterialButton, 27);
    }
    // views
    @NonNull
    private final ConstraintLayout rootLayout;
    // property
    // bit 0: toolbar changed, bit 1: view model changed, bit 2: title changed, bit 3: full rebind requested
    private long dirtyFlags = -1;

    public FlashCardBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 28, includes, viewIds));
    }
    private FlashCardBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 2 gives the toolbar binding observer slot 0 and the view model
        // slot 1, matching the cases in onFieldChange.
        super(bindingComponent, root, 2
                , (LinearLayout) bindings[25]
                , (TextViewCustom) bindings[8]
                , (TextViewCustom) bindings[20]
                , (TextViewCustom) bindings[4]
                , (TextViewCustom) bindings[14]
                , (TextViewCustom) bindings[6]
                , (TextViewCustom) bindings[16]
                , (EditTextCustom) bindings[5]
                , (TextViewCustom) bindings[15]
                , (TextViewCustom) bindings[18]
                , (AppBarBindingBase) bindings[10]
                , (TextViewCustom) bindings[27]
                , (ImageView) bindings[11]
                , (TextViewCustom) bindings[19]
                , (TextViewCustom) bindings[3]
                , (EditTextCustom) bindings[2]
                , (TextViewCustom) bindings[12]
                , (TextViewCustom) bindings[13]
                , (TextViewCustom) bindings[23]
                , (TextViewCustom) bindings[22]
                , (TextViewCustom) bindings[26]
                , (TextViewCustom) bindings[9]
                , (TextViewCustom) bindings[21]
                , (ImageView) bindings[1]
                , (TextViewCustom) bindings[7]
                , (TextViewCustom) bindings[17]
                , (View) bindings[24]
        );
        this.nameView.setTag(null);
        this.contentIdView.setTag(null);
        this.descView.setTag(null);
        this.descEditView.setTag(null);
        // Registers the included toolbar as a child of this binding, so its rebinds are handled
        // through this binding.
        this.setContainedBinding(cardToolbar);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.categoryView.setTag(null);
        this.tagEditView.setTag(null);
        this.createdByView.setTag(null);
        this.coverImageView.setTag(null);
        this.updateDateView.setTag(null);
        this.setRootTag(root);
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // values
        String presenterOutlineTitle = title;
        // title and viewModel are read once, after the flags are cleared; a change made after this
        // point sets a new flag and is applied in the next pass.
        FlashCardViewModel presenter = this.viewModel;
        String presenterDescEditCategoryCoverCreateUpdateDate_createdBy = null;
        String presenterDescEditCategoryCoverCreateUpdateDate_coverImage = null;
        String presenterDescEditCategoryCoverCreateUpdateDate_category = null;
        String presenterDescEditCategoryCoverCreateUpdateDate_id = null;
        String presenterDescEditCategoryCoverCreateUpdateDate_name = null;
        String presenterDescEditCategoryCoverCreateUpdateDate_desc = null;
        String presenterDescEditCategoryCoverCreateUpdateDate_descEdit = null;
        String presenterDescEditCategoryCoverCreateUpdateDate_updateDate = null;
        // computers
        if (((dirtyFlags & 10L) != 0) && presenter != null) {
            presenterDescEditCategoryCoverCreateUpdateDate_createdBy = presenter.getCreatedBy();
            presenterDescEditCategoryCoverCreateUpdateDate_coverImage = presenter.getCoverImage();
            presenterDescEditCategoryCoverCreateUpdateDate_category = presenter.getCategory();
            presenterDescEditCategoryCoverCreateUpdateDate_id = presenter.getId();
            presenterDescEditCategoryCoverCreateUpdateDate_name = presenter.getName();
            presenterDescEditCategoryCoverCreateUpdateDate_desc = presenter.getDesc();
            presenterDescEditCategoryCoverCreateUpdateDate_descEdit = presenter.getDescEdit();
            presenterDescEditCategoryCoverCreateUpdateDate_updateDate = presenter.getUpdateDate();
        }
        // controls
        if ((dirtyFlags & 10L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, presenterDescEditCategoryCoverCreateUpdateDate_name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.contentIdView, presenterDescEditCategoryCoverCreateUpdateDate_id);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descView, presenterDescEditCategoryCoverCreateUpdateDate_desc);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.descEditView, presenterDescEditCategoryCoverCreateUpdateDate_descEdit);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.categoryView, presenterDescEditCategoryCoverCreateUpdateDate_category);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.createdByView, presenterDescEditCategoryCoverCreateUpdateDate_createdBy);
            // The cover string is the only object argument; the other two are null and both
            // boolean options are false.
            ImageBindingAdapter.loadImage(this.coverImageView, presenterDescEditCategoryCoverCreateUpdateDate_coverImage, null
                    , null, false, false);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.updateDateView, presenterDescEditCategoryCoverCreateUpdateDate_updateDate);
        }
        // Mask 8 matches only the full-rebind flag, so the three toolbar icons are switched on
        // only on a full rebind; a view model change, with flags 2, skips this block.
        if ((dirtyFlags & 8L) != 0) {
            this.cardToolbar.setLeftIconVisible(true);
            this.cardToolbar.setRightIconVisible(true);
            this.cardToolbar.setCenterIconVisible(true);
        }
        // Mask 12 is the title flag 4 plus flag 8, so the tag field shows the title on a full
        // rebind or a title change but not on a view model change: with flags 2, 2 & 12 = 0.
        if ((dirtyFlags & 12L) != 0) {
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tagEditView, presenterOutlineTitle);
        }
        // This runs after the icon setters above, so the values just set reach the toolbar's views
        // in the same pass.
        ViewDataBinding.executeBindingsOn(cardToolbar);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // A pending toolbar makes this binding pending even when its own flags are zero.
        if (this.cardToolbar.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Flag 8 alone drives all three groups in executeBindings, because it is part of masks
            // 10, 8 and 12.
            this.dirtyFlags = 8;
        }
        // The toolbar is invalidated too, so a full refresh also rebinds the included layout.
        this.cardToolbar.invalidateAll();
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Local id 0 is the toolbar binding and local id 1 is the view model; any other id
            // falls through and returns false.
            case 0 :
                return onIncludedChanged((AppBarBindingBase) object, fieldId);
            case 1 :
                return onViewModelChanged((FlashCardViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only field id 0 is handled: it sets flag 1 and returns true, while other ids return false
     * and change nothing.
     */
    private boolean onIncludedChanged(AppBarBindingBase included, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Field id 0 sets flag 2, so the next pass rebinds only the detail texts and the cover,
     * through mask 10.
     */
    private boolean onViewModelChanged(FlashCardViewModel object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }
}
