/*
 * Abstract base for the upload-or-link binding. Its constructor takes eight views from the
 * subclass and keeps lineView as its one public field.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

public abstract class UploadLinkBindingBase extends ViewDataBinding {
  /**
   * Non-null once constructed; the subclass fills it from mapped slot 3.
   */
  @NonNull
  public final View lineView;

  protected UploadLinkBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatImageView closeButton, View lineView, TextViewCustom orTextView,
      TextViewCustom titleTextView, AppCompatImageView uploadFile,
      TextViewCustom uploadFileTextView, AppCompatImageView urlLink,
      TextViewCustom urlLinkTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.lineView = lineView;
  }
}
