/*
 * Dagger factory for MessageListPresenter. create and the constructor only keep the DataManager
 * provider. Every get() call obtains a DataManager from it and builds a new presenter through
 * newInstance.
 */
package app.messages;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class MessageListPresenterFactory implements Factory<MessageListPresenter> {
    private final Provider<DataManager> dataManagerProvider;

    public MessageListPresenterFactory(Provider<DataManager> dataManagerProvider) {
        this.dataManagerProvider = dataManagerProvider;
    }

    public static MessageListPresenterFactory create(Provider<DataManager> dataManagerProvider) {
        return new MessageListPresenterFactory(dataManagerProvider);
    }

    public static MessageListPresenter newInstance(DataManager dataManager) {
        return new MessageListPresenter(dataManager);
    }

    @Override
    public MessageListPresenter get() {
        return newInstance(this.dataManagerProvider.get());
    }
}
