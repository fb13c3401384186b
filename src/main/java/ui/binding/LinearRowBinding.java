/*
 * View binding for a row rooted in a LinearLayout with four text views. inflate creates the layout
 * from res.Layouts.linearRow, optionally adds it to the parent, and passes it to bind, which looks
 * up each child by id and stores them in final fields, or throws naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class LinearRowBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView detailView;

  public final TextView subtitleView;

  public final TextView titleView;

  public final TextView valueView;

  private LinearRowBinding(LinearLayout rootView, TextView detailView, TextView subtitleView,
      TextView titleView, TextView valueView) {
    this.rootView = rootView;
    this.detailView = detailView;
    this.subtitleView = subtitleView;
    this.titleView = titleView;
    this.valueView = valueView;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static LinearRowBinding bind(View rootView) {
    // Stops at the first missing child view and reports its resource name.
    int id;
    // A break leaves the labeled block with id still set to the lookup that failed; the code after
    // the block uses it for the message, while success returns from inside the block.
    missingId: {
      id = res.Ids.linearRowTitle;
      TextView titleView = rootView.findViewById(id);
      if (titleView == null) {
        break missingId;
      }

      id = res.Ids.linearRowSubtitle;
      TextView subtitleView = rootView.findViewById(id);
      if (subtitleView == null) {
        break missingId;
      }

      id = res.Ids.linearRowDetail;
      TextView detailView = rootView.findViewById(id);
      if (detailView == null) {
        break missingId;
      }

      id = res.Ids.linearRowValue;
      TextView valueView = rootView.findViewById(id);
      if (valueView == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; any other root type throws ClassCastException.
      return new LinearRowBinding((LinearLayout) rootView, detailView, subtitleView, titleView,
          valueView);
    }
    // Lookup order is title, subtitle, detail, value, so with both detail and value missing the
    // message names detail.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  public static LinearRowBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attached) {
    // attachToRoot is false so the parent only supplies layout parameters; with attached true the
    // view is added by addView instead, and parent must then be non-null.
    View root = inflater.inflate(res.Layouts.linearRow, parent, false);
    if (attached) {
      parent.addView(root);
    }
    return bind(root);
  }
}
