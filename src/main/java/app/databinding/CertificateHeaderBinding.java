/*
 * Abstract data-binding base for a certificate header. It holds the header's ten views as final
 * fields, each set once by the constructor, plus two nullable string variables, title and
 * subtitle. A concrete subclass implements the two setters, and the protected fields are open to
 * it.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

public abstract class CertificateHeaderBinding extends ViewDataBinding {
  @NonNull
  public final ConstraintLayout rootLayout;

  @NonNull
  public final AppCompatImageView imageLeft;

  @NonNull
  public final AppCompatImageView imageRight;

  @NonNull
  public final TextViewCustom titleText;

  @NonNull
  public final AppCompatImageView imageTop;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final AppCompatImageView imageStart;

  @NonNull
  public final AppCompatImageView imageEnd;

  @NonNull
  public final TextViewCustom subtitleText;

  @NonNull
  public final AppCompatImageView imageIcon;

  /**
   * Both values start null, and both setters accept null.
   */
  protected String title;

  protected String subtitle;

  protected CertificateHeaderBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ConstraintLayout rootLayout, AppCompatImageView imageLeft, AppCompatImageView imageRight,
      TextViewCustom titleText, AppCompatImageView imageTop,
      ConstraintLayout containerLayout, AppCompatImageView imageStart,
      AppCompatImageView imageEnd, TextViewCustom subtitleText,
      AppCompatImageView imageIcon) {
    super(_bindingComponent, _root, _localFieldCount);
    this.rootLayout = rootLayout;
    this.imageLeft = imageLeft;
    this.imageRight = imageRight;
    this.titleText = titleText;
    this.imageTop = imageTop;
    this.containerLayout = containerLayout;
    this.imageStart = imageStart;
    this.imageEnd = imageEnd;
    this.subtitleText = subtitleText;
    this.imageIcon = imageIcon;
  }

  public abstract void setTitle(@Nullable String title);

  public abstract void setSubtitle(@Nullable String subtitle);
}
