/*
 * All three callbacks return nothing, so results flow one way into the screen. initViews prepares
 * it, and the other two deliver either a list of reasons or a plain success signal.
 */
package scheduleconflict;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.model.response.success.schduleconflict.ChoiceCancelContent;

import java.util.ArrayList;

/**
 * Screen contract for resolving a schedule conflict: ContentConflictPresenter hands it the cancel
 * reasons and reports when the conflicting contents were cancelled.
 */
public interface ContentConflictView extends MvpView {

    void initViews();

    void showCancelReasons(ArrayList<ChoiceCancelContent> choiceCancelContentList);

    void onCancelMultipleSuccess();
}
