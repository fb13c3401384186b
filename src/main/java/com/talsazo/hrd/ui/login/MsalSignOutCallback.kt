/*
 * Receives the MSAL single-account sign-out result: a successful sign-out is ignored, and a
 * failure only logs the exception's message at info level.
 */
package com.talsazo.hrd.ui.login

import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import logging.Logger

class MsalSignOutCallback:ISingleAccountPublicClientApplication.SignOutCallback {
    override fun onSignOut() {}
    override fun onError(exception: MsalException) {
        Logger.info("singOutMsal error : " + exception.message)
    }
}
