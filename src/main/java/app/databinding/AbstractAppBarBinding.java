/*
 * Abstract data-binding base for an app bar layout. The constructor passes the binding component,
 * root view and observed-field count to ViewDataBinding. Of its six view arguments it keeps four
 * as public final fields; appbarLayout and toolbarView are accepted but not stored. Subclasses
 * read the protected title and visibility flags when they push values into the views.
 */
package app.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractAppBarBinding extends ViewDataBinding {

    protected AbstractAppBarBinding(Object _bindingComponent, View _root, int _localFieldCount
        , com.google.android.material.appbar.AppBarLayout appbarLayout, androidx.appcompat.widget.AppCompatImageView backButton
        , androidx.appcompat.widget.AppCompatImageView menuButton, androidx.appcompat.widget.AppCompatImageView shareButton
        , androidx.appcompat.widget.AppCompatTextView titleText, androidx.appcompat.widget.Toolbar toolbarView
        ) {
            super(_bindingComponent, _root, _localFieldCount);
            this.backButton = backButton;
            this.menuButton = menuButton;
            this.shareButton = shareButton;
            this.titleText = titleText;
        }

    // variables
    protected java.lang.String title;
    /**
     * The flags start out false. AppBarToolbarBinding turns false into INVISIBLE rather than GONE,
     * so a hidden icon still takes up its space.
     */
    protected boolean leftIconVisible;
    protected boolean rightIconVisible;
    protected boolean centerIconVisible;
    public final androidx.appcompat.widget.AppCompatImageView backButton;
    public final androidx.appcompat.widget.AppCompatImageView menuButton;
    public final androidx.appcompat.widget.AppCompatImageView shareButton;
    public final androidx.appcompat.widget.AppCompatTextView titleText;
}
