/*
 * View binding for an app bar header whose root is an AppBarLayout. bind() casts the given view to
 * AppBarLayout, then looks up four required children by id in a fixed order. The first child that
 * is missing ends the labelled block, and the method throws a NullPointerException naming that
 * id's resource. Only the toolbar and logo are kept as fields; the post and title texts are
 * checked for presence and then dropped by the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.talsazo.hrd.custom.view.TextViewCustom;
import com.google.android.material.appbar.AppBarLayout;

import con.conicle.aia.betogether.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class AppBarHeaderBinding implements ViewBinding {
  @NonNull
  private final AppBarLayout rootView;

  @NonNull
  public final Toolbar toolbar;

  @NonNull
  public final ImageView toolbarLogo;

  private AppBarHeaderBinding(@NonNull AppBarLayout rootView, @NonNull AppBarLayout toolbarView,
      @NonNull Toolbar toolbar, @NonNull ImageView toolbarLogo,
      @NonNull TextViewCustom toolbarPostText, @NonNull TextViewCustom toolbarTitleText) {
    this.rootView = rootView;
    this.toolbar = toolbar;
    this.toolbarLogo = toolbarLogo;
  }

  @Override
  @NonNull
  public AppBarLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppBarHeaderBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block lets every missing view share one throw. Because id is reassigned before
    // each lookup, it holds the id that failed when the block is left.
    missingId: {
      // A root that is not an AppBarLayout fails here with ClassCastException, before any child
      // lookup.
      AppBarLayout toolbarView = (AppBarLayout) rootView;

      id = R.id.toolBar;
      Toolbar toolbar = (Toolbar) ViewBindings.findChildViewById(rootView, id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.toolBarLogo;
      ImageView toolbarLogo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (toolbarLogo == null) {
        break missingId;
      }

      id = R.id.tvPost;
      TextViewCustom toolbarPostText = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
      if (toolbarPostText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextViewCustom toolbarTitleText = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
      if (toolbarTitleText == null) {
        break missingId;
      }

      // The same root object is passed both as rootView and as toolbarView.
      return new AppBarHeaderBinding(toolbarView, toolbarView, toolbar, toolbarLogo,
          toolbarPostText, toolbarTitleText);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
