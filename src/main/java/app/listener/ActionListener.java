/*
 * Callback with two actions, refresh and cancel, for an implementing class.
 */
package app.listener;

public interface ActionListener {

    void onRefresh();

    void onCancel();

}
