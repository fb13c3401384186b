/*
 * A screen contract for taking an exam, extending MvpView. The implementer shows sections and
 * per-slot answers, steps between questions, and toggles the progress, timer, draft-saving and
 * submit controls. It also reports submit success, submit error, network error and time-up.
 * setCallSubmit takes the current page and a page limit, and TestingViewDefaults lets a caller
 * leave out the limit through a bit mask.
 */
package com.talsazo.hrd.ui.main.content.main.exam.testing;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.exam.ExamSlot;
import com.talsazo.hrd.data.model.response.success.exam.Section;

import java.util.ArrayList;
import java.util.HashMap;

public interface TestingView extends MvpView {

    void showResultPage();

    void showSection(Section section);

    void showSlotAnswer(ExamSlot examSlot, String answer);

    void clearAnswers();

    void showPreviousQuestion();

    void showNextQuestion();

    void showProgress();

    void showSubmitButton();

    void scrollToTop();

    void finishTesting();

    void refreshQuestionList();

    void showLoading();

    void hideLoading();

    void showEmptyView();

    void showTimer();

    void showDialog();

    void showSaveDraft();

    void hideSaveDraft();

    void enableSubmit();

    void disableSubmit();

    void setCallSubmit(int currentPage, int limitPage);

    void showEmptyList();

    void onBackPressed();

    void updateAnswers(int currentPage, int position, HashMap<String, ArrayList<String>> answers);

    void confirmExit();

    void showTimeUp();

    void updateProgressBar();

    void setDataManager(DataManager dataManager);

    void hideProgress();

    void hideSubmitButton();

    void hideTimer();

    void showSubmitSuccess();

    void showSubmitError();

    void showNetworkError();

    final class TestingViewDefaults {
        /**
         * Picks limitPage or its default according to mask, then forwards to the view's own
         * two-argument setCallSubmit. For example, mask 2 with limitPage 7 sends 0, while mask 0
         * with limitPage 7 sends 7.
         */
        public static void setCallSubmit(TestingView testingView, int currentPage, int limitPage, int mask, Object handler) {
            // Any non-null handler is rejected with an UnsupportedOperationException before the
            // view is called.
            if (handler != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: setCallSubmit");
            }
            // Bit 2 of the mask marks limitPage as omitted, so it defaults to 0.
            testingView.setCallSubmit(currentPage, (mask & 2) != 0 ? 0 : limitPage);
        }
    }
}
