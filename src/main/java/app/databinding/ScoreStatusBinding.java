/*
 * Concrete binding for the score row. It maps five view slots and has no variables or expressions,
 * so its binding pass only clears the pending flag. dirtyFlags exists so that hasPendingBindings
 * reports true from construction until that first pass has run.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import con.conicle.aia.betogether.R;
import androidx.databinding.DataBindingComponent;

public class ScoreStatusBinding extends ScoreBaseBinding  {

  private static final ViewDataBinding.IncludedLayouts sIncludes = null;

  /**
   * Slots 1 to 4 hold the text views. Slot 0, the root, is found by its layout tag instead.
   */
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.sectionTextView, 1);
    sViewsWithIds.put(R.id.scoreTextView, 2);
    sViewsWithIds.put(R.id.regradeTextView, 3);
    sViewsWithIds.put(R.id.statusTextView, 4);
  }

  private long dirtyFlags = -1L;

  public ScoreStatusBinding(DataBindingComponent bindingComponent,
      View root) {
    // 5 is the array size, covering slots 0 through 4.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
  }

  /**
   * The base class keeps only slot 0, so the text view casts here only check each view's type.
   */
  private ScoreStatusBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (android.widget.LinearLayout) bindings[0]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[3]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[2]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[1]
        , (com.talsazo.hrd.custom.view.TextViewCustom) bindings[4]
        );
    // Only the root carried a binding tag, so it is the only tag cleared.
    this.rootLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Nothing is observed, so no change can request a rebind.
    return false;
  }

  @Override
  protected void executeBindings() {
    synchronized(this) {
      // Nothing is written to views; zeroing the flags is the pass's only effect.
      this.dirtyFlags = 0;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    // True while the flags are -1 from construction or 0x1 from invalidateAll, until
    // executeBindings zeroes them.
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x1 is the only flag; it keeps hasPendingBindings() true until the first pass has run.
        dirtyFlags = 0x1L;
    }
    requestRebind();
  }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable) {
        // The layout declares no variables.
        return true;
    }
}
