/*
 * View binding for the search suggestion screen. inflate builds the activity_search_suggestion
 * layout and hands its root to bind, which finds each required child by id and fails with a named
 * error on the first one that is absent. The binding keeps the root and the views exposed as
 * public fields. Some views are looked up only to require that they are present, and the root
 * itself serves as rootLayout without a lookup.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.santalu.emptyview.EmptyView;

import con.conicle.aia.betogether.R;

public final class SearchSuggestionBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * The exposed views are final and non-null, fixed once bind succeeds, and callers reach each
   * child of the layout through them.
   */
  @NonNull
  public final ImageView btnClear;

  @NonNull
  public final EditTextCustom edtSearch;

  @NonNull
  public final ImageView icSearch;

  @NonNull
  public final ImageView imgIcSearch;

  @NonNull
  public final LinearLayout layoutAllSuggestion;

  @NonNull
  public final LinearLayout layoutIcSearch;

  @NonNull
  public final LinearLayout layoutSuggestionItem;

  @NonNull
  public final TabLayout tabLayout;

  @NonNull
  public final Toolbar toolBar;

  @NonNull
  public final TextViewCustom tvCancel;

  @NonNull
  public final TextViewCustom tvIcSearch;

  @NonNull
  public final TextViewCustom tvNoSuggestion;

  @NonNull
  public final TextViewCustom tvProviderHeader;

  @NonNull
  public final TextViewCustom tvSuggestionHeader;

  @NonNull
  public final ViewPager vpResult;

  /**
   * Arguments come in the order bind gathers them. Because the constructor is private, bind is the
   * only way to build an instance, and it first proves every view is present.
   */
  private SearchSuggestionBinding(@NonNull RelativeLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull ImageView btnClear,
      @NonNull EditTextCustom edtSearch, @NonNull ImageView icSearch, @NonNull ImageView imgIcSearch,
      @NonNull LinearLayout layoutAllSuggestion, @NonNull LinearLayout layoutIcSearch,
      @NonNull LinearLayout layoutProviderItem,
      @NonNull ConstraintLayout layoutSearch, @NonNull LinearLayout layoutSuggestionItem,
      @NonNull ConstraintLayout layoutTabLayout, @NonNull EmptyView loadingView,
      @NonNull RelativeLayout rootLayout, @NonNull TabLayout tabLayout,
      @NonNull Toolbar toolBar, @NonNull TextViewCustom tvCancel,
      @NonNull TextViewCustom tvIcSearch, @NonNull TextViewCustom tvNoSuggestion,
      @NonNull TextViewCustom tvProviderHeader, @NonNull TextViewCustom tvSuggestionHeader,
      @NonNull ViewPager vpResult) {
    this.rootView = rootView;
    this.btnClear = btnClear;
    this.edtSearch = edtSearch;
    this.icSearch = icSearch;
    this.imgIcSearch = imgIcSearch;
    this.layoutAllSuggestion = layoutAllSuggestion;
    this.layoutIcSearch = layoutIcSearch;
    this.layoutSuggestionItem = layoutSuggestionItem;
    this.tabLayout = tabLayout;
    this.toolBar = toolBar;
    this.tvCancel = tvCancel;
    this.tvIcSearch = tvIcSearch;
    this.tvNoSuggestion = tvNoSuggestion;
    this.tvProviderHeader = tvProviderHeader;
    this.tvSuggestionHeader = tvSuggestionHeader;
    this.vpResult = vpResult;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchSuggestionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and without attaching, so the root's layout_ attributes from the XML
    // are not turned into layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed with attachToRoot false so it can still build the root's layout params.
    // Attaching is then done by hand, so the method always returns the layout's own root and never
    // the parent.
    View root = inflater.inflate(R.layout.activity_search_suggestion, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, or this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchSuggestionBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in a fixed order. The first null breaks out of this block with id still set to
    // that view's id, and the later lookups are skipped.
    missingId: {
      id = R.id.appBarLayout;
      AppBarLayout appBarLayout = ViewBindings.findChildViewById(rootView, id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.btnClear;
      ImageView btnClear = ViewBindings.findChildViewById(rootView, id);
      if (btnClear == null) {
        break missingId;
      }

      id = R.id.edtSearch;
      EditTextCustom edtSearch = ViewBindings.findChildViewById(rootView, id);
      if (edtSearch == null) {
        break missingId;
      }

      id = R.id.ic_search;
      ImageView icSearch = ViewBindings.findChildViewById(rootView, id);
      if (icSearch == null) {
        break missingId;
      }

      id = R.id.imgIcSearch;
      ImageView imgIcSearch = ViewBindings.findChildViewById(rootView, id);
      if (imgIcSearch == null) {
        break missingId;
      }

      id = R.id.layoutAllSuggestion;
      LinearLayout layoutAllSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (layoutAllSuggestion == null) {
        break missingId;
      }

      id = R.id.layoutIcSearch;
      LinearLayout layoutIcSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutIcSearch == null) {
        break missingId;
      }

      id = R.id.layoutProviderItem;
      LinearLayout layoutProviderItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutProviderItem == null) {
        break missingId;
      }

      id = R.id.layoutSearch;
      ConstraintLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.layoutSuggestionItem;
      LinearLayout layoutSuggestionItem = ViewBindings.findChildViewById(rootView, id);
      if (layoutSuggestionItem == null) {
        break missingId;
      }

      id = R.id.layoutTabLayout;
      ConstraintLayout layoutTabLayout = ViewBindings.findChildViewById(rootView, id);
      if (layoutTabLayout == null) {
        break missingId;
      }

      id = R.id.loadingView;
      EmptyView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      // The root doubles as rootLayout, so it is cast rather than looked up; a root that is not a
      // RelativeLayout throws ClassCastException here.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.tabLayout;
      TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.toolBar;
      Toolbar toolBar = ViewBindings.findChildViewById(rootView, id);
      if (toolBar == null) {
        break missingId;
      }

      id = R.id.tvCancel;
      TextViewCustom tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tvIcSearch;
      TextViewCustom tvIcSearch = ViewBindings.findChildViewById(rootView, id);
      if (tvIcSearch == null) {
        break missingId;
      }

      id = R.id.tvNoSuggestion;
      TextViewCustom tvNoSuggestion = ViewBindings.findChildViewById(rootView, id);
      if (tvNoSuggestion == null) {
        break missingId;
      }

      id = R.id.tvProviderHeader;
      TextViewCustom tvProviderHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvProviderHeader == null) {
        break missingId;
      }

      id = R.id.tvSuggestionHeader;
      TextViewCustom tvSuggestionHeader = ViewBindings.findChildViewById(rootView, id);
      if (tvSuggestionHeader == null) {
        break missingId;
      }

      id = R.id.vpResult;
      ViewPager vpResult = ViewBindings.findChildViewById(rootView, id);
      if (vpResult == null) {
        break missingId;
      }

      // Reached only when every lookup above found its view. All of these views are required,
      // whether or not the binding keeps them as fields, so removing any of them from the layout
      // makes bind throw.
      return new SearchSuggestionBinding((RelativeLayout) rootView, appBarLayout, btnClear,
          edtSearch, icSearch, imgIcSearch, layoutAllSuggestion, layoutIcSearch, layoutProviderItem,
          layoutSearch, layoutSuggestionItem, layoutTabLayout, loadingView, rootLayout,
          tabLayout, toolBar, tvCancel, tvIcSearch, tvNoSuggestion, tvProviderHeader,
          tvSuggestionHeader, vpResult);
    }
    // Example: if tvCancel is absent, id holds R.id.tvCancel at the break, and the message ends
    // with that id's full resource name. The error is raised as a NullPointerException, so callers
    // that catch it must expect that type.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
