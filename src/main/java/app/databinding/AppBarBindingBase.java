/*
 * Base of the app-bar binding: it holds the four views the subclass updates and the four variable
 * values that the subclass's setters write and its binding pass reads. Subclasses supply the views
 * through the constructor and implement the three visibility setters.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

public abstract class AppBarBindingBase extends ViewDataBinding {
  @NonNull
  public final AppCompatImageView leftIcon;

  @NonNull
  public final AppCompatImageView rightIcon;

  @NonNull
  public final AppCompatImageView centerIcon;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * These variables are shared with the subclass, whose setters write them and whose
   * executeBindings reads them. The booleans start false and the title starts null until set.
   */
  protected boolean leftIconVisible;

  protected boolean centerIconVisible;

  protected boolean rightIconVisible;

  protected String title;

  protected AppBarBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      AppBarLayout appbarLayout, AppCompatImageView leftIcon, AppCompatImageView rightIcon,
      AppCompatImageView centerIcon, AppCompatTextView titleText, Toolbar toolbarView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.leftIcon = leftIcon;
    this.rightIcon = rightIcon;
    this.centerIcon = centerIcon;
    this.titleText = titleText;
  }

  public abstract void setLeftIconVisible(boolean leftIconVisible);

  public abstract void setCenterIconVisible(boolean centerIconVisible);

  public abstract void setRightIconVisible(boolean rightIconVisible);
}
