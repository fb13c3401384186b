/*
 * Static helper that writes a DataManagerHolder straight into a BaseFragment's field from outside
 * the fragment.
 */
package com.talsazo.hrd.base.mvp;

import com.talsazo.hrd.util.DataManagerHolder;

public final class HandlerAssigner {

    public static void setHandler(BaseFragment fragment, DataManagerHolder holder) {
        fragment.dataManagerUtils = holder;
    }
}
