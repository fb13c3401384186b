/*
 * One-method view of a DataManager source, implemented by DataManagerComponent.
 */
package app.di2;

import com.talsazo.hrd.data.DataManager;

public interface DataManagerProvider {
    DataManager getDataManager();
}
