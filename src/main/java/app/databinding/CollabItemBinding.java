/*
 * Abstract data-binding base for a collaborator list row, built from the item_share_to_collab_list
 * layout. It holds the row's avatar image, two text views and a remove button, and declares
 * setters for an avatar URL, a role and a name. The static inflate methods create the concrete
 * binding for that layout. Subclass setters store values in the protected fields, and the
 * subclass's binding pass copies them to the views.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

import con.conicle.aia.betogether.R;

import de.hdodenhof.circleimageview.CircleImageView;
import androidx.databinding.DataBindingUtil;

public abstract class CollabItemBinding extends ViewDataBinding {
  public final CircleImageView avatarImage;

  public final TextViewCustom nameTextView;

  public final TextViewCustom roleTextView;

  public final ImageView removeButton;

    public abstract void setAvatarUrl(String avatarUrl);

    public abstract void setRole(String role);

    public abstract void setName(String name);

    /**
     * The concrete setters write these values, and its executeBindings reads them during the next
     * binding pass.
     */
    protected String avatarUrl;
    protected String roleValue;
    protected String nameValue;

    /**
     * layoutUser and layoutRole are accepted here but not kept as fields, so the binding exposes
     * only the four views assigned below.
     */
    protected CollabItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
                                CircleImageView avatarImage, LinearLayout layoutUser, LinearLayout layoutRole, TextViewCustom roleTextView, TextViewCustom nameTextView, ImageView removeButton) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarImage = avatarImage;
        this.nameTextView = roleTextView;
        this.roleTextView = nameTextView;
        this.removeButton = removeButton;
    }

  public static CollabItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static CollabItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    // inflateInternal inflates the layout and returns its binding. When attachToRoot is false, the
    // row takes layout params from root but is not added to it.
    return (CollabItemBinding)ViewDataBinding.inflateInternal(inflater, R.layout.item_share_to_collab_list, root, attachToRoot, component);
  }
}
