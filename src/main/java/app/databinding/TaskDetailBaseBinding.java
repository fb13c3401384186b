/*
 * Abstract binding for a task detail screen. The constructor receives every view of the layout,
 * plus the included toolbar's binding, and keeps a subset as public fields. Some fields are filled
 * from a parameter with a different name, and parameters not assigned to a field are dropped. The
 * binding also holds a FlashCardViewModel item and a hint string, which the concrete subclass
 * reads in its binding pass.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;
import com.google.android.flexbox.FlexboxLayout;
import com.santalu.emptyview.EmptyView;

import model.FlashCardViewModel;

public abstract class TaskDetailBaseBinding extends ViewDataBinding {
  public final com.talsazo.hrd.custom.view.TextViewCustom categoryTitleTextView;
  public final TextViewCustom contentIdTitleTextView;
  public final com.talsazo.hrd.custom.view.TextViewCustom createByTitleTextView;
  public final com.talsazo.hrd.custom.view.EditTextCustom descTextView;
  public final android.widget.ImageView icLeft;
  public final android.widget.ImageView icRight;
  public final android.widget.ImageView icStatus;
  public final ImageView uploadImage;
  public final EmptyView mainLayout;
  public final com.talsazo.hrd.custom.view.TextViewCustom linkTextView;
  public final com.talsazo.hrd.custom.view.EditTextCustom nameEditText;
  public final TextViewCustom nameTextView;
  public final com.talsazo.hrd.custom.view.TextViewCustom noteTextView;
  public final com.talsazo.hrd.custom.view.TextViewCustom requestStatusTitleTextView;
  public final com.talsazo.hrd.custom.view.TextViewCustom tagTextView;
  public final TextViewCustom resultTextView;
  public final ImageView image;
  public final android.view.View dividerLine;

    /**
     * TaskDetailBinding.executeBindings reads the item's string getters from this. A null item
     * leaves every item-bound view with null text.
     */
    protected FlashCardViewModel item;
    /**
     * Written into nameEditText when the hint bit or the rebind-all bit is set.
     */
    protected String hintText;

    /**
     * Several fields take a parameter of another name. tagTextView comes from estimateTextView,
     * icLeft and icRight from imgMinusTime and imgPlusTime, icStatus from imgStatus, and
     * uploadImage from imgUpload. requestStatusTitleTextView comes from scoreTextView, image from
     * thumbImageView, linkTextView from validateErrorTextView, and dividerLine from view2. When
     * the layout changes, follow the parameter position, not the field name.
     */
    protected TaskDetailBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                    LinearLayout bottomLayout, com.talsazo.hrd.custom.view.TextViewCustom categoryTitleTextView, com.talsazo.hrd.custom.view.TextViewCustom contentTextView, com.talsazo.hrd.custom.view.TextViewCustom contentIdTitleTextView, com.talsazo.hrd.custom.view.TextViewCustom pageTextView, com.talsazo.hrd.custom.view.TextViewCustom createByTitleTextView, TextViewCustom creatorTitleTextView, com.talsazo.hrd.custom.view.EditTextCustom descTextView, com.talsazo.hrd.custom.view.TextViewCustom descTitleTextView, com.talsazo.hrd.custom.view.TextViewCustom estimateTextView, com.talsazo.hrd.custom.view.TextViewCustom estimateTimeTitleTextView, FrameLayout frameLayout, com.talsazo.hrd.custom.view.TextViewCustom goToMaterialButton, ImageView imgMinusTime, ImageView imgPlusTime, ImageView imgStatus, ImageView imgUpload, AppBarHeaderBinding includeToolBar, LinearLayout layoutEstimateTime, FlexboxLayout layoutFlexboxItemTag, CardView layoutImage, LinearLayout layoutRequestStatus, LinearLayout layoutStatus, LinearLayout layoutTag, EmptyView mainLayout, com.talsazo.hrd.custom.view.TextViewCustom minutesTextView, com.talsazo.hrd.custom.view.TextViewCustom nameTextView, com.talsazo.hrd.custom.view.EditTextCustom nameEditText, com.talsazo.hrd.custom.view.TextViewCustom nameTitleTextView, com.talsazo.hrd.custom.view.TextViewCustom optionalTextView, com.talsazo.hrd.custom.view.TextViewCustom requestStatusTextView, com.talsazo.hrd.custom.view.TextViewCustom requestStatusTitleTextView, com.talsazo.hrd.custom.view.TextViewCustom noteTextView, com.talsazo.hrd.custom.view.TextViewCustom scoreTextView, com.talsazo.hrd.custom.view.TextViewCustom statusTextView, com.talsazo.hrd.custom.view.TextViewCustom statusTitleTextView, com.talsazo.hrd.custom.view.TextViewCustom submitButton, com.talsazo.hrd.custom.view.TextViewCustom tagTitleTextView, ImageView thumbImageView, com.talsazo.hrd.custom.view.TextViewCustom tvEmojiValidate, com.talsazo.hrd.custom.view.TextViewCustom tvEstimateTime, com.talsazo.hrd.custom.view.TextViewCustom tvStatusDesc, com.talsazo.hrd.custom.view.TextViewCustom tvTagRequire, com.talsazo.hrd.custom.view.TextViewCustom tvTagSelect, com.talsazo.hrd.custom.view.TextViewCustom tvWarningEmoji, com.talsazo.hrd.custom.view.TextViewCustom validateErrorTextView, com.talsazo.hrd.custom.view.TextViewCustom resultTextView, com.talsazo.hrd.custom.view.TextViewCustom updateDateTitleTextView, View view2, ConstraintLayout viewWarning, ConstraintLayout viewWarningEmoji2) {
        super(_bindingComponent, _root, _localFieldCount);
        this.categoryTitleTextView = categoryTitleTextView;
        this.contentIdTitleTextView = contentIdTitleTextView;
        this.createByTitleTextView = createByTitleTextView;
        this.descTextView = descTextView;
        // Holds the view passed as estimateTextView; the subclass writes the item title into it.
        this.tagTextView = estimateTextView;
        this.icLeft = imgMinusTime;
        this.icRight = imgPlusTime;
        this.icStatus = imgStatus;
        this.uploadImage = imgUpload;
        this.mainLayout = mainLayout;
        this.nameTextView = nameTextView;
        this.nameEditText = nameEditText;
        this.noteTextView = noteTextView;
        // Holds the view passed as scoreTextView, which the subclass also fills with the item
        // title.
        this.requestStatusTitleTextView = scoreTextView;
        this.image = thumbImageView;
        // Holds the view passed as validateErrorTextView; the subclass writes the item detail into
        // it.
        this.linkTextView = validateErrorTextView;
        this.resultTextView = resultTextView;
        this.dividerLine = view2;
    }
}
