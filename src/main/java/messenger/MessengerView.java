package messenger;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.instructor.Instructor;
import com.talsazo.hrd.data.model.response.success.messenger.Message;

import java.util.ArrayList;

/**
 * A chat room screen (MessageChatActivity) as MessengerPresenter drives it. loadType tells how a
 * batch of messages is placed: 1 older (prepended), 2 sent, 3 newer or first load.
 */
public interface MessengerView extends MvpView {

    void onDataManagerReady(DataManager dataManager);

    void updateToolbar();

    void updateTexts();

    /**
     * Instructors come with their batch. loadType 1, 2 or 3, as in the class doc, decides where
     * the messages go. No other value is defined.
     */
    void onMessagesLoaded(ArrayList<Message> messages, ArrayList<Instructor> instructors, int loadType);
}
