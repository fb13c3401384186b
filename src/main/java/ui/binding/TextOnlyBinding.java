/*
 * View binding for a layout whose root is itself the TextView, so getRoot and textView return the
 * same object; inflate builds res.Layouts.textOnly and binds it.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

public final class TextOnlyBinding implements ViewBinding {
  private final TextView rootView;

  public final TextView textView;

  private TextOnlyBinding(TextView rootView, TextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  public TextView getRoot() {
    return rootView;
  }

  public static TextOnlyBinding bind(View rootView) {
    // No child lookup happens here; the only check is that the root is not null, reported with the
    // message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView textView = (TextView) rootView;

    return new TextOnlyBinding((TextView) rootView, textView);
  }

  public static TextOnlyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attached) {
    View root = inflater.inflate(res.Layouts.textOnly, parent, false);
    if (attached) {
      parent.addView(root);
    }
    return bind(root);
  }
}
