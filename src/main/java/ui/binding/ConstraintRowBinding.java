/*
 * View binding for a row layout rooted in a ConstraintLayout. inflate creates the row from
 * res.Layouts.constraintRow and hands it to bind, which looks up six text views, an image view and
 * a guideline by id and exposes all but the guideline as final fields. Callers either inflate a
 * fresh row or bind an existing root, then reach the children through the fields and getRoot.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;

import androidx.viewbinding.ViewBinding;

public final class ConstraintRowBinding implements ViewBinding {
  private final ConstraintLayout rootView;

  public final TextView badgeView;

  public final TextView detailView;

  public final TextView footerView;

  public final ImageView iconView;

  public final TextView subtitleView;

  public final TextView titleView;

  public final TextView valueView;

  private ConstraintRowBinding(ConstraintLayout rootView, TextView badgeView, TextView detailView,
      TextView footerView, ImageView iconView, TextView subtitleView, TextView titleView,
      TextView valueView) {
    this.rootView = rootView;
    this.badgeView = badgeView;
    this.detailView = detailView;
    this.footerView = footerView;
    this.iconView = iconView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ConstraintRowBinding bind(View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // The labeled block is left with break as soon as a lookup returns null, and id still holds
    // that failing id for the code after the block; when every lookup succeeds the method returns
    // from inside the block instead.
    missingId: {
      id = res.Ids.constraintRowTitle;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = res.Ids.constraintRowSubtitle;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      // The guideline must be present even though no field keeps it, so a layout without it fails
      // binding here.
      id = res.Ids.constraintRowGuideline;
      Guideline guideline = rootView.findViewById(id);
      if (guideline == null) {
        break missingId;
      }

      id = res.Ids.constraintRowDetail;
      TextView detailView = rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

      id = res.Ids.constraintRowValue;
      TextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      id = res.Ids.constraintRowFooter;
      TextView footerView = rootView.findViewById(id);
      if (footerView == null) {
        break missingId;
      }

      id = res.Ids.constraintRowIcon;
      ImageView iconView = rootView.findViewById(id);
      if (iconView == null) {
        break missingId;
      }

      id = res.Ids.constraintRowBadge;
      TextView badgeView = rootView.findViewById(id);
      if (badgeView == null) {
        break missingId;
      }

      // The cast assumes the root is a ConstraintLayout; binding any other root type throws
      // ClassCastException.
      return new ConstraintRowBinding((ConstraintLayout) rootView, badgeView, detailView,
          footerView, iconView, subtitleView, titleView, valueView);
    }
    // Reached only through a break, so id is the first view found missing in lookup order, e.g. a
    // row lacking both subtitle and badge reports the subtitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static ConstraintRowBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attached) {
    // Inflates with attachToRoot false so parent only supplies layout parameters; attaching
    // happens below by addView when attached is true, and in that case parent must not be null.
    View root = inflater.inflate(res.Layouts.constraintRow, parent, false);
    if (attached) {
      parent.addView(root);
    }
    return bind(root);
  }
}
