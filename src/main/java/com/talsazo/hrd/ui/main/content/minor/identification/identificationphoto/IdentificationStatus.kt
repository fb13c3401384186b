/*
 * Maps integer status codes to named states; fromStatusCode returns None for null or unmatched
 * codes.
 */
package com.talsazo.hrd.ui.main.content.minor.identification.identificationphoto

enum class IdentificationStatus(val status: Int) {
    Failed(-5),
    InActive(-1),
    NotStart(0),
    InProgress(21),
    Complete(30),
    AutoLogOut(-9),
    ValidateTimeOut(-11),
    Verify(22),

    None (-99);


    companion object {
        fun fromStatusCode(code: Int?): IdentificationStatus {
            return values().firstOrNull { it.status == code } ?: None
        }
    }
}
