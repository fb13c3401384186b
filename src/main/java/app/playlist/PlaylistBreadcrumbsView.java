/*
 * View contract with one callback that renders a playlist's breadcrumb trail.
 */
package app.playlist;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.learningplaylist.PlaylistBreadcrumbs;

public interface PlaylistBreadcrumbsView extends MvpView {
    void showBreadcrumbs(PlaylistBreadcrumbs playlistBreadcrumbs);
}
