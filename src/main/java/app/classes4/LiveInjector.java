/*
 * Assigns an adapter and a presenter into a LiveMessengerFragment's fields; each method sets one
 * field and neither depends on the other.
 */
package app.classes4;

public final class LiveInjector {
    public static void injectAdapter(LiveMessengerFragment liveMessengerFragment, MessengerAdapter messengerAdapter) {
        liveMessengerFragment.adapter = messengerAdapter;
    }

    public static void injectPresenter(LiveMessengerFragment liveMessengerFragment, ClassMessengerPresenter classMessengerPresenter) {
        liveMessengerFragment.presenter = classMessengerPresenter;
    }
}
