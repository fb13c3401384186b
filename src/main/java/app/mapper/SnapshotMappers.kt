package app.mapper

import app.auth2.LoginResponse
import app.snapshot.LoginSnapshot

/**
 * Copies the snake_case response fields one for one into LoginSnapshot's camelCase properties.
 */
fun LoginResponse.toMapped() = LoginSnapshot(
    id = this.id,
    title = this.title,
    firstName = this.first_name,
    middleName = this.middle_name,
    lastName = this.last_name,
    email = this.email
)
