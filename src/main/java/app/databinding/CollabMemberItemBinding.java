/*
 * Concrete binding for the collaborator row. It maps the inflated view tree into a slot array,
 * keeps the avatar URL, role and name, and copies them to the views on the next binding pass. Each
 * setter records its own bit in dirtyFlags and requests a rebind. executeBindings snapshots and
 * clears the bits under the lock, then updates only the views whose bit, or the rebind-all bit
 * 0x8, is set.
 */
package app.databinding;

import imagebinding.ImageBindingAdapter;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import con.conicle.aia.betogether.R;

import androidx.databinding.DataBindingComponent;

public class CollabMemberItemBinding extends CollabItemBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Maps ids of views without expressions to slots 4 to 6. Slots 0 to 3 are the root and the three
   * bound views, which mapBindings finds by their layout tags.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.layoutUser, 4);
    sViewsWithIds.put(R.id.layoutRole, 5);
    sViewsWithIds.put(R.id.removePositionButton, 6);
  }

  // views
  private final LinearLayout rootLayout;

  // 0x1: avatar url, 0x2: role, 0x4: name, 0x8: rebind everything
  private long dirtyFlags = -1L;

  public CollabMemberItemBinding(DataBindingComponent bindingComponent,
      View root) {
    // 7 is the size of the bindings array, covering slots 0 through 6.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
  }

  private CollabMemberItemBinding(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 0
        , (de.hdodenhof.circleimageview.CircleImageView) bindings[1]
        , (android.widget.LinearLayout) bindings[5]
        , (android.widget.LinearLayout) bindings[4]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[3]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[2]
        , (android.widget.ImageView) bindings[6]
        );
    // The bound views carried layout tags so mapBindings could find them. Once they are mapped,
    // these lines clear those tags.
    this.avatarImage.setTag(null);
    this.rootLayout = (android.widget.LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.nameTextView.setTag(null);
    this.roleTextView.setTag(null);
    setRootTag(root);
    // Runs last, because the rebind it requests reads the view fields assigned above.
    invalidateAll();
  }

  @Override
  public void setAvatarUrl(String AvatarUrl) {
    this.avatarUrl = AvatarUrl;
    synchronized(this) {
      // Set under the lock because executeBindings reads and zeroes the flags in one locked step;
      // an unlocked write could be lost between those two actions.
      dirtyFlags |= 0x1L;
    }
    // 4 is the property id reported to observers of this binding. setRole and setName report 13
    // and 12 the same way.
    notifyPropertyChanged(4);
    super.requestRebind();
  }
  @Override
  public void setRole(String Role) {
    this.roleValue = Role;
    synchronized(this) {
      dirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(13);
    super.requestRebind();
  }
  @Override
  public void setName(String Name) {
    this.nameValue = Name;
    synchronized(this) {
      dirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(12);
    super.requestRebind();
  }

  @Override
  protected void executeBindings() {
    // The flags are copied and zeroed under the lock, so a setter that runs during the pass leaves
    // its bit for the next pass. Example: after setRole and setName the flags are 0x6. The avatar
    // test, 0x6 & 0x9, is zero, so the image is not reloaded; 0xa and 0xc both match, so both
    // texts are written.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    java.lang.String avatarUrl = this.avatarUrl;
    java.lang.String roleValue = this.roleValue;
    java.lang.String nameValue = this.nameValue;

    if ((dirtyFlags & 0x9L) != 0) {

        // Runs only for the avatar bit or rebind-all, so text changes never reload the image.
        // R.drawable.thumb_user is handed to the adapter alongside the URL.
        ImageBindingAdapter.loadImage(
            this.avatarImage
            , avatarUrl
            , null
            , R.drawable.thumb_user
            , true
            , false
            );
    }
    if ((dirtyFlags & 0xaL) != 0) {

        // The role value goes to the view held in the nameTextView field.
        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameTextView, roleValue);
    }
    if ((dirtyFlags & 0xcL) != 0) {

        androidx.databinding.adapters.TextViewBindingAdapter.setText(this.roleTextView, nameValue);
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      // Starts true, because the field begins at -1 and the constructor's invalidateAll sets 0x8.
      // It stays true until the first pass clears the flags.
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // This assigns rather than ORs, which discards other pending bits. Nothing is lost,
        // because 0x8 is part of every mask in executeBindings (0x9, 0xa, 0xc).
        dirtyFlags = 0x8L;
    }
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // No observable fields are registered, so there is never a change to react to.
    return false;
  }

    /**
     * Returning false tells callers that no variable id applies here.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // This layout's variables are set through their setters only; they have no variable ids.
        return false;
    }
}
