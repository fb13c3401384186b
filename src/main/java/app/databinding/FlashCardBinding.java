/*
 * Abstract binding for the flash card screen. Its constructor receives every view of the layout
 * from the subclass but keeps twelve in fields: the nine views that get bound values, the included
 * toolbar binding, one image view and the divider. The rest, such as the title labels and the
 * buttons, are not kept. The protected title and viewModel fields are what the subclass reads when
 * it binds the card details and the tag field.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;

import flashcard.FlashCardViewModel;

public abstract class FlashCardBinding extends ViewDataBinding {

    @NonNull
    public final TextViewCustom nameView;
    @NonNull
    public final TextViewCustom contentIdView;
    @NonNull
    public final TextViewCustom descView;
    @NonNull
    public final EditTextCustom descEditView;

    @NonNull
    public final TextViewCustom categoryView;
    @NonNull
    public final EditTextCustom tagEditView;
    @NonNull
    public final TextViewCustom createdByView;
    @NonNull
    public final ImageView coverImageView;

    @NonNull
    public final TextViewCustom updateDateView;

    /**
     * The subclass reads this to fill the tag edit field; nothing in this class sets it.
     */
    protected String title;
    /**
     * Source of all the card detail texts and the cover image when the subclass binds.
     */
    protected FlashCardViewModel viewModel;


    @NonNull
    public final View dividerView;
    /**
     * Binding of the included toolbar layout; the subclass registers it as a contained binding and
     * runs its bindings after its own.
     */
    public final AppBarBindingBase cardToolbar;
    public final ImageView imageView;

    protected FlashCardBinding(Object _bindingComponent, View _root, int _localFieldCount
            , LinearLayout bottomLayout
            , TextViewCustom nameView
            , TextViewCustom categoryTitleTextView
            , TextViewCustom contentIdView
            , TextViewCustom contentIdTitleTextView
            , TextViewCustom descView
            , TextViewCustom createByTitleTextView
            , EditTextCustom descEditView
            , TextViewCustom descTitleTextView
            , TextViewCustom estimateTimeTitleTextView
            , AppBarBindingBase cardToolbar
            , TextViewCustom goToMaterialButton
            , ImageView imageView
            , TextViewCustom minutesTextView
            , TextViewCustom categoryView
            , EditTextCustom tagEditView
            , TextViewCustom nameTitleTextView
            , TextViewCustom optionalTextView
            , TextViewCustom statusTextView
            , TextViewCustom statusTitleTextView
            , TextViewCustom submitButton
            , TextViewCustom createdByView
            , TextViewCustom tagTitleTextView
            , ImageView coverImageView
            , TextViewCustom updateDateView
            , TextViewCustom updateDateTitleTextView
            , View view2
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = nameView;
        this.contentIdView = contentIdView;
        this.descView = descView;
        this.descEditView = descEditView;
        this.cardToolbar = cardToolbar;
        this.imageView = imageView;
        this.categoryView = categoryView;
        this.tagEditView = tagEditView;
        this.createdByView = createdByView;
        this.coverImageView = coverImageView;
        this.updateDateView = updateDateView;
        // The view passed in as view2 is kept as dividerView.
        this.dividerView = view2;
    }
}
