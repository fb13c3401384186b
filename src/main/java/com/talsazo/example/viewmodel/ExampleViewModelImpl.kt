/*
 * Serves login, profile and input-validation results to the UI as read-only LiveData, each backed
 * by a private mutable holder. fetchProfile and callLogin wrap their inputs in a request, turn the
 * matching use case into a flow with asResultFlow, and collect it inside viewModelScope, so the
 * work stops when the view model is cleared. validateInput runs synchronously and sets exactly one
 * ValidationResult per call.
 */
package com.talsazo.example.viewmodel

import androidx.core.util.PatternsCompat
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.auth.LoginRequest2
import request.ProfileRequest
import validation.ValidationResult
import com.talsazo.core.base.asResultFlow
import usecase.LoginUseCase
import usecase.ProfileUseCase
import kotlinx.coroutines.launch
import result.LoginResult
import result.ProfileResult
import java.util.regex.Pattern

class ExampleViewModelImpl(
    exampleFetchLoginUseCase: LoginUseCase,
    exampleFetchProfileUseCase: ProfileUseCase
) : BaseViewModel(), BaseViewModel.ViewModelActions {
    private val loginUseCase = exampleFetchLoginUseCase
    private val profileUseCase = exampleFetchProfileUseCase

    private val _loginLiveData = MutableLiveData<LoginResult>()
    override val loginLiveData: LiveData<LoginResult> = _loginLiveData

    private val _profileLiveData = MutableLiveData<ProfileResult>()
    override val profileLiveData: LiveData<ProfileResult> = _profileLiveData

    private val _validationLiveData = MutableLiveData<ValidationResult>()
    override val validationLiveData: LiveData<ValidationResult> = _validationLiveData

    /**
     * The view model implements ViewModelActions itself, so actions returns this and both
     * references reach the same methods.
     */
    override val actions: BaseViewModel.ViewModelActions
        get() = this

    override fun fetchProfile(id: Int) {
        viewModelScope.launch {
            val request = ProfileRequest(id = id)
            // Each result collected replaces the previous value, so observers see only the latest
            // ProfileResult.
            val flow = profileUseCase.asResultFlow(params = request)
            collectFlow(flow) {
                _profileLiveData.value = it
            }
        }
    }

    override fun callLogin(user: String, pass: String) {
        viewModelScope.launch {
            val request = LoginRequest2(
                username = user,
                password = pass
            )

            val flow = loginUseCase.asResultFlow(params = request)
            collectFlow(flow) {
                _loginLiveData.value = it
            }
        }
    }

    /**
     * Checks run from the broadest failure to the narrowest, and the first match returns. For
     * example, user "" with pass "ab" gives USER_EMPTY rather than MINIMUM_PASS.
     */
    override fun validateInput(user: String, pass: String) {
        if (user.isEmpty() && pass.isEmpty()) {
            _validationLiveData.value = ValidationResult.EMPTY
            return
        }
        if (user.isEmpty()) {
            _validationLiveData.value = ValidationResult.USER_EMPTY
            return
        }
        if (pass.isEmpty()) {
            _validationLiveData.value = ValidationResult.PASS_EMPTY
            return
        }
        // Four characters is the minimum for each field. For example, user "abc" with pass "abcd"
        // skips this check and gives MINIMUM_USER.
        if (user.length < 4 && pass.length < 4) {
            _validationLiveData.value = ValidationResult.MINIMUM
            return
        }
        if (user.length < 4) {
            _validationLiveData.value = ValidationResult.MINIMUM_USER
            return
        }
        if (pass.length < 4) {
            _validationLiveData.value = ValidationResult.MINIMUM_PASS
            return
        }
        // An e-mail address is accepted as is; any other user name is limited to these characters
        if (PatternsCompat.EMAIL_ADDRESS.matcher(user).matches()) {
            _validationLiveData.value = ValidationResult.SUCCESS
        } else if (!Pattern.compile("[a-zA-Z0-9@&,.-]*").matcher(user).matches()) {
            // Reached when the name is not an e-mail and holds some other character, such as the
            // underscore in "john_doe".
            _validationLiveData.value = ValidationResult.FORMAT_VALIDATE
        } else {
            // A name such as "user.name" passes here without being an e-mail.
            _validationLiveData.value = ValidationResult.SUCCESS
        }
    }

}
