/*
 * Callback contract for a class-session list, reporting when loading starts, when the position
 * changes and which session is chosen.
 */
package com.talsazo.hrd.base;

import com.talsazo.hrd.data.model.response.success.classes.Session;

public interface ClassSessionListener {

    void onLoadStarted();

    void onPositionChanged(int position);

    void onSessionSelected(Session session);

}
