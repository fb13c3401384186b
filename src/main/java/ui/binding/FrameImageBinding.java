/*
 * View binding for a FrameLayout that holds one image: bind finds the required child by id,
 * throwing with its resource name if it is absent, and inflate builds res.Layouts.frameImage and
 * then binds it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

public final class FrameImageBinding implements ViewBinding {
  private final FrameLayout rootView;

  public final ImageView imageView;

  private FrameImageBinding(FrameLayout rootView, ImageView imageView) {
    this.rootView = rootView;
    this.imageView = imageView;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FrameImageBinding bind(View rootView) {
    int id = res.Ids.frameImage;
    ImageView imageView = rootView.findViewById(id);
    if (imageView == null) {
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The root is cast to FrameLayout, so binding a view of another type throws
    // ClassCastException.
    return new FrameImageBinding((FrameLayout) rootView, imageView);
  }

  public static FrameImageBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attached) {
    // Inflates detached and adds the row to parent only when attached is true; parent must then be
    // non-null.
    View root = inflater.inflate(res.Layouts.frameImage, parent, false);
    if (attached) {
      parent.addView(root);
    }
    return bind(root);
  }
}
