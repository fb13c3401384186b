/*
 * Supplies InquiryPresenter objects as a Dagger Factory. create wraps a DataManager Provider, and
 * each get call pulls a DataManager from that provider and hands it to newInstance, which builds a
 * new presenter. newInstance can also be called directly when a DataManager is already at hand.
 */
package com.talsazo.hrd.ui.main.content.main.publicrequest.list.inquiry;

import com.talsazo.hrd.data.DataManager;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class InquiryPresenterFactory implements Factory<InquiryPresenter> {
  private final Provider<DataManager> dataManagerProvider;

  public InquiryPresenterFactory(Provider<DataManager> dataManagerProvider) {
    this.dataManagerProvider = dataManagerProvider;
  }

  public static InquiryPresenterFactory create(Provider<DataManager> dataManagerProvider) {
    return new InquiryPresenterFactory(dataManagerProvider);
  }

  public static InquiryPresenter newInstance(DataManager dataManager) {
    return new InquiryPresenter(dataManager);
  }

  @Override
  public InquiryPresenter get() {
    return newInstance(dataManagerProvider.get());
  }
}
