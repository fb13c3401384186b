/*
 * A single shared callback for places that need an action but want none.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail

/**
 * Do nothing
 */
object NoOpAction : () -> Unit {
    override fun invoke() = doNothing()

    private fun doNothing() = Unit
}
