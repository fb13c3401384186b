package formsection;

import android.widget.Button;

import com.talsazo.hrd.base.mvp.MvpView;
import com.talsazo.hrd.data.DataManager;
import com.talsazo.hrd.data.model.response.success.form.FormList;

/**
 * The screen FormSectionPresenter drives: a request form shown one section at a time
 * (RequestFormActivity).
 */
public interface FormSectionView extends MvpView {

    /**
     * Separate from showProgress, whose comment limits it to submitting an answer.
     */
    void showLoading();

    /** Shows the progress dialog while an answer is submitted. */
    void showProgress();

    /** A section's form, to be shown as the page at position. */
    void showFormInfo(FormList formList, int position);

    /** The last section was submitted. */
    void showSubmitSuccess();

    void showDetail();

    void showSubmit();

    void showHistory();

    void showOverview();

    void showNote();

    /**
     * Each call hands over the Button itself, so the view acts on that exact instance.
     */
    void onFirstButton(Button button);

    void onSecondButton(Button button);

    void showCancel();

    void openRequestForm(DataManager dataManager);
}
