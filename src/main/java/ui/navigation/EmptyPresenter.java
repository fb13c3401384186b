/*
 * A presenter that passes null to BasePresenter's constructor and adds nothing else.
 */
package ui.navigation;

public final class EmptyPresenter extends BasePresenter {
    public EmptyPresenter() {
        super(null);
    }
}
