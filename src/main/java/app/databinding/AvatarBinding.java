/*
 * Abstract binding for an avatar layout that keeps the circular avatar image view and the label
 * text view given by its subclass, plus a protected label string the subclass reads when it binds.
 */
package app.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.talsazo.hrd.custom.view.TextViewCustom;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class AvatarBinding extends ViewDataBinding {
    @NonNull
    public final CircleImageView avatarView;
    @NonNull
    public final TextViewCustom labelView;

    protected String label;

    protected AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount
            , CircleImageView avatarView
            , TextViewCustom labelView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.avatarView = avatarView;
        this.labelView = labelView;
    }
}
