package com.talsazo.hrd.base.mvp;

import com.talsazo.hrd.util.DataManagerUtils;

/**
 * Injects the DataManagerUtils instance into BaseFragment's package-visible field.
 */
public final class HandlerAssigner {

    public static void setHandler(BaseFragment fragment, DataManagerUtils holder) {
        fragment.dataManagerUtils = holder;
    }
}
