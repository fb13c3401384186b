/*
 * Login credentials with defaults: remember on, language "th", is_talsazo_login off.
 */
package app.auth

data class LoginRequest(
    val username: String,
    val password: String,
    val is_remember: Boolean = true,
    val language: String = "th",
    val is_talsazo_login: Boolean = false
)
