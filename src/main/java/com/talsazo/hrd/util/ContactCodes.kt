package com.talsazo.hrd.util

object ContactCodes {
    fun statusCode(status: Int?): Int {
        // Only a status of 1 maps to -2; any other value, including null, maps to -1.
        return status?.let {
            if (it == 1) {
                -2
            } else -1
        } ?: -1
    }
    // Picks the contact code from the flag and which of e-mail and phone number are filled in
    fun contactCode(isDataAllowed: Int, email: String, phoneNumber: String): Int {
        // A flag of 1 checks only the phone number and a flag of 0 checks only the e-mail; any
        // other value looks at both.
        return when (isDataAllowed) {
            1 -> {
                if (phoneNumber != "") 1
                else -2
            }
            0 -> {
                if (email != "") 0
                else -1
            }
            else -> {
                // 99 means both are filled in and -99 means neither is, while empty strings count
                // as missing.
                if (email != "" && phoneNumber != "") 99
                else if (email != "") 0
                else if (phoneNumber != "") 1
                else -99
            }
        }
    }
}
