/*
 * Abstract binding for the account list item layout that holds the name text view and icon image
 * view handed in by a concrete subclass, plus a label the subclass pushes into the views through
 * setLabel. Callers get an instance from inflate, which passes the default binding component on to
 * inflateWithComponent, which inflates the item layout and casts the result.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

import con.conicle.aia.betogether.R;

public abstract class AccountListItemBinding extends ViewDataBinding {
    @NonNull
    public final TextViewCustom nameView;
    @NonNull
    public final ImageView iconView;

    protected String label;

    protected AccountListItemBinding(Object _bindingComponent, View _root, int _localFieldCount
            , TextViewCustom textView
            , ImageView imageView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.nameView = textView;
        this.iconView = imageView;
    }

    //region Utility
    @NonNull
    public static AccountListItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Takes the component currently registered as DataBindingUtil's default, so bindings made
        // here use any globally set component.
        return inflateWithComponent(inflater, root, attachToRoot, androidx.databinding.DataBindingUtil.getDefaultComponent());
    }
    //endregion

    //region Inflate With Component
    @Deprecated
    @NonNull
    public static AccountListItemBinding inflateWithComponent(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // The cast holds only because the binding inflateInternal creates for this layout is a
        // subclass of this class; attachToRoot is passed straight through.
        return (AccountListItemBinding) ViewDataBinding.inflateInternal(inflater, R.layout.item_account_list, root, attachToRoot, component);
    }
    //endregion

    //region Accessor
    public abstract void setLabel(@Nullable String label);
    //endregion
}
