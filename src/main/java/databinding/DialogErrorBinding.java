/*
 * View binding for dialog_error. inflate builds the layout and passes its root to bind. bind looks
 * up the five child views by id and wraps them, together with the root, in one binding; getRoot
 * gives that root back. bind expects the layout's own LinearLayout root, because it casts to that
 * type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

import con.conicle.aia.betogether.R;

/**
 * Binding for layout dialog_error: the error icon, title and description, and the action
 * container with its button text.
 */
public final class DialogErrorBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView image;

  public final TextViewCustom title;

  public final TextViewCustom description;

  public final RelativeLayout container;

  public final TextViewCustom button;

  private DialogErrorBinding(LinearLayout rootView, ImageView image, TextViewCustom title,
      TextViewCustom description, RelativeLayout container, TextViewCustom button) {
    this.rootView = rootView;
    this.image = image;
    this.title = title;
    this.description = description;
    this.container = container;
    this.button = button;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The cast comes after the lookups, so a root that is not a LinearLayout throws
   * ClassCastException even when all five ids are found.
   */
  public static DialogErrorBinding bind(View rootView) {
    // A missing view in the layout is an error in the layout, so it fails here by name.
    ImageView image = rootView.findViewById(R.id.image);
    TextViewCustom title = rootView.findViewById(R.id.title);
    TextViewCustom description = rootView.findViewById(R.id.description);
    RelativeLayout container = rootView.findViewById(R.id.container);
    TextViewCustom button = rootView.findViewById(R.id.button);
    // One check covers all five lookups, so the message does not say which id is missing.
    if (image == null || title == null || description == null || container == null || button == null) {
      throw new NullPointerException("Missing required view in dialog_error");
    }
    return new DialogErrorBinding((LinearLayout) rootView, image, title, description, container, button);
  }

  public static DialogErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attached) {
    // The view is always inflated detached and added by hand only when attached is true, so
    // attached true with a null parent throws at addView.
    View root = inflater.inflate(R.layout.dialog_error, parent, false);
    if (attached) {
      parent.addView(root);
    }
    // bind runs after any addView, so the returned binding is the same whether or not the view was
    // attached.
    return bind(root);
  }
}
