package res;

import con.conicle.aia.betogether.R;

/**
 * View ids that the view bindings in ui.binding look up in their layouts (res.Layouts), each the
 * id that aapt gives it. Interface fields are implicitly public static final int constants.
 */
public interface Ids {
    /**
     * Each field name must exist as an id in the layouts. Renaming or removing it in XML breaks
     * compilation here.
     */
    int constraintRowBadge = R.id.constraintRowBadge;
    int constraintRowDetail = R.id.constraintRowDetail;
    int constraintRowFooter = R.id.constraintRowFooter;
    int constraintRowGuideline = R.id.constraintRowGuideline;
    int constraintRowIcon = R.id.constraintRowIcon;
    int constraintRowSubtitle = R.id.constraintRowSubtitle;
    int constraintRowTitle = R.id.constraintRowTitle;
    int constraintRowValue = R.id.constraintRowValue;
    int frameImage = R.id.frameImage;
    int linearRowDetail = R.id.linearRowDetail;
    int linearRowSubtitle = R.id.linearRowSubtitle;
    int linearRowTitle = R.id.linearRowTitle;
    int linearRowValue = R.id.linearRowValue;
}
