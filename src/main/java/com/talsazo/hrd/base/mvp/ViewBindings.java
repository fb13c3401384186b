package com.talsazo.hrd.base.mvp;

import com.talsazo.hrd.util.DataManagerUtils;
import com.talsazo.hrd.util.Loader;

/**
 * Injects collaborators into the package-visible fields of BaseMvpActivity.
 */
public final class ViewBindings {

    public static void setLoader(BaseMvpActivity activity, Loader capture) {
        // Overwrites any loader already set on the activity.
        activity.capture = capture;
    }

    public static void setCallbacks(BaseMvpActivity activity, DataManagerUtils holder) {
        activity.dataManagerUtils = holder;
    }
}
