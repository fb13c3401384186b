/*
 * Sets the detail activity's presenter field from outside the activity, so an injector can supply
 * the presenter instance.
 */
package app.program;

import com.talsazo.hrd.ui.main.contentprogram.detail.ContentProgramDetailActivity;

public final class ContentProgramDetailActivityInjector {
    /**
     * Writes the presenter straight into the activity field; nothing else is set.
     */
    public static void injectPresenter(ContentProgramDetailActivity contentProgramDetailActivity, ProgramDetailPresenter programDetailPresenter) {
        contentProgramDetailActivity.mPresenter = programDetailPresenter;
    }
}
