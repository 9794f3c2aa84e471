package com.zentevio.signup

import android.app.Application
import android.util.Patterns
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import auth.AuthenticationInfo
import com.zentevio.net.NetworkCallback
import com.zentevio.reporting.amplitude.events.EventName
import com.zentevio.util.dependencies.DependenciesManager
import datastate.DataState

/**
 * The sign-up flow's e-mail and password, and the account creation they lead to: its state is
 * loading while the service creates the account, then success with the e-mail, or the error
 * (AccountExistsException for an e-mail that already has an account).
 */
class CreateAccountViewModel(application: Application) : AndroidViewModel(application) {

    private var email = ""
    private var password = ""
    private var screenName = EventName.SIGN_UP_WELCOME_SCREEN.eventName
    private val state = MutableLiveData(DataState.reset())

    fun isValidEmail(email: String) = Patterns.EMAIL_ADDRESS.matcher(email).matches()

    fun isValidPassword(password: String) = password.length >= MIN_PASSWORD_LENGTH

    fun setEmail(email: String) {
        this.email = email.trim()
    }

    fun setPassword(password: String) {
        this.password = password
    }

    /** The flow's screen that the user is on, as the source of the next screen's view. */
    fun currentScreenName(): String = screenName

    fun getState(): LiveData<DataState> = state

    fun passwordState(): LiveData<DataState> = state

    fun resetState() {
        state.value = DataState.reset()
    }

    /** Creates the account with the e-mail and password set; a request already running is left alone. */
    fun proceedToNextStep() {
        if (state.value?.isLoading() == true) {
            return
        }
        screenName = EventName.SIGN_UP_SET_PASSWORD_SCREEN.eventName
        state.value = DataState.loading()
        val email = this.email
        DependenciesManager.get().getDataService().createAccount(getApplication(), email, password,
            object : NetworkCallback<AuthenticationInfo> {
                override fun onSuccess(result: AuthenticationInfo?) {
                    state.postValue(DataState.success(email))
                }

                override fun onError(exc: Exception) {
                    state.postValue(DataState.error(toSignUpError(exc)))
                }
            })
    }

    companion object {
        const val MIN_PASSWORD_LENGTH = 6

        /** The service's refusal of an e-mail that already has an account, or the error as it came. */
        @JvmStatic
        fun toSignUpError(error: Exception): Exception =
            if (error.message?.contains("exist", ignoreCase = true) == true) AccountExistsException() else error
    }
}
