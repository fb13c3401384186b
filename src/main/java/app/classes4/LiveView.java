/*
 * Callbacks a presenter uses to drive the live messenger screen: accepting a DataManager, showing
 * a list response, and replacing or appending message batches tied to a page position.
 */
package app.classes4;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.base.BaseResponseList;
import com.talsazo.hrd.data.model.response.success.live.Messenger;

import java.util.ArrayList;

public interface LiveView extends MvpView {
    void appendMessages(ArrayList<Messenger> messages, int position);

    void onPageSelected(int position);

    void setDataManager(DataManager dataManager);

    void showList(BaseResponseList response);

    void showMessages(ArrayList<Messenger> messages, int position);
}
