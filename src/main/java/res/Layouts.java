package res;

import con.conicle.aia.betogether.R;

/**
 * Layouts that the view bindings in ui.binding inflate, one per binding, each the id that aapt
 * gives it. Interface fields are implicitly public static final int constants.
 */
public interface Layouts {
    /**
     * Each name must exist as a layout file, or this stops compiling.
     */
    int constraintRow = R.layout.constraint_row;
    int frameImage = R.layout.frame_image;
    int linearRow = R.layout.linear_row;
    int textOnly = R.layout.text_only;
    int textOnlyAlt = R.layout.text_only_alt;
}
