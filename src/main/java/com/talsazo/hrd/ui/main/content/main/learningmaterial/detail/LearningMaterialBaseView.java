/*
 * An MvpView extension; a screen that implements it must also handle every callback MvpView
 * declares.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.detail;

import com.talsazo.hrd.base.mvp.MvpView;

/**
 * Beyond MvpView, declares only showLight, which receives the HTTP status code of a refused
 * request.
 */
public interface LearningMaterialBaseView extends MvpView {

    void showLight(int code);
}
