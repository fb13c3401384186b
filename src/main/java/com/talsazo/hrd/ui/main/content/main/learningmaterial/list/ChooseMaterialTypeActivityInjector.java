/*
 * Static setters that write the LearningCoverListAdapter and the LearningMaterialListPresenter3
 * straight into fields of ChooseMaterialTypeActivity, with no check or ordering between the two
 * calls.
 */
package com.talsazo.hrd.ui.main.content.main.learningmaterial.list;

public final class ChooseMaterialTypeActivityInjector {
    public static void injectAdapter(ChooseMaterialTypeActivity target, LearningCoverListAdapter adapter) {
        target.adapter = adapter;
    }

    public static void injectPresenter(ChooseMaterialTypeActivity target, LearningMaterialListPresenter3 presenter) {
        target.presenter = presenter;
    }
}
