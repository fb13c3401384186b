/*
 * Declares a refresh callback and a callback for the selected page position.
 */
package app.profile.presenter;

public interface ActivityHost {
    public void onRefresh();
    public void onPageSelected(int position);
}
