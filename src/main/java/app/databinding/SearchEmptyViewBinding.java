/*
 * View binding for an empty-search layout with a LinearLayout root. bind() looks up an image and
 * two text views by id in order. The first missing id ends the labelled block and leads to a
 * NullPointerException naming that resource. The constructor keeps the image and the no-content
 * text; the no-results text is only checked for presence.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.talsazo.hrd.custom.view.TextViewCustom;

import con.conicle.aia.betogether.R;

import androidx.viewbinding.ViewBindings;
import androidx.viewbinding.ViewBinding;

public final class SearchEmptyViewBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView searchImage;

  @NonNull
  public final TextViewCustom noContentText;

  private SearchEmptyViewBinding(@NonNull LinearLayout rootView, @NonNull ImageView searchImage,
      @NonNull TextViewCustom noContentText, @NonNull TextViewCustom noResultsText) {
    this.rootView = rootView;
    this.searchImage = searchImage;
    this.noContentText = noContentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchEmptyViewBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup, so the exception names the first view that was not
    // found.
    missingId: {
      id = R.id.imgSearch;
      ImageView searchImage = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (searchImage == null) {
        break missingId;
      }

      id = R.id.tvNoContent;
      TextViewCustom noContentText = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
      if (noContentText == null) {
        break missingId;
      }

      id = R.id.tvNoResults;
      TextViewCustom noResultsText = (TextViewCustom) ViewBindings.findChildViewById(rootView, id);
      if (noResultsText == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a root of the wrong type fails
      // here with ClassCastException.
      return new SearchEmptyViewBinding((LinearLayout) rootView, searchImage, noContentText,
          noResultsText);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
