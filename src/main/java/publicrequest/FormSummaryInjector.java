/*
 * Static helpers that place an ExpenseSummaryAdapter and a PublicRequestSummaryPresenter into a
 * FormSummaryActivity's adapter and presenter fields.
 */
package publicrequest;

import com.talsazo.hrd.ui.main.content.main.publicrequest.form.summary.FormSummaryActivity;

public final class FormSummaryInjector {
  public static void injectPresenter(FormSummaryActivity instance, ExpenseSummaryAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectView(FormSummaryActivity instance,
      PublicRequestSummaryPresenter presenter) {
    instance.presenter = presenter;
  }
}
