/*
 * Callbacks for selecting a tab, restoring saved state, and handling a menu item selection with
 * navigation options.
 */
package ui.navigation;

import android.os.Bundle;

import nav.NavOptions;

public interface StateCallbacks {

    void selectTab(int position);

    void restoreState(Bundle savedState);

    boolean onMenuItemSelected(int itemId, NavOptions options);

}
