package com.talsazo.hrd.ui.main.content.main.obvilin.detail;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * Declares nothing beyond MvpView, so a type bound to it needs only the base view methods.
 */
public interface ObviLinBaseView extends MvpView {

}
