/*
 * Lifecycle ViewModel that also acts as a data-binding Observable, so bound layouts can register
 * change callbacks on it directly. All callbacks live in one PropertyChangeRegistry; add and
 * remove pass straight through to it, and notifyChange fires every registered callback at once.
 */
package com.talsazo.hrd.base;

import androidx.databinding.Observable;
import androidx.databinding.PropertyChangeRegistry;
import androidx.lifecycle.ViewModel;

public class ObservableViewModel extends ViewModel implements Observable {

    /**
     * Holds every registered callback for the lifetime of this ViewModel; nothing clears it, so
     * bound views must remove their own callbacks.
     */
    private final PropertyChangeRegistry callbacks = new PropertyChangeRegistry();

    @Override
    public void addOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.add(callback);
    }

    @Override
    public void removeOnPropertyChangedCallback(Observable.OnPropertyChangedCallback callback) {
        callbacks.remove(callback);
    }

    /**
     * Notifies listeners that all properties of this instance have changed.
     */
    public final void notifyChange() {
        // Field ID 0 is the data-binding wildcard for all properties, so each bound expression
        // re-evaluates, not just one field.
        callbacks.notifyCallbacks(this, 0, null);
    }
}
