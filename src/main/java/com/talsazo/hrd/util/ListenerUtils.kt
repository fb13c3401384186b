package com.talsazo.hrd.util

/**
 * Listener types that a screen's child fragments use to talk to the fragment that hosts them.
 */
object ListenerUtils {

    /**
     * The tab host of a learning path detail: told the display style (0 overview, 1 path) the
     * child has switched to, through PositionListener.setPosition.
     */
    interface LearningPathChangeTabView : PositionListener
}
