/*
 * Abstract data-binding base for a certificate pager screen. It holds the header as its own nested
 * CertificateHeaderBinding, a ViewPager2, and a nullable ECertificateViewModel that a subclass
 * sets through setPresenter.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.talsazo.hrd.ui.main.menu.mylibrary.e.certificate.presenter.ECertificateViewModel;

public abstract class CertificatePagerBinding extends ViewDataBinding {
  /**
   * The header is a separate binding object, so its views are reached through it, as in
   * toolbarLayout.titleText.
   */
  @NonNull
  public final CertificateHeaderBinding toolbarLayout;

  @NonNull
  public final ViewPager2 viewPager;

  protected ECertificateViewModel presenter;

  protected CertificatePagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CertificateHeaderBinding toolbarLayout, ViewPager2 viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbarLayout = toolbarLayout;
    this.viewPager = viewPager;
  }

  public abstract void setPresenter(@Nullable ECertificateViewModel presenter);
}
