package com.santalu.emptyview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

/**
 * Stand-in for the EmptyView library (com.santalu:emptyview), which Maven Central does not serve.
 * Only the members the app calls: a container that shows its own children (showContent) or, in
 * their place, an empty-state label (showEmpty).
 */
public class EmptyView extends ConstraintLayout {

    private TextView emptyLabel;

    public EmptyView(Context context) {
        super(context);
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the children from the layout and hides the empty-state label. */
    public void showContent() {
        setChildrenVisibility(View.VISIBLE);
        if (emptyLabel != null) emptyLabel.setVisibility(View.GONE);
    }

    /** Hides the children from the layout and shows the empty-state label. */
    public void showEmpty() {
        setChildrenVisibility(View.GONE);
        if (emptyLabel == null) {
            emptyLabel = new TextView(getContext());
            emptyLabel.setText("No data");
            emptyLabel.setGravity(Gravity.CENTER);
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            params.topToTop = LayoutParams.PARENT_ID;
            params.bottomToBottom = LayoutParams.PARENT_ID;
            params.startToStart = LayoutParams.PARENT_ID;
            params.endToEnd = LayoutParams.PARENT_ID;
            addView(emptyLabel, params);
        }
        emptyLabel.setText("No data");
        emptyLabel.setVisibility(View.VISIBLE);
    }

    /** Hides the children from the layout and shows a loading label in their place. */
    public void showLoading() {
        showEmpty();
        emptyLabel.setText("Loading");
    }

    private void setChildrenVisibility(int visibility) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != emptyLabel) child.setVisibility(visibility);
        }
    }
}
