/*
 * Abstract view model that subclasses complete. They supply a navigator for page changes, links
 * and messages, plus three LiveData streams for login, profile and pass-score validation state.
 */
package com.talsazo.example.viewmodel;

import androidx.lifecycle.LiveData;


import state.LoginState;
import state.ProfileState;
import app.base.ValidationState;

public abstract class BaseViewModel extends com.talsazo.core.base.BaseViewModel {

    public interface ViewModelActions {
        void navigateToPage(int page);

        void openUrl(String title, String url);

        void showMessage(String title, String message);
    }

    public abstract ViewModelActions getNavigator();

    public abstract LiveData<LoginState> getLoginState();

    public abstract LiveData<ProfileState> getProfileState();

    public abstract LiveData<ValidationState> getPassScoreState();
}
