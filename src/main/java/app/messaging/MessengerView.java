package app.messaging;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.instructor.Instructor;
import com.talsazo.hrd.data.model.response.success.messenger.Messenger;

import java.util.ArrayList;

/**
 * A room's instructor list (MessageInstructorActivity) as MessengerPresenter drives it: the
 * instructors, and the chat room opened with the one picked.
 */
public interface MessengerView extends MvpView {

    void onDataManagerReady(DataManager dataManager);

    void setupToolbar();

    /**
     * Creates the dialog that showProgress then shows.
     */
    void initProgressDialog();

    void showProgress();

    void showInstructors(ArrayList<Instructor> instructors);

    /**
     * Opens the chat room for the instructor picked from the list given to showInstructors.
     */
    void openChatRoom(Messenger messenger);
}
