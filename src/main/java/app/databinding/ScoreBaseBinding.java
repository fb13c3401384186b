/*
 * Abstract binding for a score row that keeps only its root LinearLayout as a field; the four text
 * views it receives are accepted but not stored.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

public abstract class ScoreBaseBinding extends ViewDataBinding {

  public final LinearLayout rootLayout;

  protected ScoreBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout rootLayout, TextViewCustom sectionTextView, TextViewCustom scoreTextView,
      TextViewCustom regradeTextView, TextViewCustom statusTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
  }
}
