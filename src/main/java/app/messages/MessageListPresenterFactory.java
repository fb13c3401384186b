package app.messages;

import com.talsazo.hrd.data.DataManager;

import lk.a_2;

import vj.c_2;

/**
 * Each get() asks the provider again, so every call yields a new MessageListPresenter.
 */
public final class MessageListPresenterFactory implements c_2<MessageListPresenter> {
    private final a_2<DataManager> dataManagerProvider;

    public MessageListPresenterFactory(a_2<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MessageListPresenterFactory create(a_2<DataManager> dataManagerProvider) {
        return new MessageListPresenterFactory(dataManagerProvider);
    }

    /**
     * Builds a presenter from a DataManager already in hand, without going through the provider.
     */
    public static MessageListPresenter newInstance(DataManager dataManager) {
        return new MessageListPresenter(dataManager);
    }

    @Override
    public MessageListPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
