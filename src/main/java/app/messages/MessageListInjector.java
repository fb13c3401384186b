/*
 * Assigns the adapter and presenter fields of a MessageListActivity; each method sets only its own
 * field, so a caller that needs both calls both.
 */
package app.messages;

import com.talsazo.hrd.ui.main.menu.notificationmessage.message.list.MessageListActivity;

public final class MessageListInjector {
    public static void injectAdapter(MessageListActivity messageListActivity, MessageListAdapter messageListAdapter) {
        messageListActivity.adapter = messageListAdapter;
    }

    public static void injectPresenter(MessageListActivity messageListActivity, MessageListPresenter messageListPresenter) {
        messageListActivity.presenter = messageListPresenter;
    }
}
