/*
 * View binding for a layout whose root is a single AppCompatImageView, so the binding holds
 * nothing but that root. inflate builds R.layout.vh_identification_step_suggestion and passes the
 * root to bind, which checks it for null and casts it.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;

import con.conicle.aia.betogether.R;

public final class VhIdentificationStepSuggestionBinding implements ViewBinding {
  @NonNull
  private final AppCompatImageView rootView;

  private VhIdentificationStepSuggestionBinding(@NonNull AppCompatImageView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public AppCompatImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static VhIdentificationStepSuggestionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with attachToRoot false, so the returned view is the image view itself. It is added
    // to parent by hand when asked, and parent must then be non-null.
    View root = inflater.inflate(R.layout.vh_identification_step_suggestion, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VhIdentificationStepSuggestionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The root must be an AppCompatImageView, or the cast throws ClassCastException.
    return new VhIdentificationStepSuggestionBinding((AppCompatImageView) rootView);
  }
}
