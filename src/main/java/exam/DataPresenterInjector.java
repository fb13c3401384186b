/*
 * Static helpers that set an ExamQuestionFragment's adapter field (injectTarget) and its presenter
 * field (injectSource).
 */
package exam;

public final class DataPresenterInjector {
    public static void injectTarget(
            ExamQuestionFragment instance,
            ExamQuestionAdapter adapter
    ) {
        instance.adapter = adapter;
    }

    public static void injectSource(
            ExamQuestionFragment instance,
            ExamPresenter presenter
    ) {
        instance.presenter = presenter;
    }
}
