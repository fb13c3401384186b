/*
 * Abstract binding for a playlist sharing screen, inflated from the
 * activity_learning_playlist_share layout. It exposes three recycler views, a title, the root
 * layout, an empty-state view and two plain views as public fields. It also holds a
 * CollaborateShareViewModel presenter for the concrete binding to use. The inflate methods build
 * the concrete binding with no parent view.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.talsazo.hrd.custom.view.EditTextCustom;
import com.talsazo.hrd.custom.view.TextViewCustom;
import com.talsazo.hrd.ui.main.content.minor.playlist.share.CollaborateShareViewModel;
import com.santalu.emptyview.EmptyView;

import con.conicle.aia.betogether.R;
import androidx.databinding.DataBindingUtil;

public abstract class PlaylistShareBinding extends ViewDataBinding {

  public final RecyclerView playlistRecycler;

  public final TextViewCustom titleTextView;

  public final ConstraintLayout rootLayout;

  public final RecyclerView shareRecycler;

  public final EmptyView emptyView;

  public final RecyclerView memberRecycler;

  public final View overlayView;

  public final View bottomView;

  protected CollaborateShareViewModel presenter;

  /**
   * The search box, toolbar, header layout, bottom layout and several text views are accepted but
   * not stored. Only the eight views assigned below stay reachable through this binding.
   */
  protected PlaylistShareBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView playlistRecycler, TextViewCustom playlistTitleTextView,
      LinearLayout shareHeaderLayout, RecyclerView shareRecycler, EditTextCustom searchEditText,
      EmptyView emptyView, TextViewCustom titleTextView, ConstraintLayout rootLayout,
      RecyclerView memberRecycler, ConstraintLayout bottomLayout, Toolbar toolbar,
      TextViewCustom actionTextView, TextViewCustom subtitleTextView, View overlayView,
      View bottomView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.playlistRecycler = playlistRecycler;
    this.shareRecycler = shareRecycler;
    this.emptyView = emptyView;
    this.titleTextView = titleTextView;
    this.rootLayout = rootLayout;
    this.memberRecycler = memberRecycler;
    this.overlayView = overlayView;
    this.bottomView = bottomView;
  }

  /**
   * The concrete binding implements this for its presenter variable; the protected field above is
   * where the value is available to it.
   */
  public abstract void setPresenter(CollaborateShareViewModel presenter);

  public static PlaylistShareBinding inflate(LayoutInflater inflater) {
    // Uses the app-wide default binding component from DataBindingUtil.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static PlaylistShareBinding inflate(LayoutInflater inflater, Object component) {
    // With a null parent and attachToRoot false, LayoutInflater ignores the root element's layout
    // params. The caller must attach the returned root view itself.
    return (PlaylistShareBinding)ViewDataBinding.inflateInternal(inflater, R.layout.activity_learning_playlist_share, null, false, component);
  }
}
