package app.program;

import com.talsazo.hrd.ui.main.drabevex.detail.DrabeVexDetailActivity;

public final class DrabeVexDetailActivityInjector {
    /**
     * Writes the presenter straight into the activity field; nothing else is set.
     */
    public static void injectPresenter(DrabeVexDetailActivity drabeVexDetailActivity, ProgramDetailPresenter programDetailPresenter) {
        drabeVexDetailActivity.mPresenter = programDetailPresenter;
    }
}
