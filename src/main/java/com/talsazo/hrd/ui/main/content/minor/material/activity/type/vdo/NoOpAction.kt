/*
 * Shared do-nothing callback, passed where a no-argument function is required.
 */
package com.talsazo.hrd.ui.main.content.minor.material.activity.type.vdo

internal object NoOpAction : () -> Unit {
    override fun invoke() {
    }
}
