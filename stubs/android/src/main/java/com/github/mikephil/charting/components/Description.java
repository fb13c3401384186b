package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart (com.github.mikephil.charting), which Maven Central does not serve.
 * The chart's description text (the stand-in chart does not draw it).
 */
public class Description {
    private boolean enabled = true;
    private String text = "";

    public boolean isEnabled() { return enabled; }

    public void setEnabled(boolean enabled) { this.enabled = enabled; }

    public String getText() { return text; }

    public void setText(String text) { this.text = text; }
}
