/*
 * Abstract base for generated data binding classes that passes the binding component, root view
 * and local field count to ViewDataBinding.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class ActivityBindingBase
        extends ViewDataBinding {
    protected ActivityBindingBase(Object bindingComponent, View view,
                                  int localFieldCount) {
        super(bindingComponent, view, localFieldCount);
    }
}
