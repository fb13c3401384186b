package app.mapper

import app.auth2.LoginResponse
import app.snapshot.LoginSnapshot

/**
 * Copies the response fields (read from snake_case JSON keys) one for one into LoginSnapshot's
 * properties.
 */
fun LoginResponse.toMapped() = LoginSnapshot(
    id = this.id,
    title = this.title,
    firstName = this.firstName,
    middleName = this.middleName,
    lastName = this.lastName,
    email = this.email
)
