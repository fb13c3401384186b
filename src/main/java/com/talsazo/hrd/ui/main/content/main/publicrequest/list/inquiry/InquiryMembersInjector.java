/*
 * Assigns an InquiryListFragment's adapter and presenter fields directly, one static setter for
 * each, so an injector can fill them after the fragment exists.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry;

public final class InquiryMembersInjector {
  public static void injectPresenterRouter(InquiryListFragment instance,
      PublicRequestInquiryAdapter adapter) {
    instance.adapter = adapter;
  }

  public static void injectPresenter(InquiryListFragment instance, InquiryPresenter presenter) {
    instance.presenter = presenter;
  }
}
