/*
 * Abstract binding for a header with a back button and a title that holds the image view and text
 * view its subclass takes from the mapped layout.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

public abstract class BackTitleBinding extends ViewDataBinding {
    @NonNull
    public final AppCompatImageView backButton;
    @NonNull
    public final TextViewCustom titleView;

    protected BackTitleBinding(Object _bindingComponent, View _root, int _localFieldCount
            , AppCompatImageView backButton, TextViewCustom titleView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.titleView = titleView;
    }
}
