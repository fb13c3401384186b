/*
 * Holds the style id that DialogHelper passes to Window.setWindowAnimations.
 */
package app.ui.anim;

public final class WindowStyles {
    public static final int WINDOW_ANIMATION_STYLE = 2132017443;
}
