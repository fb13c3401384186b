/*
 * Converts a ProfileResult into a ProfileSnapshot by copying its first and second values.
 */
package app.mapper

import app.auth2.ProfileResult
import app.snapshot.ProfileSnapshot

fun ProfileResult.toMapped(): ProfileSnapshot {
    return ProfileSnapshot(
        first = this.first,
        second = this.second
    )
}
