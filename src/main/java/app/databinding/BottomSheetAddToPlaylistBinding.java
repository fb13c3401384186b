/*
 * Checks that a bottom-sheet layout contains all of its required views and wraps the layout's
 * root. bind looks each view up by id in a fixed order inside a labeled block. The first lookup
 * that fails breaks out with id still holding that view's id, which becomes a resource name in the
 * exception. Only the root is kept, so getRoot is the only thing the binding exposes.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;

import com.talsazo.hrd.custom.view.TextViewCustom;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import con.conicle.aia.betogether.R;

public final class BottomSheetAddToPlaylistBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  private BottomSheetAddToPlaylistBinding(@NonNull RelativeLayout rootView,
      @NonNull TextViewCustom btnAddToPlaylist, @NonNull TextViewCustom btnBottom,
      @NonNull TextViewCustom btnBottomCancel, @NonNull LinearLayout layoutBottom,
      @NonNull TextViewCustom tvSchedule) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomSheetAddToPlaylistBinding bind(@NonNull View rootView) {
    int id;
    // When every lookup succeeds, the return inside this block skips the error path below it.
    missingId: {
      id = R.id.btnAddToPlaylist;
      TextViewCustom btnAddToPlaylist = ViewBindings.findChildViewById(rootView, id);
      if (btnAddToPlaylist == null) {
        break missingId;
      }

      id = R.id.btnBottom;
      TextViewCustom btnBottom = ViewBindings.findChildViewById(rootView, id);
      if (btnBottom == null) {
        break missingId;
      }

      id = R.id.btnBottom_cancel;
      TextViewCustom btnBottomCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnBottomCancel == null) {
        break missingId;
      }

      id = R.id.layoutBottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.tvSchedule;
      TextViewCustom tvSchedule = ViewBindings.findChildViewById(rootView, id);
      if (tvSchedule == null) {
        break missingId;
      }

      // The root must be a RelativeLayout, or this cast throws ClassCastException.
      return new BottomSheetAddToPlaylistBinding((RelativeLayout) rootView, btnAddToPlaylist,
          btnBottom, btnBottomCancel, layoutBottom, tvSchedule);
    }
    // getResourceName turns the failing id into its full resource name, for example the name for
    // R.id.btnBottom when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
