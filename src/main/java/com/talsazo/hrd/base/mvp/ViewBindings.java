/*
 * Static setters that write a ScreenCaptureGuard and a DataManagerHolder directly into a
 * BaseMvpActivity's fields. setLoader assigns the capture guard, and setCallbacks assigns the data
 * holder.
 */
package com.talsazo.hrd.base.mvp;

import com.talsazo.hrd.util.DataManagerHolder;
import com.talsazo.hrd.util.ScreenCaptureGuard;

public final class ViewBindings {

    public static void setLoader(BaseMvpActivity activity, ScreenCaptureGuard capture) {
        activity.capture = capture;
    }

    public static void setCallbacks(BaseMvpActivity activity, DataManagerHolder holder) {
        activity.dataManagerUtils = holder;
    }
}
